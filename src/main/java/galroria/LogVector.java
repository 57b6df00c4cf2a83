/*
 * Buffers log entries in a synchronized Vector and writes them to database tables through JDBC.
 * setConnection and then prepareLoggingSQLs must run before either transaction-logging method,
 * because both use the four insert statements held in fields. Writer threads append through
 * addElement while getCurrentLogs empties the log under the same monitor, which lets
 * logExecutedTransactions write a snapshot during an experiment. logTransactionsInBatchPrepStm
 * closes all four statements when it ends, so they must be prepared again before more logging.
 */
package galroria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextArea;

class LogVector extends Vector {
	/**
	 * Progress is printed only when the running total is an exact multiple of this value, e.g. 500
	 * or 1000 but not 520.
	 */
	public static final int LOG_PROGRESS_GRANULARITY = 500;
	/**
	 * Running total of transactions written by active-mode rounds of logExecutedTransactions; the
	 * non-active pass does not add to it.
	 */
	private int countOfLoggedTransactions = 0;
	
	// For batch update
	private PreparedStatement pstaTxn = null;
	private PreparedStatement pstaClientView = null;
	/**
	 * Server rows have nine columns; fetch times of -1 are stored as 0.
	 */
	private PreparedStatement pstaServerView = null;
	private PreparedStatement pstaInconsRes = null;
	
	// For log using prepared statements
	private Connection con = null;

	public LogVector(){}

	public LogVector( int capacity, int increment ){
		super(capacity, increment);
	}
	
	/**
	 * Used to prepare the statements and, in logExecutedTransactions, to commit and roll back, so
	 * it must be set before prepareLoggingSQLs.
	 */
	public void setConnection( Connection c ){
		this.con = c;
	}
	
	/**
	 * Prepares one insert per table, with 11, 6, 9 and 4 columns. Any SQLException ends the JVM
	 * with status 0, so logging never runs on unprepared statements.
	 */
	public void prepareLoggingSQLs(){
		try {
		pstaTxn = 
			con.prepareStatement("INSERT INTO LogTransactions VALUES " + 
					"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		pstaClientView = 
			con.prepareStatement("INSERT INTO LogClientSQLs VALUES " +
					"(?, ?, ?, ?, ?, ?)");
		pstaServerView = 
			con.prepareStatement("INSERT INTO LogServerSQLs VALUES " +
					"(?, ?, ?, ?, ?, ?, ?, ?, ?)");
		pstaInconsRes =
			con.prepareStatement("INSERT INTO InconsitentResults VALUES " +
					"(?, ?, ?, ?)");
		}
		
		catch(SQLException sqle){
			System.out.println(sqle);
			System.out.println("Error preparing logging SQL statements");
			sqle.printStackTrace();
			System.exit(0);
		}
	
	}
	
	/**
	 * Writes one comma-separated line per entry: data, quoted timestamps, raw milliseconds and
	 * conType. The log must not be empty, because next() runs before hasNext() is first checked.
	 */
	public void outLogsToConsole( JTextArea textArea, int conType ){
		Iterator ite = iterator();
		SQLStatementLog log;
		long startTime;
		long endTime;
		do{
			log = (SQLStatementLog)ite.next();
			startTime = log.getStartDate().getTime();
			endTime = log.getEndDate().getTime();
			textArea.append( log.getData() + ", \'" +
			new Timestamp(log.getStartDate().getTime()) + "\', \'" +
			new Timestamp(log.getEndDate().getTime()) + "\', " +
			startTime + 
			", " +
			endTime + 
			", " +
			conType);
			textArea.append("\n");
		}while(ite.hasNext());
	}
	
	/**
	 * Uses the given connection, not the stored one, and a statement of its own that finally
	 * closes. Every row executes at once and a single commit follows, so a failure part-way
	 * commits none of this call's rows. Exceptions are printed and not rethrown.
	 */
	public void logCC( Connection con, int conType ){
		try {
		PreparedStatement sta = con.prepareStatement("INSERT INTO LogCCs VALUES (?, ?, ?, ?, ?, ?)");
		try {
		Iterator ite = iterator();
		SQLStatementLog log;
		long startTime;
		long endTime;
		do{
			log = (SQLStatementLog)ite.next();
			startTime = log.getStartDate().getTime();
			endTime = log.getEndDate().getTime();
			sta.setString(1, log.getData());
			sta.setTimestamp(2, new Timestamp(log.getStartDate().getTime()));
			sta.setTimestamp(3, new Timestamp(log.getEndDate().getTime()));
			sta.setLong(4, startTime);
			sta.setLong(5, endTime);
			sta.setInt(6, conType);
			sta.executeUpdate();
		}while(ite.hasNext());
		con.commit();
		} finally {
			if ( sta != null ) sta.close();		
		}
		} catch (Exception e){ System.out.println("Error in logCC(): " + e ); }
	}
	
	/**
	 * Queues each transaction row and its client and server SQL rows as batches, flushes and
	 * commits them every granularity transactions, then flushes the rest and commits once more.
	 */
	public void logTransactionsInBatchPrepStm( Connection con,  int conType ){
		
		String command = "";
		// used for progress report data
		int numberOfTxns = 0;
		// Flush interval is a fifth of all expected transactions, e.g. 10 clients × 100 gives 200;
		// when that rounds to 0, e.g. 2 × 2 = 4 gives 0, the whole product 4 is used.
		int granularity =  ExperimentManager.NUMBER_OF_CLIENTS *
		ExperimentManager.NUMBER_OF_TRANSACTIONS / 
		5;
		if ( granularity == 0 ) granularity = ExperimentManager.NUMBER_OF_CLIENTS *
		ExperimentManager.NUMBER_OF_TRANSACTIONS;
		
		try {
		Iterator ite = iterator();
		TransactionLog txnLog;
		long startTime;
		long endTime;
		
		System.out.println("Started logging the reminder of the logs at: " + 
				new Date(System.currentTimeMillis()));
		
		while(ite.hasNext()){
			// for progress data report incremment
			numberOfTxns++;
			
			txnLog = (TransactionLog)ite.next();
			startTime = txnLog.getStartTime();
			endTime = txnLog.getEndTime();
			pstaTxn.setInt(1, txnLog.getClient());
			pstaTxn.setInt(2, txnLog.getTransactionID());
			pstaTxn.setString(3, txnLog.getTxnType());
			pstaTxn.setTimestamp(4, new Timestamp(txnLog.getStartDate().getTime()));
			pstaTxn.setTimestamp(5, new Timestamp(txnLog.getEndDate().getTime()));
			pstaTxn.setLong(6, startTime);
			pstaTxn.setLong(7, endTime);
			pstaTxn.setInt(8, conType);
			pstaTxn.setInt(9, txnLog.getException());
			pstaTxn.setInt(10, txnLog.getPause() ? 1:0 );
			pstaTxn.setInt(11, txnLog.getPurgePeriod());
			pstaTxn.addBatch();
			
			Iterator clientSQLIte = txnLog.getClientSQLsLog().iterator();
			SQLStatementLog cSQLLog;
			while(clientSQLIte.hasNext()){
				cSQLLog = (SQLStatementLog)clientSQLIte.next();
				pstaClientView.setInt(1, cSQLLog.getClient());
				pstaClientView.setInt(2, cSQLLog.getTransactionID());
				pstaClientView.setInt(3, cSQLLog.getSqlID());
				pstaClientView.setString(4, cSQLLog.getData());
				pstaClientView.setLong(5, cSQLLog.getStartTime());
				pstaClientView.setLong(6, cSQLLog.getEndTime());
				pstaClientView.addBatch();				
			}	
			
			Iterator serverSQLIte = txnLog.getServerSQLsLog().iterator();
			SQLStatementLog serverSQLLog;
			while(serverSQLIte.hasNext()){
				serverSQLLog = (SQLStatementLog)serverSQLIte.next();
				pstaServerView.setInt(1, serverSQLLog.getClient());
				pstaServerView.setInt(2, serverSQLLog.getTransactionID());
				pstaServerView.setInt(3, serverSQLLog.getSqlID());
				pstaServerView.setInt(4, serverSQLLog.getServerType());
				pstaServerView.setLong(5, serverSQLLog.getStartTime());
				pstaServerView.setLong(6, serverSQLLog.getEndTime());
				pstaServerView.setLong(7, serverSQLLog.getFetchStartTime() == -1 ? 
						0 : serverSQLLog.getFetchStartTime());
				pstaServerView.setLong(8, serverSQLLog.getFetchEndTime() == -1 ? 
						0 : serverSQLLog.getFetchEndTime());
				pstaServerView.setInt(9, serverSQLLog.getType());
				pstaServerView.addBatch();				
			}
			
		
			// if granularity was reached update WMS DB
			if ( numberOfTxns % granularity == 0 ){
					// Transaction rows go before their SQL rows, and clearing after execution
					// keeps the next interval from resending rows.
					pstaTxn.executeBatch();
					pstaClientView.executeBatch();
					pstaServerView.executeBatch();
					pstaInconsRes.executeBatch();
					// clear
					pstaTxn.clearBatch();
					pstaClientView.clearBatch();
					pstaServerView.clearBatch();
					pstaInconsRes.clearBatch();
					// commit all logs up to this point
					con.commit();
			}
		}//end of enumeration of MAIN Vector
		
		//update WMS with the reminder of the data
		pstaTxn.executeBatch();
		pstaClientView.executeBatch();
		pstaServerView.executeBatch();
		pstaInconsRes.executeBatch();
		
		// close all statements
		pstaTxn.close();
		// The fields now hold closed statements, so prepareLoggingSQLs must run again before
		// further logging.
		pstaClientView.close();
		pstaServerView.close();
		pstaInconsRes.close();
		// commit everything
		con.commit();
		System.out.println("Finished logging the reminder of the logs at: " + 
				new Date(System.currentTimeMillis()));
		} catch (Exception e){ System.out.println("Error in LogTransactionsInBatchPrepStm(): " + e );
			// Batches committed in earlier intervals stay in the database.
			System.out.println("\t" + command );
			System.out.println("\tThe size of the log is: " + this.size() );
			System.out.println("\tThe capacityIncrement is: " + this.capacityIncrement );
			System.out.println("\tThe elementCount is: " + this.elementCount );
			System.out.println("\t" + e.getCause() );
			e.printStackTrace(); 
		}
	}
	
	/**
	 * With activeExperiment true, it works on a snapshot removed from this log, so other threads
	 * can keep appending while rows are written; after a failure, the entries not yet committed go
	 * back to the front of this log for the next round. With false, it iterates this log in place
	 * and leaves its entries there.
	 */
	public void logExecutedTransactions( int conType, boolean activeExperiment ){
		
		String command = "";
		
		Vector currentSnapshot = null;
		TransactionLog txnLog;
		long startTime;
		long endTime;
		Iterator ite = null;
		// Count of snapshot entries fully committed; entries from this index on are returned to
		// the log on failure.
		int committed = 0;
		try {
			// The snapshot empties this log, so entries appended while rows are written wait for
			// the next round.
			if ( activeExperiment ){
				// take the current log contents, emptying the MAIN log
				currentSnapshot = getCurrentLogs();
				ite = currentSnapshot.iterator();
			}else{
				ite = iterator();
				System.out.println("Started logging the reminder of the logs at: " + 
						new Date(System.currentTimeMillis()));
			}
			while(ite.hasNext()){
				txnLog = (TransactionLog)ite.next();
				startTime = txnLog.getStartTime();
				endTime = txnLog.getEndTime();
				pstaTxn.setInt(1, txnLog.getClient());
				pstaTxn.setInt(2, txnLog.getTransactionID());
				pstaTxn.setString(3, txnLog.getTxnType());
				pstaTxn.setTimestamp(4, new Timestamp(txnLog.getStartDate().getTime()));
				pstaTxn.setTimestamp(5, new Timestamp(txnLog.getEndDate().getTime()));
				pstaTxn.setLong(6, startTime);
				pstaTxn.setLong(7, endTime);
				pstaTxn.setInt(8, conType);
				pstaTxn.setInt(9, txnLog.getException());
				pstaTxn.setInt(10, txnLog.getPause() ? 1:0 );
				pstaTxn.setInt(11, txnLog.getPurgePeriod());
				// Each transaction row is committed together with its SQL rows.
				pstaTxn.executeUpdate();
				
				Iterator clientSQLIte = txnLog.getClientSQLsLog().iterator();
				SQLStatementLog cSQLLog;
				while(clientSQLIte.hasNext()){
					cSQLLog = (SQLStatementLog)clientSQLIte.next();
					pstaClientView.setInt(1, cSQLLog.getClient());
					pstaClientView.setInt(2, cSQLLog.getTransactionID());
					pstaClientView.setInt(3, cSQLLog.getSqlID());
					pstaClientView.setString(4, cSQLLog.getData());
					pstaClientView.setLong(5, cSQLLog.getStartTime());
					pstaClientView.setLong(6, cSQLLog.getEndTime());
					pstaClientView.executeUpdate();				
				}	
				
				Iterator serverSQLIte = txnLog.getServerSQLsLog().iterator();
				SQLStatementLog serverSQLLog;
				while(serverSQLIte.hasNext()){
					serverSQLLog = (SQLStatementLog)serverSQLIte.next();
					pstaServerView.setInt(1, serverSQLLog.getClient());
					pstaServerView.setInt(2, serverSQLLog.getTransactionID());
					pstaServerView.setInt(3, serverSQLLog.getSqlID());
					pstaServerView.setInt(4, serverSQLLog.getServerType());
					pstaServerView.setLong(5, serverSQLLog.getStartTime());
					pstaServerView.setLong(6, serverSQLLog.getEndTime());
					pstaServerView.setLong(7, serverSQLLog.getFetchStartTime() == -1 ? 
							0 : serverSQLLog.getFetchStartTime());
					pstaServerView.setLong(8, serverSQLLog.getFetchEndTime() == -1 ? 
							0 : serverSQLLog.getFetchEndTime());
					pstaServerView.setInt(9, serverSQLLog.getType());
					pstaServerView.executeUpdate();				
				}
				// Committing per transaction keeps committed equal to the snapshot index reached:
				// with five entries and a failure in the third, committed is 2 and entries 2 to 4
				// go back.
				con.commit();
				committed++;
			}//end of enumeration over log
			
			// The total grows by the whole snapshot size: totals of 480 then 520 print nothing,
			// while landing on exactly 500 prints.
			if ( activeExperiment  ){
				countOfLoggedTransactions += currentSnapshot.size(); 
				if ( countOfLoggedTransactions % LOG_PROGRESS_GRANULARITY  == 0 )
					System.out.println("Number of transactions (both committed and aborted) logged so far is " + countOfLoggedTransactions);
			}
			else
				System.out.println("Finished logging the reminder of the logs at: " + 
						new Date(System.currentTimeMillis()));
			
			
		} catch (Exception e) { System.out.println("Error in logExecutedTransactions(): " + e );
			System.out.println("\t" + command );
			System.out.println("\tThe size of the MAIN log is: " + this.size() );
			System.out.println("\tThe capacityIncrement MAIN is: " + this.capacityIncrement );
			System.out.println("\tThe elementCount MAIN is: " + this.elementCount );
			// Rollback discards the failed transaction's rows, and addAll at index 0 puts the
			// uncommitted entries, in order, ahead of anything appended since. In non-active mode
			// nothing was removed, so nothing is restored.
			if ( activeExperiment ){
				System.out.println("\n\tThe size of the COPIED log is: " + currentSnapshot.size() );
				try { con.rollback(); } catch (SQLException sqle) { sqle.printStackTrace(); }
				addAll(0, currentSnapshot.subList(committed, currentSnapshot.size()));
			}
			
			e.printStackTrace();
		} 
	}
	
	/**
	 * Moves the entries into a new Vector by removing from the front, e.g. A, B, C give a snapshot
	 * A, B, C and an empty log. Holding this monitor keeps appends out until the copy ends.
	 */
	synchronized public Vector getCurrentLogs(){
		// get the whole log and reset it to empty
		int currentSize = this.size();
		Vector currentSnapshot = new Vector( currentSize );
		
		// synchronously copy the current content of the log and delete it
		for( int i = 0 ; i < currentSize ; i++ )
			currentSnapshot.add( this.remove(0) );
		
		return currentSnapshot;
	}
	
	/**
	 * Appends under the monitor getCurrentLogs holds, so each entry lands either in a snapshot or
	 * in the log for the next one.
	 */
	@Override
	synchronized public void addElement(Object o){
		super.addElement(o);
	}
	
}
