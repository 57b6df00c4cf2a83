/*
 * Reads single integer values from the database: the warehouse count, the CLoad value and a
 * client's highest LCT_ID on the main connection, and a district's highest order ID on the TPC-C
 * connection. Each getter runs SQL built by MiscellaneousCommands, reads column 1 of the first
 * row, commits to end the read transaction and closes the statement. A SQLException is printed and
 * the getter returns 0.
 */
package galroria;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class MiscellaneousManager {

	private int serverType;
	private Connection con;
	private Connection tpccCon;
	
	public MiscellaneousManager( ConnectionManager conMan, ConnectionManager tpccConMan ){
		this.serverType = conMan.getConnectionType();
		this.con = conMan.getConnection();
		this.tpccCon = tpccConMan.getConnection();
	}
	
	public int GetWarehouseCount(){
		int warehouses;
		try {
		Statement sta = con.createStatement();
		ResultSet rs = sta.executeQuery(MiscellaneousCommands.GetWarehouseCount());
		// With no row, getInt throws SQLException, so the method returns 0.
		rs.next();
		warehouses = rs.getInt(1);
		con.commit();
		sta.close();
		} catch (SQLException se) { 
			System.out.println("Error retrieving warehouse count. Returning zero.\n"+se);
			return 0;
		}
		
		return warehouses;
	}
	
	public int GetCLoad(){
		int cLoad;
		try {
		Statement sta = con.createStatement();
		ResultSet rs = sta.executeQuery(MiscellaneousCommands.GetCLoad());
		rs.next();
		cLoad = rs.getInt(1);
		con.commit();
		sta.close();
		} catch (SQLException se) { 
			System.out.println("Error retrieving CLoad variable. Returning zero.\n"+se);
			return 0;
		}
		
		return cLoad;
	}
	
	public int GetMaxLCT_ID(int clientID) {
		int maxLCT_ID;
		try {
		Statement sta = con.createStatement();
		// MAX over no matching rows yields SQL NULL, which getInt reads as 0, so a client with no
		// logged transactions also gets 0.
		ResultSet rs = sta.executeQuery(MiscellaneousCommands.GetMaxLCT_ID(clientID));
		rs.next();
		maxLCT_ID = rs.getInt(1);
		
		con.commit();
		sta.close();
		} catch (SQLException se) { 
			System.out.println("Error retrieving Max LCT_ID. Returning zero.\n"+se);
			return 0;
		}
		
		return maxLCT_ID;
		
	} 
	
	public int getMaxOID( int w_id, int d_id ){
		int maxOID;
		try {
		Statement sta = tpccCon.createStatement();
		ResultSet rs = sta.executeQuery(MiscellaneousCommands.GetMaxOID( w_id, d_id ));
		rs.next();
		maxOID = rs.getInt(1);
		tpccCon.commit();
		sta.close();
		} catch (SQLException se) { 
			System.out.println("Error retrieving Max O_ID. Returning zero.\n"+se);
			return 0;
		}
		
		return maxOID;
		
	}
	
	/** SQL queries used by MiscellaneousManager. */
	
	static class MiscellaneousCommands {
		
		public static String GetWarehouseCount(){
			return "SELECT Warehouses FROM LogDataLoader";
		}
	
		/**
		 * CLoad comes from the row with the earliest CTime.
		 */
		public static String GetCLoad(){
			return "SELECT CLoad FROM LogDataLoader WHERE CTime = " +
			"(SELECT MIN(CTime) FROM LogDataLoader)";
		}
		
		public static String GetMaxLCT_ID( int clientID){
			return "SELECT MAX(LCT_ID) FROM LogTransactions " + "WHERE LCT_CLIENT_ID = " + clientID;
		}
		
		public static String GetMaxOID( int w_id, int d_id ){
			return "SELECT MAX(o_id) FROM Order_ " +
			"WHERE o_w_id = " + w_id + " AND o_d_id = " + d_id;
		}	
	}
}
