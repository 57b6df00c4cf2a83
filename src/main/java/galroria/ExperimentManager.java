package galroria;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class ExperimentManager implements Runnable {

	// The number of warehouses.
	public static final int NUMBER_OF_WAREHOUSES = 10;

	// The number of concurrent clients to run one after another
	public static final int LOADS[] = { 1 };
	/**
	 * Set per load in run() and reset to 0 between loads; Constants.SetConstants sizes MAX_LCT_ID
	 * from it.
	 */
	public static int NUMBER_OF_CLIENTS;

	// The experiment types to run one after another
	public static final int EXPERIMENTS[] = { ServerConnectionType.PG_JDBC };
	/**
	 * Number of full passes over all profiles, loads and types, independent of EXPERIMENTS.length.
	 */
	public static final int NUMBER_OF_EXPERIMENTS = 1;

	// The number of transactions to run for each clients (sequentially)
	public static final int TRANSACTIONS_COUNT[] = { 100000 };
	public static int NUMBER_OF_TRANSACTIONS; 
	// what the seed number should be used
	public static final int SEED = 4153;

	// whether all the clients should have different
	// seeds (starting at SEED and increasing the seeds
	// for subsequent clients) or not
	public static final boolean DIFFERENT_SEED = true;

	// connection type of the log DB
	public static final int LOG_DB = ServerConnectionType.MSSQL_JDBC_LOG;

	// whether we use so called "think times"
	public static final boolean THINK_TIME = true;
	public static final double[][] MIN_MEAN_THINK_TIMES = {
			{ 1000 , 1000, 800, 300, 300 } };

	public static double[] MIN_MEAN_THINK;

	// periodically during execution, the databases will be purged
	// to eliminate those tuples that are superseded by new ones
	public static final int PURGE_THRESHOLD = 10000000;

	// the file from which the transaction profiles would be taken
	public static final String[] TXN_PROFILES_FILES = { "./TransactionProfiles1.txt" };
	/**
	 * One row per client with five transaction types each, filled by generateTransactionProfiles.
	 */
	public static int[][] TXN_PROFILES;

	// the duration of initial and final edges during
	// the experiment
	public static final int TXN_EDGE_DURATION = 200;
	public static final boolean UPDATE_GUI = false;

	// variables used for experimenter
	public static int NUMBER_OF_BUFFERS;
	/**
	 * Server codes set by setServers; a SERVER_2 of 0 means only one server is used.
	 */
	public static int SERVER_1 = 0;
	public static int SERVER_2 = 0;
	// For the case when doing multiple experiments overnight
	// this defines for which server these experiments are to be run
	public static final String HOST_NAME_1 = "192.168.1.165";
	public static final String HOST_NAME_2 = "192.168.1.162";

	// the backup file from which we restore the DB
	public static final String RESTORE_FILE = "C:/Program Files/Microsoft SQL Server/MSSQL10.MSSQLSERVER/MSSQL/Backup/logtpc_c.bak";
	// the path for the database backups
	public static final String BACKUP_FILEPATH = "C:/Users/Administrator/Documents/CSR/LAB-PC/logtpc_c_backups/";

	public static final int FIND_RMI_SERVER_DELAY = 30000;
	public static final int SERVER_MACHINES_REBOOT_DELAY = 40000;
	public static final int PG7_4_START_DELAY = 10000; // time from creation of
														// PG 7.4 DB untill its
														// ready for
														// connections

	public static String TPCC_RESTORE = "galroria";

	// a thread array for maximum number of clients
	// because this number might not be used
	// it is dimensionsed outside constructor
	private Thread[] cThreads;

	private Client[] clients;

	private GUI gui;

	private int finishedClientsCount;

	// connection manager for the log DB
	private ConnectionManager logDBConMan;
	private ConnectionManager s1ConMan;
	private ConnectionManager s2ConMan;
	private TerminalWindow tWindow;
	private int globalSuccessfulTxnCnt;
	private int pausedClientsCnt;

	private boolean pause;

	private int numberOfPurgedDBs;

	private LogVector theLog;

	// this thread handles the writing of log data
	private Logger logger;

	private Thread loggerThread;

	// is the database verification complete?
	// I need this so I dont have a race when running purigng
	// and waiting for DBs to get checked
	private boolean dbCompared;

	private boolean resultsLogged;

	private int currentProfile;

	public ExperimentManager(GUI gui) {

		this.gui = gui;

		finishedClientsCount = 0;

		logDBConMan = null;

		pausedClientsCnt = 0;
		pause = false;

		numberOfPurgedDBs = 0;

		// set the size of the log to a largish number for experiments
		theLog = new LogVector(1000, 1000);

		// not a priory verified purging condition
		dbCompared = false;
		resultsLogged = false;

		currentProfile = 0;

	}

	public void run() {

		for (int f = 0; f < NUMBER_OF_EXPERIMENTS; f++)
		{
			for (int g = 0; g < TXN_PROFILES_FILES.length; g ++) {
				for (int h = 0; h < LOADS.length; h ++) {
					// Assign the correct clients count for running in this iteration
					NUMBER_OF_CLIENTS = LOADS[h];
					// Assign the correct transactions count for running in this iteration
					NUMBER_OF_TRANSACTIONS = TRANSACTIONS_COUNT[h];
					// Assign the correct think times for running in this iteration
					MIN_MEAN_THINK = MIN_MEAN_THINK_TIMES[h];
					for (int i = 0; i < EXPERIMENTS.length; i ++) {
						// Assign the current experiment type to be run
						int expType = EXPERIMENTS[i];
						// Set the db servers, according to the experiment to be run
						setServers(expType);
						
						System.out.println("\nSTARTING EXPERIMENTS OF TYPE " + SERVER_1
								+ "+" + SERVER_2 + " Profile number "+ new Integer (currentProfile + 1));
						
						// Runs once; j is passed on as the repetition ID logged with the
						// parameters.
						for (int j = 1; j <= 1; j++) 
						{
							s1ConMan = new ConnectionManager(SERVER_1);
							if (SERVER_2 != 0)
								s2ConMan = new ConnectionManager(SERVER_2);
							
							// The log connection must exist before the log vector is bound to it
							// and its SQL is prepared.
							logDBConMan = new ConnectionManager(LOG_DB, gui);
							
							// identify the connection in the log vector 
							theLog.setConnection(logDBConMan.getConnection());
							// prepare all the SQLs now that the connection is identified
				        	theLog.prepareLoggingSQLs();
							
				        	// start the logger
							startLogger();
							
							// start the experiment by creating and running the
							// threads
							startExperiment(j, expType);

							// enter the maintanance mode
							maintenanceMode();
							
							// stop the logger
							stopLogger();
							
							// Close connections
							logDBConMan.CloseConnection();
							s1ConMan.CloseConnection();
							if (SERVER_2 != 0)
								s2ConMan.CloseConnection();
							
							// RESET EVERYTHING TO BE NEW BEFORE NEXT EXPERIMENT
							finishedClientsCount = 0;
							// A new LogVector per experiment, since startLogger hands the current
							// one to the next logger.
							// set the size of the log to a largish number for experiments
							theLog = new LogVector(1000, 1000);
						}
					}
					
					// Now that the experiments with the given number of clients are
					// finished, do a reset
					NUMBER_OF_CLIENTS = 0;
					NUMBER_OF_TRANSACTIONS = 0;
				} // end (for) all clients to be run with the current experiment
				
				// Follows g, because generateTransactionProfiles picks the file by currentProfile;
				// it is reset after each full pass.
				currentProfile++;
			}// end (for) all profiles to be used
			
			currentProfile = 0;
		}// end (for) all full experiments to be run

		System.out.println("\nALL EXPERIMENTS FINISHED");
	}

	private void startLogger() {

		// start the logger
		logger = new Logger(this,theLog);
		loggerThread = new Thread(logger);
		loggerThread.start();
	}
	
	private void stopLogger()
	{
		try
		{
			logger.endExperiment();
			
			System.out.println("Experiment manager is waiting for the logger ..." );
			
			// And now I have to wait for the logger to finish logging the results
	    	synchronized (this)
			{
	    		// The loop re-checks the flag, so a notify that came before wait() is not lost and
	    		// a spurious wakeup does not end the wait.
	    		while (resultsLogged == false)
	    		{
	    			wait();
	    		}
			}
	    	// reset the flag
	    	resultsLogged = false;
			
	    	System.out.println("... Experiment manager is continuing with the rest of experiments");
		} catch (InterruptedException iexc)
		{
			System.out.println("Error stopping Logger thread");
			iexc.printStackTrace();
		}
	}
	
	// I put this here, because if i put it within the previous mehtod
	// i get a race condition between experiemtn manager and logger...
	 public synchronized void allResultsLogged(boolean value)
		{
		    // Sets true whatever value is passed, under the same monitor that stopLogger waits on.
		    this.resultsLogged = true;
		    notifyAll();
		}

	
	/**
	 * Each round waits for pause, purges every server in use, waits for all purgers, then unpauses
	 * the clients. The loop ends only after a round in which the finished count reached
	 * NUMBER_OF_CLIENTS. If all clients have finished before entry, no round runs.
	 */
	private void maintenanceMode() {

		// NOW WAIT FOR ALL CLIENTS TO FINISH their quota
		// and purge the databases
		try {
			while (finishedClientsCount != NUMBER_OF_CLIENTS) {
				// When pause is truned on, all clients are paused
				// while the databses are being purged
				synchronized (this) {
					while (pause == false) {
						System.out
								.println("Waiting for " + PURGE_THRESHOLD + " number of commits, before \"Purging\"");
						wait();
					}
				}

				System.out
						.println("Number of committed txns executed by all clients so far is: "
								+ globalSuccessfulTxnCnt);
				System.out.println("Number of finished clients is "
						+ finishedClientsCount);

				// Stop pausing the clients
				pause = false;
				// Reset the clients paused counter
				pausedClientsCnt = 0;

				// Purge the databases in order to eliminate the superseded
				// tuples

				// Create and start the concurrent threads
				// The second server might be null,
				// but if not, do the purging for this server as well
				Purger purger1 = new Purger(this, s1ConMan);
				purger1.start();

				if (SERVER_2 != 0) {
					Purger purger2 = new Purger(this, s2ConMan);
					purger2.start();
				}

				
				// wait untill both threads report finishing the purging
				synchronized (this) {
					// Ends only after increasePurgedCnt has been called NUMBER_OF_BUFFERS times,
					// one per server chosen in setServers.
					while (numberOfPurgedDBs != NUMBER_OF_BUFFERS) {
						wait();
					}
				}
				// Reset the pruged counter here
				numberOfPurgedDBs = 0;
				
				// Unpause all clients for another round
				for (int m = 0; m < NUMBER_OF_CLIENTS; m++)
					clients[m].resetPause();
			}
		} catch (InterruptedException iexc) {
			iexc.printStackTrace();
		}

		// Cleared so the commit count of the next experiment starts from zero.
		globalSuccessfulTxnCnt = 0;
		
	}

	public synchronized void dbCompared(boolean value) {
		dbCompared = value;
		notifyAll();
	}

	/**
	 * The 10,000,000th commit, then the 20,000,000th and so on, pauses every client and raises its
	 * purge period.
	 */
	public synchronized void increaseSuccessfulTxns() {
		int txnCount = ++globalSuccessfulTxnCnt;
		// every PURGE_THRESHOLD-th commited transaction by any client
		// pauses the clients
		if (txnCount % PURGE_THRESHOLD == 0) {
			for (int i = 0; i < NUMBER_OF_CLIENTS; i++) {
				clients[i].setPause();
				// increase the purge period used by the database
				clients[i].incrementPurgePeriod();
			}
		}
	}

	// called from each client when it has paused
	public synchronized void clientPaused(int clientID) {
		// Pause mode starts only once every unfinished client has paused; for example, 4 clients
		// with 1 finished need 3 calls.
		pausedClientsCnt++;
		// only go into pause mode when all clients reached this point
		if (pausedClientsCnt == (NUMBER_OF_CLIENTS - finishedClientsCount)) // there
																			// are
																			// still
																			// running
																			// clients
		{
			pause = true;
			notifyAll();
		}
	}

	public synchronized void increasePurgedCnt() {
		numberOfPurgedDBs++;
		if (numberOfPurgedDBs == NUMBER_OF_BUFFERS)
			notifyAll();
	}

	// Called by an active server to purge the database
	public void purgeDB(ConnectionManager conMan) {

		int serverType = conMan.getConnectionType();

		// Codes match those in setServers. Firebird's have nothing to purge, and any other code
		// only prints.
		switch (serverType) {

		// PostgreSQL servers
		case ServerConnectionType.PG_JDBC:
		case ServerConnectionType.PG_JDBC_2: {

			try {
				Connection con = conMan.getConnection();
				con.setAutoCommit(true);
				Statement sta = con.createStatement();
				sta.close();
				con.setAutoCommit(false);
			} catch (SQLException sqle) {
				System.out.println("Error in executing purging for PG");
				sqle.printStackTrace();
			}
		}
			break;
		// nothing to purge for these servers
		case ServerConnectionType.IB_JDBC:
		case ServerConnectionType.IB_JDBC_2:
			break;
		default:
			System.out.println("Error in purgeDB - invalid server type");

		}

	}

	/**
	 * Also wakes maintenanceMode when every client still running is already paused, since a
	 * finishing client never pauses. For example, with 3 clients and 2 paused, the third finishing
	 * gives 2 == 3 - 1. When the last client finishes, pause becomes true and maintenanceMode runs
	 * one more purge round before its loop ends.
	 */
	public void incrementFinishedClients(int clientID) {
		synchronized (this) {
			finishedClientsCount++;
			if (finishedClientsCount == NUMBER_OF_CLIENTS
					|| pausedClientsCnt == (NUMBER_OF_CLIENTS - finishedClientsCount)) {
				System.out.println("All the clients have finished");
				pause = true;
				notifyAll();
			}
		}
	}

	/*
	 * Start an experiment by allocating space for the parameters and the
	 * measurements and creating the threads
	 */
	public void startExperiment(int expCnt, int expType) {

		ThreadGroup mainTG = Thread.currentThread().getThreadGroup();

		System.out.println("\nExperiment " + expCnt + " has just begun: "
				+ "\n" + "Thread group " + mainTG.getName() + " is "
				+ mainTG.toString() + " and has ESTIMATED "
				+ mainTG.activeCount() + " threads");

		mainTG.list();

		// set all the contants (passing the seed to be used by the randomTools)
		Constants.SetConstants(logDBConMan, s1ConMan, new RandomTools(SEED));

		// Log the experimental parameters to LogDB
		logExpParams(logDBConMan, expType, expCnt);

		// allocate the threads and clients
		// but ONLY as many as we specify
		// with the NUMBER_OF_CLIENTS parameter
		cThreads = new Thread[NUMBER_OF_CLIENTS];
		clients = new Client[NUMBER_OF_CLIENTS];

		// Define all the transactions profiles that are to be used for all clients
		generateTransactionProfiles();
		
		// Clients get 1-based IDs and seeds SEED, SEED+1 and so on; for example, client 3 gets
		// seed 4155.
		for (int i = 0; i < NUMBER_OF_CLIENTS; i++) {

			// one terminal window per client, when the transactions are to be shown
			if (UPDATE_GUI)
				tWindow = new TerminalWindow(i);

			// The home warehouse of a client is its ID modulo
			// the number of warehouses (a remainder of 0 maps to
			// the last warehouse)
			clients[i] = new Client(SEED + i, gui, SERVER_1 + SERVER_2, this,
					i + 1, tWindow, createHomeWID(i + 1,
							NUMBER_OF_WAREHOUSES), TXN_PROFILES[i]);

			// Threads are named "C1", "C2" and so on after the client ID.
			cThreads[i] = new Thread(clients[i], "C" + new Integer(i + 1));
		}

		// start running all the clients
		for (int i = 0; i < NUMBER_OF_CLIENTS; i++) {
			cThreads[i].start();
		}
	} // end startExperiment

	/**
	 * Reads the first NUMBER_OF_CLIENTS lines of the current profile file; later lines are
	 * ignored. Each line must be exactly five digits 1 to 5, such as "12345". Any other character
	 * or fewer digits exits the application. A longer line throws ArrayIndexOutOfBoundsException,
	 * and a missing line throws NullPointerException.
	 */
	private void generateTransactionProfiles() {
		// Every client has a fixed, pre-defined transactions profile
		// read from the profiles file, one line per client
		// One such profile can be for example: 12345, i.e.
		// the client will execute sequentially - NO, NEW, PA, RO, DE

		TXN_PROFILES = new int[NUMBER_OF_CLIENTS][5];
		String line = "";
		BufferedReader inputStream = null;
		try
		{
			inputStream = new BufferedReader(new FileReader(TXN_PROFILES_FILES[currentProfile]));
			// Read the whole file - The number of lines must be exactly
			// the same as the number of clients
			int txnCount = 0;
			for (int h = 0; h < NUMBER_OF_CLIENTS; h++)
			{
				// read the next line from the file
				line = inputStream.readLine();
				
				System.out.println(line);
				System.out.println(h);
				
				// read all the transactions one by one from each line
				// Make sure that there are only 5 of them
				// Also make sure that indeed these are numbers and nothing else
				int txnType = 0;
				for (int i = 0; i < line.length(); i++)
				{
					// Change the char to corresponding digit
					txnType = line.charAt(i) - '0';
					
					// Check if the read "transaction" is valid
					if (txnType < 1 || txnType > 5)
					{
						System.out.println("Wrong transaction type specified" + "\n" + 
								"Exiting the application");
						System.out.println("Transaction type is:" + txnType);
						System.exit(0);
					}
					// set the transaction to be executed in immediate sequence
					TXN_PROFILES[h][i] = txnType;
					txnCount++;
				}// end (for) 5 transactions for the current profile line
				
				// Check to see if the line had 5 transactions
				if (txnCount != 5)
				{
					System.out.println("Number of tranasctions in the profile is less than 5" + 
							"\n" + "Exiting the application");
					
					System.exit(0);
				}
				
				// reset the transactions count for the next profile line
				txnCount = 0;
				
			}// end (for) all clients and their profiles
		} catch (IOException ioex)
		{
			ioex.printStackTrace();
			System.exit(0);
		}finally
		{
			// close the file
			try
			{
				inputStream.close();
			} catch (IOException ioexc)
			{
				ioexc.printStackTrace();
				System.exit(0);
			}
		}// end (finally) close the file
		
	}// end generateTransactionProfiles

	/**
	 * With 10 warehouses, client 3 gets 3, client 10 gets 10 and client 11 gets 1.
	 */
	private int createHomeWID(int clientID, int whCount) {
		// map the client to a warehouse by its ID
		int homeWID = clientID % whCount;
		if (homeWID == 0)
			homeWID = whCount;

		return homeWID;
	}

	private void logExpParams(ConnectionManager cm, int expType,
			int repetition_id) {
		Connection con = cm.getConnection();
		Statement sta = null;
		try {
			// Statement create
			sta = con.createStatement();
			// Without a second server, SERVER_2 is stored as NULL rather than 0. The insert is
			// committed explicitly.
			if (SERVER_2 != 0) {
				sta.executeUpdate("INSERT INTO LogExperimentParameters "
						+ "(NUMBER_OF_CLIENTS, EXPERIMENT_TYPE, REPETITION_ID, NUMBER_OF_TRANSACTIONS, "
						+ "SEED, NUMBER_OF_BUFFERS, SERVER_1, SERVER_2, NUMBER_OF_WHOUSES, "
						+ "PURGE_THRESHOLD) " + "VALUES (" + NUMBER_OF_CLIENTS
						+ ", " + expType + ", " + repetition_id + ", "
						+ NUMBER_OF_TRANSACTIONS + ", " + SEED + ", "
						+ NUMBER_OF_BUFFERS + ", " + SERVER_1 + ", " + SERVER_2
						+ ", " + NUMBER_OF_WAREHOUSES + ", " + PURGE_THRESHOLD + ")");
			} else {
				sta.executeUpdate("INSERT INTO LogExperimentParameters "
						+ "(NUMBER_OF_CLIENTS, EXPERIMENT_TYPE, REPETITION_ID, NUMBER_OF_TRANSACTIONS, "
						+ "SEED, NUMBER_OF_BUFFERS, SERVER_1, SERVER_2, NUMBER_OF_WHOUSES, "
						+ "PURGE_THRESHOLD) " + "VALUES (" + NUMBER_OF_CLIENTS
						+ ", " + expType + ", " + repetition_id + ", "
						+ NUMBER_OF_TRANSACTIONS + ", " + SEED + ", "
						+ NUMBER_OF_BUFFERS + ", " + SERVER_1 + ", " + "NULL" 
						+ ", " + NUMBER_OF_WAREHOUSES + ", " + PURGE_THRESHOLD + ")");
			}
			sta.close();
			con.commit();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}

	/*
	 * Prepare the servers and the log DB for the next experiment
	 */
	public void newExperiment(int sameExperimentCnt, int expType, int profileFileID) {
		int status = -1;

		String backupName = "";

		RemoteClient rc = new RemoteClient(expType);
		
		// For example, with sameExperimentCnt 1, types 128+0 and the current settings:
		// "galroria1_128+0_10Ws_1Cs_100000Txns_PURGE_10000000_YESThink_nanoTime".
		backupName = "galroria" + sameExperimentCnt + "_" + SERVER_1 + "+"
				+ SERVER_2 + "_" + NUMBER_OF_WAREHOUSES + "Ws" + "_"
				+ NUMBER_OF_CLIENTS + "Cs" + "_" + NUMBER_OF_TRANSACTIONS + "Txns";

		backupName = backupName + "_" + "PURGE_" + PURGE_THRESHOLD;

		if (THINK_TIME)
			backupName = backupName + "_" + "YESThink";
		else
			backupName = backupName + "_" + "NOThink";

		if (Constants.IS_TIME_RECORDING_NANO_PRECISION)
			backupName = backupName + "_" + "nanoTime";
		else
			backupName = backupName + "_" + "milliTime";

		status = rc.prepareServers(backupName);
		status += rc.prepareLogDB(sameExperimentCnt, false, profileFileID);

		// The run continues only if the two preparation statuses add up to 0.
		if (status != 0) {
			System.out
					.println("Error - status variable in ExperimentManager is "
							+ status + "\n Exiting application");
			System.exit(0);
		}

		if (sameExperimentCnt < 1) {
			System.out.println("Experiment " + sameExperimentCnt + " of type "
					+ SERVER_1 + "+" + SERVER_2 + " finished successfully");
		} else if (sameExperimentCnt == 1) {
			System.out
					.println("Experiment " + sameExperimentCnt + " of type "
							+ SERVER_1 + "+" + SERVER_2
							+ " finished successfully" + "\n");

			System.out.println("ALL " + sameExperimentCnt + " EXPERIMENTS OF TYPE "
					+ SERVER_1 + "+" + SERVER_2 + " FINISHED SUCCESSFULLY"
					+ "\n");
		}

	} // end newExperiment()

	// combined experiment types are the sum of the two server types
	private void setServers(int serversChosen) {
		// A combined type is the sum of two server codes, and NUMBER_OF_BUFFERS is the number of
		// servers that maintenanceMode waits for after purging. An unlisted type only prints;
		// SERVER_1, SERVER_2 and NUMBER_OF_BUFFERS keep their previous values.
		switch (serversChosen) {
		case ServerConnectionType.MSSQL_JDBC:
			SERVER_1 = ServerConnectionType.MSSQL_JDBC;
			SERVER_2 = 0;
			NUMBER_OF_BUFFERS = 1;
			break;
		case ServerConnectionType.IB_JDBC:
			SERVER_1 = ServerConnectionType.IB_JDBC;
			SERVER_2 = 0;
			NUMBER_OF_BUFFERS = 1;
			break;
		case ServerConnectionType.PG_JDBC:
			SERVER_1 = ServerConnectionType.PG_JDBC;
			SERVER_2 = 0;
			NUMBER_OF_BUFFERS = 1;
			break;
		case ServerConnectionType.IB_JDBC + ServerConnectionType.PG_JDBC:
			SERVER_1 = ServerConnectionType.IB_JDBC;
			SERVER_2 = ServerConnectionType.PG_JDBC;
			NUMBER_OF_BUFFERS = 2;
			break;
		case ServerConnectionType.IB_JDBC_2:
			SERVER_1 = ServerConnectionType.IB_JDBC_2;
			SERVER_2 = 0;
			NUMBER_OF_BUFFERS = 1;
			break;
		case ServerConnectionType.IB_JDBC + ServerConnectionType.IB_JDBC_2:
			SERVER_1 = ServerConnectionType.IB_JDBC;
			SERVER_2 = ServerConnectionType.IB_JDBC_2;
			NUMBER_OF_BUFFERS = 2;
			break;
		case ServerConnectionType.PG_JDBC_2:
			SERVER_1 = ServerConnectionType.PG_JDBC_2;
			SERVER_2 = 0;
			NUMBER_OF_BUFFERS = 1;
			break;
		case ServerConnectionType.PG_JDBC + ServerConnectionType.PG_JDBC_2:
			SERVER_1 = ServerConnectionType.PG_JDBC;
			SERVER_2 = ServerConnectionType.PG_JDBC_2;
			NUMBER_OF_BUFFERS = 2;
			break;
		case ServerConnectionType.IB_JDBC_2 + ServerConnectionType.PG_JDBC_2:
			SERVER_1 = ServerConnectionType.IB_JDBC_2;
			SERVER_2 = ServerConnectionType.PG_JDBC_2;
			NUMBER_OF_BUFFERS = 2;
			break;
		default:
			System.out.println("Not supported combination of servers");

		}// end switch (expType)
	} // end setServers

	/**
	 * Returns the current log, which run() replaces after each experiment.
	 */
	public LogVector getLogVector() {
		return theLog;
	}

}// end class ExperimentManager
