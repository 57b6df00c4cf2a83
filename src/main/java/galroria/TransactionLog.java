/*
 * Records one transaction's log entry, filling the inherited Log fields for start time, client and
 * transaction id and keeping two Vectors of SQL entries, one for the client side and one for the
 * server side. The getters return those Vectors themselves, so callers append to them directly.
 */
package galroria;

import java.util.Date;
import java.util.Vector;

public class TransactionLog extends Log {
	private Vector clientSQLLogs;
	private Vector serverSQLLogs;
	private String txnType;
	private int exceptionType;
	private boolean pause;
	private short purgePeriod;
	
	public TransactionLog(String txnType, int transactionID, 
							int exceptionType, int cID, short purgePer) {
		// Both Vectors start with room for 100 entries and grow by 100.
		clientSQLLogs = new Vector(100, 100);
		serverSQLLogs = new Vector(100, 100);
		this.txnType = txnType;
		this.exceptionType = exceptionType;
		startDate = new Date();
		// Zero matches none of the ServerConnectionType codes, since every one of them is a
		// nonzero bit.
		serverConType = 0;
		clientID = cID;
		this.transactionID = transactionID;
		purgePeriod = purgePer;
	}
	
	public Vector getClientSQLsLog() {
		return clientSQLLogs;
	}
	
	public Vector getServerSQLsLog() {
		return serverSQLLogs;
	}
	
	public String getTxnType() {
		return txnType;
	}
	
	public void setException(int eType) {
		exceptionType = eType;
	}
	
	public int getException() {
		return exceptionType;
	}
	
	public void setPause(boolean value) {
		pause = value;
	}
	
	public boolean getPause() {
		return pause;
	}
	
	public void setPurgePeriod(short purgePer) {
		purgePeriod = purgePer;
	}
	
	public short getPurgePeriod() {
		return purgePeriod;
	}
}
