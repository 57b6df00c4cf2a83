package galroria;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.firebirdsql.jdbc.AbstractConnection;

/**
 * Holds one JDBC connection, opened by the constructor, which throws when it cannot open it. The
 * connection has auto-commit off, so callers must commit or roll back themselves.
 */
class ConnectionManager
{
	private java.sql.Connection con; 
	private org.firebirdsql.jdbc.AbstractConnection ibCon;
	private int conType;
	private GUI gUI;
	
	/**
	 * Creates a new ConnectionManager Object, and Connects to the specified connection type. A reference to the gUI is not required. Replaces gUI with null
	 * @param connectionType The connection type of the server to be connected to
	 */
	public ConnectionManager(int connectionType) {
		conType = connectionType;
		this.connect();		
	}
	/**
	 * Creates a new ConnectionManager Object, and Connects to the specified connection type.
	 * @param connectionType The connection type of the server to be connected to
	 * @param gUI	A reference to the gUI. This is required if this ConnectionManager is to be used in the frame of an experiment
	 */
	public ConnectionManager(int connectionType, GUI gUI) {
		// get the specified connection type
		conType = connectionType;
		
		this.gUI = gUI;

		// connect
		this.connect();		
	}

	/**
	 * Connects to the specified connection type
	 */
	public void connect() {
		try 
		{
		// Connection types are bit values. An unlisted one leaves con null; the isolation call
		// below then throws, and the catch prints it and hands it on.
		switch(conType)
			{	
			case ServerConnectionType.MSSQL_ODBC: // MS SQL Service Broker
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					con = DriverManager.getConnection(url("jdbc:odbc:galroria_MSSQL_NSB"),"sa","");					
					break;
					
			case ServerConnectionType.MSSQL_JDBC: // MS SQL Service Broker using JDBC instead of ODBC
					Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					con = DriverManager.getConnection(url("jdbc:sqlserver://192.168.1.161:1433;DatabaseName=galroria;Password=PASSWORD;User=sa"));
					break;
					
			case ServerConnectionType.IB_ODBC: // IB
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					con = DriverManager.getConnection(url("jdbc:odbc:galroria_IB"), "SYSDBA", "PASSWORD");
					
					break;
					
			case ServerConnectionType.IB_JDBC: // FB with TCP/IP connection
					Class.forName("org.firebirdsql.jdbc.FBDriver");
					// The cast needs the Firebird JDBC driver's connection class; any other
					// connection returned for this URL fails here.
					ibCon = (org.firebirdsql.jdbc.AbstractConnection) DriverManager.getConnection(url("jdbc:firebirdsql:192.168.1.161/3050:C:\\Program Files\\Firebird\\Firebird_2_1\\data\\TPC_C.FDB"),"SYSDBA", "PASSWORD");
					int[] tpb = {7};
					// The tpb array is passed to the driver unchanged.
					ibCon.setTransactionParameters(Connection.TRANSACTION_REPEATABLE_READ, tpb);
					ibCon.setAutoCommit(false);
					con = ibCon;
					break;

			case ServerConnectionType.Oracle_ODBC: // Oracle using ODBC
					 Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			         con = DriverManager.getConnection(url("jdbc:odbc:galroria_oracle"), "fts_user", "PASSWORD");
	         		 break;
	         		
			case ServerConnectionType.Oracle_JDBC: // Oracle using JDBC
					 Class.forName("oracle.jdbc.driver.OracleDriver");
			         con = DriverManager.getConnection(url("jdbc:oracle:thin:@oradb.example:1521:tpcc"), "fts_user", "PASSWORD");	         		 
	         		 break;
	        	
			case ServerConnectionType.PG_ODBC: // PgSQL
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	         		con = DriverManager.getConnection(url("jdbc:odbc:galroria_pgSQL"), "pgsql", "PASSWORD");
					 break;
					 
			case ServerConnectionType.PG_JDBC: // PgSQL using JDBC
					Class.forName("org.postgresql.Driver");					
					con = DriverManager.getConnection(url("jdbc:postgresql://192.168.1.164/galroria?user=postgres&password=PASSWORD"));
					break;
					 
			case ServerConnectionType.MSSQL_JDBC_LOG: // MSSQL Server to store logs in database
					Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					con = DriverManager.getConnection(url("jdbc:sqlserver://localhost:1433;DatabaseName=logtpc_c;Password=PASSWORD;User=sa;selectMethod=cursor"));
					break;
					
			case ServerConnectionType.IB_JDBC_2: // FB using JDBC
					Class.forName("org.firebirdsql.jdbc.FBDriver");
					ibCon = (org.firebirdsql.jdbc.AbstractConnection) DriverManager.getConnection(url("jdbc:firebirdsql:fbdb.example/3050:/opt/firebird/bin/galroria.gdb"),"sysdba", "PASSWORD");
					con = ibCon;
					
					break;
					
			case ServerConnectionType.PG_JDBC_2: // PgSQL using JDBC
					Class.forName("org.postgresql.Driver");					
					con = DriverManager.getConnection(url("jdbc:postgresql://192.168.1.161/galroria?user=postgres&password=PASSWORD"));
					break;
					
			case ServerConnectionType.MSSQL_JDBC_MASTER: // MSSQL Server, master database
					Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					con = DriverManager.getConnection(url("jdbc:sqlserver://localhost:1433;DatabaseName=master;Password=PASSWORD;User=sa;selectMethod=cursor"));
					break;
					
			default: 
					con = null;
					break;
			}
		
		// Set the transaction isolation level depending of the RDBMS used:
		// snapshot for MS SQL, repeatable read for IB/FB, serializable otherwise
		switch(conType)
		{
		case ServerConnectionType.MSSQL_ODBC:
		case ServerConnectionType.MSSQL_JDBC: // use 'snapshot isolation' for MS (SQL Server specific level 4096)
				con.setTransactionIsolation(4096);
				break;
				
		case ServerConnectionType.IB_JDBC_2:
		case ServerConnectionType.IB_ODBC:
		case ServerConnectionType.IB_JDBC: // use repeatable read for IB/FB
				con.setTransactionIsolation(con.TRANSACTION_REPEATABLE_READ);
				break;
				
		default: // use 'serializable' for the other RDBMSs
				con.setTransactionIsolation(con.TRANSACTION_SERIALIZABLE);
				break;
		}

		// Applies to every type, including the log database.
		con.setAutoCommit(false);
		
		}  catch(Exception e) {
			// The caller gets the error, never a missing or partly configured connection.
			System.out.println("Error in connection manager: "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
					
	}
	
	/**
	 * Returns the connection that this Connection Manager was made
	 * @return the connection that this Connection Manager was made
	 */
	public java.sql.Connection getConnection() {
		return con;
	}
	
	/**
	 * Closes the connection of this Connection Manager 
	 */
	public void CloseConnection() {	
		try {	
				// A null con throws here and is caught by the second handler.
				con.close();
		} catch(SQLException se) {
				System.out.println("SQL Exception caught in closing the connection in ConnectionManager:\n"+se);
		} catch(Exception e) {
				System.out.println("An exception caught in closing the connection in ConnectionManager:\n"+e);
		}
	} // end CloseConnection()
	
	public int getConnectionType()
	{
		return conType;
	}
	
	/**
	 * Returns the URL that the system property galroria.url.<type> sets for this connection type,
	 * or the written one when none is set
	 */
	private String url(String writtenURL)
	{
		return System.getProperty("galroria.url." + conType, writtenURL);
	}
	
} // end class ConnectionManager
