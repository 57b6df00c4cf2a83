/*
 * Declares connection-type codes, each a distinct single bit, so several can be combined into one
 * int with | and tested with &. The class is abstract and holds only constants, so it is never
 * instantiated.
 */
package galroria;

abstract class ServerConnectionType {

	public static final int MSSQL_ODBC = 0x0001;
	public static final int MSSQL_JDBC = 0x0002;
	public static final int IB_ODBC = 0x0004;
	public static final int IB_JDBC = 0x0008;
	public static final int Oracle_ODBC = 0x0010;
	public static final int Oracle_JDBC = 0x0020;
	public static final int PG_ODBC = 0x0040;
	public static final int PG_JDBC = 0x0080;
	
    /**
     * The jump from 0x0200 to 0x1000 leaves 0x0400 and 0x0800, which the later constants use, so
     * no two constants share a bit.
     */
    public static final int MSSQL_JDBC_LOG      = 0x0100; //256
    public static final int MSSQL_ODBC_NSB		= 0x0200;
    public static final int MSSQL_JDBC_MASTER   = 0x1000; //4096

	public static final int IB_JDBC_2 = 0x0400;
	
	public static final int PG_JDBC_2 = 0x0800;
	
}
