/*
 * Holds the identity and timing of one logged SQL statement on top of the fields it inherits from
 * Log. Each constructor fills a different subset of the fields, and the getters expose them.
 */
package galroria;

import java.util.Date;

public class SQLStatementLog extends Log{
	
	private int sqlID;
	/**
	 * These stay -1 unless the nine-argument constructor supplies them.
	 */
	private long fetchStartTime = -1;
	private long fetchEndTime = -1;
	private String data;
	private int type;
	
	/**
	 * Builds a text-only entry: both dates are set to now, and the server type and transaction ID
	 * are set to 0.
	 */
	public SQLStatementLog(String data) {
		this.data = data;
		this.startDate = new Date();
		this.endDate = new Date();
		this.serverConType = 0;
		this.transactionID = 0;
	}
	
	public SQLStatementLog(int cID, int transactionID, String data, long startTime, long endTime, int sqlID) {
		this.clientID = cID;
		this.data = data;
		this.startTime = startTime;
		this.endTime = endTime;
		this.transactionID = transactionID;
		this.sqlID = sqlID;
	}
	
	/**
	 * The two constructors that take a type leave data null, so setData must be called before
	 * getData.
	 */
	public SQLStatementLog(int cID, int transactionID, int sqlID, int type, long startTime, long endTime, long fetchStartTime, long fetchEndTime, int serverConType) {
		this.clientID = cID;
		this.type = type;
		this.startTime = startTime;
		this.endTime = endTime;
		this.fetchStartTime = fetchStartTime;
		this.fetchEndTime = fetchEndTime;
		this.serverConType = serverConType;
		this.transactionID = transactionID;
		this.sqlID = sqlID;
	}

	public SQLStatementLog(int cID, int transactionID, int sqlID, int type, long startTime, long endTime, int serverConType) {
		this.clientID = cID;
		this.type = type;
		this.startTime = startTime;
		this.endTime = endTime;
		this.serverConType = serverConType;
		this.transactionID = transactionID;
		this.sqlID = sqlID;
	}
	
	public String getData() {
		// Each single quote becomes a double quote; for example, it's becomes it"s.
		return data.replaceAll("'", "\"");
	}
	
	public int getServerType(){
		return this.serverConType;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public void setTransactionID(int transactionID){
		this.transactionID = transactionID;
	}

	public int getSqlID(){
		return this.sqlID;
	}
	
	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getEndTime() {
		return endTime;
	}
	
	public long getFetchStartTime() {
		return fetchStartTime;
	}

	public long getFetchEndTime() {
		return fetchEndTime;
	}
	
	public int getType(){
		return this.type;
	}
}
