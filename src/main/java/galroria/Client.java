package galroria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * Each client runs on its own thread with its own connection, deck and random streams. It keeps
 * drawing transactions until numberOfTransactions of them have committed; conflicted attempts are
 * retried and do not count.
 */
public class Client implements Runnable {
	
	/** Local attributes **/

	/**
	 * Long array containing seeds for the different generators of transaction think times
	 */
	private long[] think_seeds = {11999, 13999, 17999, 19999, 23999};
	
	/**
	 * Array containing the different random generator objects for think times
	 */
	private Random[] rnds;
	/**
	 * number of transactions for this client
	 */
	private int numberOfTransactions;
	/**
	 * the id of a transaction
	 */
	private int transactionID;
	/**
	 * client sql operations count - for each transaction 
	 */
	private int queryCount;
	/** 
	 * Connection type referenced by this client 
	 */
	private int conType;
	/**
	 * Client's id
	 */
	private int clientID;
	/**
	 * Number of successful (committed) txns for this client
	 */
	private int successfulTxnCount;
	/**
	 * the sql operation triggered by client - string
	 */
	private String sqlOperation;
	/**
	 * the transaction type triggered by client - string
	 */
	private String transactionType;
	/**
	 * the start time in nanoseconds for each sql execution
	 */
	private long startTime;
	/**
	 * the result returned after an sql operation execution
	 */
	private Object[][] sqlOperationResult;
	/**
	 * interface to the main user-interaction window
	 */
	private GUI mainWindow;
	 /**
	  * Trasaction wrapper object
	  */
	private TransactionWrapper tWrapper;
	/**
	 * Transaction deck
	 */
	private TransactionDeck tDeck;
	/**
	 * Transaction log
	 */
	private TransactionLog tLog;
	/**
	 * runner of the experiment 
	 */
	private ExperimentManager expMng;
	/**
	 * interface to the TerminalWindow
	 */
	private TerminalWindow tWindow;
	/**
	 * the home warehouse id of the client 
	 */
	private int homeWID;
	/**
	 * the type of client exception (if any)
	 */
	private int exceptionType;
	/**
	 * boolean that indicates if a pause happened in the experiment
	 */
	private boolean pause;
	/**
	 * The purge period of the RemoveLogsDaemon (1, 2, 3, ....) 
	 */
	private short purgePeriod;
	
	/**********************************************************************************************************/
	
	/** Remote attributes **/
	
	/** The remote connection variable **/
	private Connection con;  
	
	/****************************************************/
	
	/**
	 * object responsible to execute all the operations
	 */	
	private SQLOperationExecutor sqlOperExec = null;
	// buffers for reading inputs and logging results
	private Object[] inputs = null;
	private Object[][] rep = null;
	
	private ConnectionManager conMan = null;
	
	/**
	 * Client's Constructor
	 * @param seed			/the source seed for the random objects e.g. transaction deck/
	 * @param gUI			/a reference to the main window's gui/
	 * @param conType		/the connection type for the initialization of the remote connection/
	 * @param expMng		/reference to the manager of the experiment/
	 * @param clientID		/client's id/
	 * @param tw			/reference to the terminal window/
	 * @param home_W_ID		/the home warehouse id of the client [the id of the warehouse the client has been assigned]/
	 * @param prioritySequence	/the prioritised sequence of the different transaction types/
	 */
	public Client(int seed, GUI gUI, int conType, ExperimentManager expMng, int clientID, TerminalWindow tw, int home_W_ID, int[] prioritySequence)
	{		
		// -1 marks that no SQL operation has been timed yet.
		startTime = -1;
		sqlOperation = "";
		transactionType = "";
		queryCount = 0;
		
		this.conType = conType;
		numberOfTransactions = ExperimentManager.NUMBER_OF_TRANSACTIONS;
		
		mainWindow = gUI;
		sqlOperationResult = null;
		
		// The same seed drives both the wrapper's RandomTools and the transaction deck, so a
		// client with a given seed replays the same inputs and card order.
		RandomTools rt = new RandomTools(seed);
		tDeck = new TransactionDeck(1, seed, prioritySequence);
				
		homeWID = home_W_ID;
		
		// ConnectionManager throws when it cannot connect, so no client is made without its
		// connection.
		conMan = new ConnectionManager(conType);
		con = conMan.getConnection();

		tWrapper = new TransactionWrapper(rt, this, gUI, clientID, tw, homeWID);		
		sqlOperExec = new SQLOperationExecutor(ExperimentManager.SERVER_1 , this, clientID, con);
		
		this.expMng = expMng;
		this.clientID = clientID;
	
		successfulTxnCount = 0;
		
		tWindow = tw;
	
		exceptionType = 0;
		
		// One generator per transaction type, indexed by type minus one. The fixed seeds make
		// think times repeat from run to run and keep each type's stream independent of the mix
		// drawn. think_seeds needs at least five entries.
		rnds = new Random[think_seeds.length];
		for (int i = 0; i < think_seeds.length; i++) {
			rnds[i] = new Random(think_seeds[i]);
		}
		
		pause = false;
		//set initially the purgePeriod to 1
		purgePeriod = 1;
	}
	
	/**
	 * The method that define the Client logic
	 */
	public void run() {
		System.out.println("Client " + clientID + " started at " + DateFormat.getDateTimeInstance().format(new Date()));
		
		// Only committed transactions advance successfulTxnCount. A card outside 1..5 runs nothing
		// and the loop just draws again.
		while (successfulTxnCount < numberOfTransactions) {    // do the number of transactions specified by numberOfTransactions
			
			// get the transaction ID for this client's log file
			transactionID = Constants.GetNextLCT_ID(clientID);
			
			executeNextTransaction(tWrapper, transactionID);
			// Reset so the statement numbers in the next transaction's SQL logs start again from
			// 1, and its log starts without an exception.
			queryCount = 0;
			exceptionType = 0;
		}
		
		expMng.incrementFinishedClients(clientID);		
		System.out.println("Client " + clientID + " finished at " + DateFormat.getDateTimeInstance().format(new Date()));		
	}
	/**
	 * 
	 * @param tw				/a reference to the tranaction wrapper object/
	 * @param transactionID		/the transaction id/
	 */
	public void executeNextTransaction(TransactionWrapper tw, int transactionID)
	{
		// allocate and execute the next transaction	  
		int txnType = tDeck.getNextCard();
		
		// Card values 1..5 must match the type numbers each log method passes to nextThinkTime,
		// and the order of think_seeds and MIN_MEAN_THINK.
		switch (txnType)
		{
		case 1:				
				transactionType = "New-Order";
				
				// set the transaction ID for the sql operation execution 
				sqlOperExec.setTransaction("New-Order", transactionID);
				logNewOrder(tw, false);				
				break;

		case 2:
				transactionType = "Payment";
				
				sqlOperExec.setTransaction("Payment", transactionID);
				logPayment(tw, false);
				break;
				
		case 3:
				transactionType = "Order-Status";
				
				sqlOperExec.setTransaction("Order-Status", transactionID);
				logOrderStatus(tw, false);
				break;
	
		case 4:
				transactionType = "Delivery";
				
				sqlOperExec.setTransaction("Delivery", transactionID);
				logDelivery(tw, false);
				break;
	
		case 5:
				transactionType = "Stock-Level";
				
				sqlOperExec.setTransaction("Stock-Level", transactionID);				
				logStockLevel(tw, false);
				break;
				
		} // end switch
	}
	
	/**
	 * Set the pause status
	 */
	public synchronized void setPause() {
		// This does not block; the client only notices the flag at the check after its next think
		// time.
		pause = true;
	}
	/**
	 * Reset the pause status
	 */
	public synchronized void resetPause() {
		pause = false;
		// Wakes the thread blocked in pauseForMaintenance; clearing pause first is what lets its
		// wait loop exit.
		notify();
	}
	/**
	 * Stop for database maintenance
	 */
	public synchronized void pauseForMaintenance() {
		try {
			// A loop rather than a single wait, so a spurious wakeup cannot end the pause early.
			while (pause) {
				wait();
			}
			pause = false;
		} catch (InterruptedException ie) {
			// On interrupt the client stops waiting and goes on with the transaction even if pause
			// is still set.
			System.out.println("Caught interrupted exception in client "+clientID);
			ie.printStackTrace();
		}
	}
	
	/**
	 * Increments the purge period of RemoveLogsDaemon (+1)
	 */
	public void incrementPurgePeriod() {
		// Not synchronized; the new value is taken by the next TransactionLog this client creates.
		purgePeriod++;
	}
	/**
	 * Think function - returns the think time (exponential distribution, capped at ten times the mean, plus 200 ms)
	 * @param txnType	the transaction type
	 * @return the think time for the transaction type of the input
	 */
	private double nextThinkTime(int txnType) {
		double nextDbl = 0.0;
		double nextDistValue = 0.0;
		// Inverse-transform sample of an exponential with mean MIN_MEAN_THINK[txnType-1], in the
		// milliseconds that think sleeps. Example with a mean of 10000: u = 0.5 gives
		// -ln(0.5)*10000 = 6931, plus 200 = 7131 ms. Any u below e^-10 (about 4.5e-5) hits the cap
		// of 100000 + 200 = 100200 ms.
		if (txnType>=1 && txnType<=5) {
			nextDbl = rnds[txnType-1].nextDouble();
			// nextDouble can return exactly 0.0, and -log(0) is infinite, so redraw.
			if (nextDbl == 0.0) {
				return nextThinkTime(txnType);
			} 
			nextDistValue = -Math.log(nextDbl)*ExperimentManager.MIN_MEAN_THINK[txnType-1];
			if (nextDistValue > ExperimentManager.MIN_MEAN_THINK[txnType-1]*10.0) {
				nextDistValue = ExperimentManager.MIN_MEAN_THINK[txnType-1]*10.0;
			}
			nextDistValue = nextDistValue + 200.0;
			return nextDistValue;
		} else {
			System.out.println("Incorrect transaction type supplied for generating Think Time\n Txn type is: " + txnType);
			// This ends the whole JVM, stopping every client, so the return below is never
			// reached.
			System.exit(0);
		}
		return -1;
	}
	/**
	 * sleep command
	 * @param thinkTime /the time to sleep/
	 * @param txnType   /the transaction type/
	 */
	private void think(long thinkTime, int txnType) {
		try {
			// Interruption cuts the sleep short and the transaction still runs.
			Thread.sleep(thinkTime);
		} catch(InterruptedException iexc) {
			System.out.println("Error in \"thinking\"/sleeping after txn of type "+txnType);
			iexc.printStackTrace();
		}
	}
	/**
	 * This method takes as an input the Transaction Wrapper Object and executes the Stock-Level transaction
	 * @param tw	/a reference to the Transaction Wrapper Object/ 
	 * @param inputsExist	/flag that indicates that inputs exist in the buffers/
	 */
	public void logStockLevel(TransactionWrapper tw, boolean inputsExist) {
		/** Think **/
		think((long) nextThinkTime(5), 5);
		// Pause is checked after thinking and before the timer starts, so time spent paused never
		// enters the logged duration. The manager is told before the thread blocks.
		if (pause) {				
			expMng.clientPaused(clientID);
			pauseForMaintenance();
		}
		try {
			// A new log per attempt. It must exist before the wrapper issues SQL, because
			// setResult appends statement logs to tLog. exceptionType is 0 here, since run()
			// and a conflict reset it.
			tLog = new TransactionLog("Stock-Level", transactionID, exceptionType, clientID, purgePeriod);
			tLog.setStartDate();
			tLog.setStartTime(System.nanoTime());

			tw.stockLevel(inputs, inputsExist);
			
			tLog.setEndDate();
			tLog.setEndTime(System.nanoTime());
			// Marks a log whose execution overlapped a pause request.
			if (pause) {
				tLog.setPause(true);
			}
			expMng.getLogVector().addElement(tLog);
			
			// Reached only when the wrapper returns without a ConcurrentUpdateException.
			successfulTxnCount++;
			expMng.increaseSuccessfulTxns();
		} catch(ConcurrentUpdateException cue) {
			recoverAfterConcurrentConflict();
		}
	}
	/**
	 * This method takes as an input the Transaction Wrapper Object and executes the Delivery transaction
	 * @param tw 			/a reference to the Transaction Wrapper Object/
	 * @param inputsExist	/flag that indicates that inputs exist in the buffers/
	 */
	public void logDelivery(TransactionWrapper tw, boolean inputsExist) {
		/** Think **/					
		think((long) nextThinkTime(4), 4);
		
		if (pause) {				
			expMng.clientPaused(clientID);
			pauseForMaintenance();
		}
				
		try {
			tLog = new TransactionLog("Delivery", transactionID, exceptionType, clientID, purgePeriod);		
			tLog.setStartDate();
			tLog.setStartTime(System.nanoTime());
	
			tw.delivery(inputs, inputsExist);
			tLog.setEndDate();
			tLog.setEndTime(System.nanoTime());

			if (pause) {
				tLog.setPause(true);
			}
			expMng.getLogVector().addElement(tLog);
			successfulTxnCount++;
			expMng.increaseSuccessfulTxns();
		} catch(ConcurrentUpdateException cue) {
			recoverAfterConcurrentConflict();
		}
	}

	/**
	 * This method takes as an input the Transaction Wrapper Object and executes the Order-Status transaction
	 * @param tw 	the transaction wrapper instance
	 * @param inputsExist	/flag that indicates that inputs exist in the buffers/
	 */
	public void logOrderStatus(TransactionWrapper tw, boolean inputsExist) {
		/** Think **/
		think((long) nextThinkTime(3), 3);
		if (pause) {				
			expMng.clientPaused(clientID);
			pauseForMaintenance();
		}
			try {			    					
						tLog = new TransactionLog("Order-Status", transactionID, exceptionType, clientID, purgePeriod);		
						
						tLog.setStartDate();
						tLog.setStartTime(System.nanoTime());
						
					    tw.orderStatus(inputs, rep, inputsExist);
					    tLog.setEndDate();					    
						tLog.setEndTime(System.nanoTime());
						if (pause) {
							tLog.setPause(true);
						}
						expMng.getLogVector().addElement(tLog);
						
						successfulTxnCount++;
						expMng.increaseSuccessfulTxns();
			} catch(ConcurrentUpdateException cue) {
				recoverAfterConcurrentConflict();
			}
	}
	/**
	 * This method takes as an input the Transaction Wrapper Object and executes the Payment Transaction
	 * @param tw	/a reference to the Transaction Wrapper Object/
	 * @param inputsExist	/flag that indicates that inputs exist in the buffers/
	 */
	public void logPayment(TransactionWrapper tw, boolean inputsExist) {
		/** Think **/
		think((long) nextThinkTime(2), 2);
		
		if (pause) {			
			expMng.clientPaused(clientID);
			pauseForMaintenance();
		}
		try {
			tLog = new TransactionLog("Payment", transactionID, exceptionType, clientID, purgePeriod);
			
			tLog.setStartDate();
			tLog.setStartTime(System.nanoTime());
			
			tw.payment(inputs, inputsExist);
		    
		    tLog.setEndDate();
			tLog.setEndTime(System.nanoTime());
			if (pause) {
				tLog.setPause(true);
			}
			expMng.getLogVector().addElement(tLog);
			
			successfulTxnCount++;
			expMng.increaseSuccessfulTxns();
		} catch(ConcurrentUpdateException cue) {
			recoverAfterConcurrentConflict();
		}
	}
	
	/**
	 * This method takes as an input the Transaction Wrapper Object and executes the New-Order Transaction
	 * @param tw	/a reference to the Transaction Wrapper Object/
	 * @param inputsExist	/flag that indicates that inputs exist in the buffers/
	 */
	public void logNewOrder(TransactionWrapper tw, boolean inputsExist) {
		
		/** Think **/
		think((long) nextThinkTime(1), 1);
		if (pause) {			
			expMng.clientPaused(clientID);
			pauseForMaintenance();
		}
		try {
				tLog = new TransactionLog("New-Order", transactionID, exceptionType, clientID, purgePeriod);
				tLog.setStartDate();
				tLog.setStartTime(System.nanoTime());				
				
				tw.newOrder(inputs, rep, inputsExist);
											
				tLog.setEndDate();					
				tLog.setEndTime(System.nanoTime());
				
				if (pause) {
					tLog.setPause(true);
				}
				
				expMng.getLogVector().addElement(tLog);
				
				successfulTxnCount++;
				expMng.increaseSuccessfulTxns();
		} catch(ConcurrentUpdateException cue) {
			recoverAfterConcurrentConflict();
		}
	}	
	/**
	 * 
	 * @param startDate		/the start date of the transaction/
	 * @param finishDate	/the finish date of the transaction/
	 * @param startTime		/the start time of the transaction/
	 * @param finishTime	/the finish time of the transaction/
	 */
	private void checkIfImplausibleValue(Date startDate, Date finishDate, long startTime, long finishTime) {
		// check whether there are implausibly large values in the difference between start and finish dates (and similarly for times)
		double tooLargeValue = 100000.0;		
		long sTimeFromDate = startDate.getTime();
		long fTimeFromDate = finishDate.getTime();

		if ((fTimeFromDate - sTimeFromDate) > tooLargeValue) {
			System.out.println("Txn duration greater than "+(tooLargeValue/1000.0)+" secs (!): fTimeFromDate = "+fTimeFromDate+"; sTimeFromDate = "+sTimeFromDate);
			System.out.println("Client = " + clientID + "; txnID = " + tLog.getTransactionID() + "; Txn type = " + transactionType);
		} else if (fTimeFromDate < sTimeFromDate){
			System.out.println("finishDate less than startDate (!!!!): fTimeFromDate = "+fTimeFromDate+"; sTimeFromDate = "+sTimeFromDate);			
			System.out.println("Client = " + clientID + "; txnID = " + tLog.getTransactionID() + "; Txn type = " + transactionType);
		}
		
		tooLargeValue = 100000000000.0;	
		if ((finishTime - startTime) > tooLargeValue) {
			long divisor = 1000000000;
			System.out.println("Txn duration greater than "+(tooLargeValue/divisor)+" secs (!): finishTime = "+finishTime+"; startTime = "+startTime);
			System.out.println("Client = " + clientID + "; txnID = " + tLog.getTransactionID() + "; Txn type = " + transactionType);
		} else if (finishTime < startTime) {
			System.out.println("finishTime less than startTime (!!!!): finishTime = "+finishTime+"; startTime = "+startTime);
			System.out.println("Client = " + clientID + "; txnID = " + tLog.getTransactionID() + "; Txn type = " + transactionType);
		}		
	} // end checkIfImplausibleValue()
	
	/**
	 * Retries the current transaction after a conflict. The failed attempt's log, with its
	 * exception type, is stored first. The retry gets a fresh transaction ID and passes
	 * inputsExist = true, so the wrapper reuses the inputs buffered by setTxnInputs. Each retry
	 * thinks again and calls back into a log method, so consecutive conflicts nest deeper on the
	 * stack.
	 */
	public void recoverAfterConcurrentConflict() {
		// logging
		tLog.setEndDate();					
		tLog.setEndTime(System.nanoTime());
		
		if (pause) {			
			tLog.setPause(true);
		}
		expMng.getLogVector().addElement(tLog);										
		
		// reset any parameters
		queryCount = 0;
		exceptionType = 0;
				
		// A new ID keeps the retry's log separate from the failed one.
		transactionID = Constants.GetNextLCT_ID(clientID);
		sqlOperExec.setTransaction(transactionType, transactionID);

		// restart transaction
		if (transactionType.equalsIgnoreCase("New-Order"))
			logNewOrder(tWrapper, true);
		else if (transactionType.equalsIgnoreCase("Payment")) 
			logPayment(tWrapper, true);
		else if (transactionType.equalsIgnoreCase("Order-Status"))
			logOrderStatus(tWrapper, true);
		else if (transactionType.equalsIgnoreCase("Delivery"))
			logDelivery(tWrapper, true);
		else if (transactionType.equalsIgnoreCase("Stock-Level"))
			logStockLevel(tWrapper, true);		
	}
	
	/**
	 * This method returns the current transaction log
	 * @return current transaction log
	 */
	public TransactionLog getCurrentTxnLog() { 
		return tLog;
	}

	/**
	 * This method sends the next sql operation to the sql operation executor
	 * @param operation		the specific operation that will be executed
	 * @param operType		the type of the operation e.g. SELECT, UPDATE, INSERT, DELETE
	 * @throws ConcurrentUpdateException 
	 */
	public void sendNextSQLOperation(String operation, String operType, PreparedStatement psta) throws ConcurrentUpdateException {
		// increase the client sql count operation
		queryCount++;
		
		// start the counter
		startTime = System.nanoTime();
		// startTime and sqlOperation are read back when setResult logs the statement, so each send
		// must get its setResult before the next send.
		sqlOperation = operType;
		// pass the operation to the sql operation executor
		sqlOperExec.executeNextOperation(operation, psta);		
	}
	/**
	 * @return the result
	 */
	public Object[][] getResult() {
		return sqlOperationResult;
	}
	/**
	 * This method sets the sqlOperation result
	 * @param result 
	 */
	public void setResult(Object[][] result) {
		// get the current client sql operation log and add this log to clientsqlslog of the non committed tlog
		tLog.getClientSQLsLog().add(new SQLStatementLog(clientID, transactionID, sqlOperation, startTime, System.nanoTime(), queryCount));
		
		// set the result		
		sqlOperationResult = result;
	}
	
	/**
	 * This method sets the attribute "exceptionType" with the given input argument
	 * @param exceptionID
	 */
	public void setException(int exceptionID) {
		// exceptionType is reset after a concurrent conflict and after each transaction, so a
		// value set here goes only into the current TransactionLog.
		exceptionType = exceptionID;
		tLog.setException(exceptionType);
	}
	
	/**
	 * This method sets the inputs and reservations arrays
	 * @param args	/the inputs for the transaction/
	 * @param rep	/the representative inputs for each transaction/
	 * @param copyRep	/flag indicating whether representative inputs exist/
	 */
	public void setTxnInputs(Object[] args, Object[][] rep, boolean copyRep) {
		this.rep = null;
		// Shallow copies: the element objects, and the rows of rep, are still shared with the
		// caller. With copyRep false, rep stays null; a null args throws.
		inputs = Arrays.copyOf(args, args.length);		
		if (copyRep)
			this.rep = Arrays.copyOf(rep, rep.length);
	}
	/**
	 * This method returns the connection of this client
	 * @return the client connection
	 */
	public Connection getClientConnection() {
		return con;
	}
} // end class Client
