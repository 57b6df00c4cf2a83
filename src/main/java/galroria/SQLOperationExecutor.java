/*
 * Runs one SQL statement at a time for a Client on its JDBC connection and hands each outcome back
 * through client.setResult. typeOfSQLOperation classifies the statement text, and the caller's
 * PreparedStatement is then run as a query, an update, a transaction start, a commit or a
 * rollback. An SQL error that marks a concurrency conflict is mapped to an exceptionType code and
 * reported to the client. A ROLLBACK is then sent through the client and a
 * ConcurrentUpdateException is thrown. Any other SQL error ends the JVM. setTransaction should
 * precede each transaction so that messages carry its ID and the code starts at 0.
 */
package galroria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class SQLOperationExecutor {

	Client client = null;

	private int transactionID;
	private int serverType;
	private int client_ID;
	private String transactionType;
	private Connection con;
	private long startTime;
	private long endTime;
	private long fetchStartTime;
	private String operation;
	/**
	 * Stays 0 until a conflict is caught. It is set in the catch of executeNextOperation and read
	 * by the ROLLBACK case, so that rollback reports the conflict that caused it.
	 */
	private int exceptionType = 0;

	public SQLOperationExecutor(int serverType, Client c, int c_id, Connection conn){
		this.transactionID = 0;
		this.serverType = serverType;
		this.transactionType = "";
		this.con = conn;
		this.startTime = -1;
		this.endTime = -1;
		this.fetchStartTime = -1;
		this.client = c;
		this.client_ID = c_id;
		this.operation ="";
	}

	/**
	 * Only the text checks in typeOfSQLOperation decide what runs, so psta must hold the statement
	 * that sqlOperation names. Unrecognised text executes nothing and sets no result.
	 */
	public void executeNextOperation(String sqlOperation, PreparedStatement psta) throws ConcurrentUpdateException  {
		int type = -1;
		this.operation = sqlOperation;
		try{
			type = this.typeOfSQLOperation(this.operation);
			switch ( type ){
			case 0: // SELECT
				ResultSet rs = psta.executeQuery();
				// resultSetAsArray returns null for an empty result, so the client can receive
				// null here.
				client.setResult(resultSetAsArray(rs));
				break;
			case 1: // DELETE
			case 2: // INSERT
			case 3: // UPDATE
				// Writes report their row count as a 1x1 array; for example, an UPDATE of three
				// rows gives [[3]].
				Object[][] writeResult= new Object[1][1];
				int res = psta.executeUpdate();
				writeResult[0][0] = new Integer(res);
				client.setResult(writeResult);
				break;
			case 11: // BEGIN
				beginTransaction(psta);
				break;
			case 12: // COMMIT
				Object[][] tmp = new String[1][1];
				tmp[0][0] = "END";
				// The commit runs before the result is set, so a failing commit goes to the catch
				// below and the client never sees END.
				con.commit();
				client.setResult(tmp);
				break;
			case 13: // ROLLBACK_NewOrder
				rollbackTransaction(254, "Rollback New-Order");
				break;
			case 14: // ROLLBACK after a concurrency conflict
				rollbackTransaction(exceptionType, "Concurrent Update Conflict");
				break;
			default:
				break;
			}
		}
		catch(SQLException sqle){
			int errorCode = sqle.getErrorCode();
			String sqlState = sqle.getSQLState();
			if(errorCode == 335544345){ // lock conflict
				this.exceptionType = 1;
				this.recoverAfterConcurrentConflict();
			}else if(errorCode== 335544336){ // deadlock
				this.exceptionType = 2;
				this.recoverAfterConcurrentConflict();
			}else if("40001".equals(sqlState)){

				if(this.serverType == ServerConnectionType.PG_JDBC ||
						this.serverType == ServerConnectionType.PG_JDBC_2){
					this.exceptionType = 3;
				}else if(this.serverType == ServerConnectionType.MSSQL_JDBC){
					this.exceptionType = 7;
				}else{
					System.out.println("Unmatched server type with SQL State \"40001\"" +
					"\nExiting the application");
					System.exit(-1);
				}
				this.recoverAfterConcurrentConflict();
			}else if("40P01".equals(sqlState)){
				this.exceptionType = 4;
				this.recoverAfterConcurrentConflict();
			}else if(errorCode == 1222){
				this.exceptionType = 5;
				this.recoverAfterConcurrentConflict();
			}else if("S0002".equals(sqlState)){
				this.exceptionType = 6;
				this.recoverAfterConcurrentConflict();
			}else{
				System.out.println("Exception on client " + this.client_ID + " on txn " + this.transactionID);
				System.out.println(operation.toUpperCase());
				System.out.println("Error State: " + sqlState + "\tError Code:" + errorCode);
				sqle.printStackTrace();
				System.exit(0);
			}
		}
		catch(ClassNotFoundException cnfe){
			cnfe.printStackTrace();
		}
	}

	/**
	 * The text ROLLBACK maps to type 14 in typeOfSQLOperation, the case that rolls back with
	 * this.exceptionType. If that send throws ConcurrentUpdateException, the JVM exits. Otherwise
	 * this method always throws, so the caller abandons the transaction.
	 */
	private void recoverAfterConcurrentConflict() throws ConcurrentUpdateException{
		Object[][] tmp = new String[1][1];
		tmp[0][0] = "Concurrent Update Conflict";
		client.setResult(tmp);
		client.setException(this.exceptionType);
		try{
			client.sendNextSQLOperation("ROLLBACK","ROLLBACK", null);
		}catch(ConcurrentUpdateException cue){
			System.out.println("ConcurrentUpdateException caught when sending the ROLLBACK command" +
					"\nExiting the application");
			System.exit(0);
		}
		throw new ConcurrentUpdateException("Aborted transaction  " + this.transactionID + " of type " + this.transactionType + 
		", on client " + this.client_ID + " due to the Exception Type " + this.exceptionType);
	}

	/**
	 * If the rollback throws, the error is printed and the client gets neither a result nor an
	 * exception code.
	 */
	private void rollbackTransaction(int exceptionType, String result) throws ConcurrentUpdateException{
		try{
			con.rollback();
			Object[][] tmp = new String[1][1];
			tmp[0][0] = result;
			client.setResult(tmp);
			client.setException(exceptionType);
		}
		catch(SQLException sqle){
			System.out.println("Rollback failed on SQLOperationExecutor of client " + this.client_ID + "; " +
					"transaction ID = " + this.transactionID + "; transaction Type = " + this.transactionType);
			sqle.printStackTrace();
		}
	}

	/**
	 * BEGIN is run with executeQuery, and the client receives BEGIN only when that returns.
	 * Non-SQL exceptions are printed and swallowed, leaving no result set.
	 */
	private void beginTransaction(PreparedStatement psta) throws SQLException{
		try{
			psta.executeQuery();
			Object[][] tmp = new String[1][1];
			tmp[0][0] = "BEGIN";
			client.setResult(tmp);
		}
		catch(java.sql.SQLException sqle){
			System.out.println("Error starting txn " + this.transactionID + " on the server " + this.serverType +
					" of the client" + this.client_ID);
			sqle.printStackTrace();
			// handled as the failure of any other statement
			throw sqle;
		}
		catch(Exception e){
			System.out.println("Error starting txn " + this.transactionID + " on the server " + this.serverType +
					" of the client" + this.client_ID);
			e.printStackTrace();
		}
	}

	/**
	 * Resetting exceptionType here keeps one transaction's conflict from being reported by the
	 * next.
	 */
	public void setTransaction(String txnType, int txnID){
		this.transactionType = txnType;
		this.transactionID = txnID;
		this.exceptionType = 0;
	}


	/**
	 * Builds a column-major array: with 2 rows and 3 columns it returns Object[3][2], where [2][1]
	 * holds column 3 of row 2. The ResultSet is closed after reading. An empty result prints the
	 * client, transaction and statement, then returns null.
	 */
	private Object[][] resultSetAsArray(ResultSet rs) throws SQLException, ClassNotFoundException{

		//convert the resultset to a vector of rows 
		Vector rowsVector = new Vector();
		ResultSetMetaData metadata = rs.getMetaData();
		int columnCount = metadata.getColumnCount();

		while(rs.next()){ 
			Object[] rowArray = new Object[columnCount];
			for(int columnNo=0; columnNo<columnCount; columnNo++){
				rowArray[columnNo] = rs.getObject(columnNo+1);
			}
			rowsVector.addElement(rowArray);
		}
		rs.close();

		//convert the vector of rows to a 2-d Object array, indexed [column][row]
		int vectorSize = rowsVector.size();
		Object[][] resultArray = new Object[columnCount][vectorSize];
		if(vectorSize > 0){
			Enumeration rowArrays = rowsVector.elements();
			int recordPos = 0;
			while(rowArrays.hasMoreElements()){
				Object[] currentArray = (Object[])rowArrays.nextElement();
				for(int columnNo = 0; columnNo<columnCount; columnNo++){
					resultArray[columnNo][recordPos] = currentArray[columnNo];
				}
				recordPos++;
			}
			return resultArray;
		}else{
			System.out.println("No records returned in the ResultSet");
			System.out.println("Client: " + this.client_ID + ";\n" + 
					"Txn ID:" + this.transactionID + ";\n" + 
					"The operation is: " + this.operation);
		}
		return null;
	}

	/**
	 * Matching is case-sensitive. SELECT, DELETE, INSERT, UPDATE and BEGIN match as prefixes,
	 * while COMMIT, ROLLBACK_NewOrder and ROLLBACK must match the whole text, so "select ..." or
	 * "COMMIT;" returns -1.
	 */
	protected int typeOfSQLOperation(String operation) {
		if (operation.startsWith("SELECT")) {
			return 0;
		}
		if (operation.startsWith("DELETE")) {
			return 1;
		}
		if (operation.startsWith("INSERT")) {
			return 2;
		}
		if (operation.startsWith("UPDATE")) {
			return 3;
		}
		if (operation.startsWith("BEGIN")) {
			return 11;
		}
		if (operation.equals("COMMIT")) {
			return 12;
		}
		if (operation.equals("ROLLBACK_NewOrder")) {
			return 13;
		}
		if (operation.equals("ROLLBACK")) {
			return 14;
		}
		return -1;
	}

}
