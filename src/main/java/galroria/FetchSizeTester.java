package galroria;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens a PG_JDBC connection and prints the default fetch size of a new Statement; constructing
 * it runs the test.
 */
public class FetchSizeTester {

	// the database buffer
	private ConnectionManager conMgr;
	private Connection conn;
	private int conType = ServerConnectionType.PG_JDBC;
	
	public FetchSizeTester() {
		conMgr = new ConnectionManager(conType);
		conn = conMgr.getConnection();
		testFetchSize();
	}

	private void testFetchSize() {
		try {
			conn.setAutoCommit(false);
			Statement st = conn.createStatement();
			System.out.println("The default fetch size is " + st.getFetchSize() + ", on conType = " + conType);
			st.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		new FetchSizeTester();
	}

}
