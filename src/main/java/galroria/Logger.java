/*
 * Drains a LogVector into the database on its own thread. run polls the log, writing and removing
 * a snapshot whenever entries exist; once endExperiment sets the flag, it writes what remains and
 * reports to the ExperimentManager. runLoggingInTheEndOfExperiment instead waits for endExperiment
 * and writes everything in one pass. Both waits use this object's monitor, which endExperiment
 * notifies.
 */
package galroria;

public class Logger implements Runnable {
	public final static int LOGGER_PAUSE_INTERVAL = 500;
	private ExperimentManager expMng;
	private LogVector theLog;
	/**
	 * Volatile, so the outer loop sees the flag outside the synchronized block.
	 */
	private volatile boolean experimentEnd;
	
	public Logger( ExperimentManager eMng, LogVector log){
		this.expMng = eMng;
		this.theLog = log;
		this.experimentEnd = false;
	}

	@Override
	public void run (){
		runContinuousLogging();
	}
	
	private void runContinuousLogging(){
	
		try{
			
			while ( !experimentEnd ){
				synchronized(this){
					// The timed wait rechecks the size every 500 ms, because appending to the log
					// does not notify this monitor.
					while ( theLog.size() == 0 && experimentEnd != true )
						// stay inactive until LOGGER_PAUSE_INTERVAL miliseconds before checking theLog log again
						wait(LOGGER_PAUSE_INTERVAL);
				}//end of sychronized block
			
			//commit everything logged so far
				theLog.logExecutedTransactions(new Integer(
				ExperimentManager.SERVER_1 +
				ExperimentManager.SERVER_2), true);
			}//end of while
			
			System.out.println("Logger thread is logging the remaining data ...");
			// log the remaining data
			theLog.logExecutedTransactions(new Integer(
					ExperimentManager.SERVER_1 +
					ExperimentManager.SERVER_2), false);
			System.out.println("... Logger thread has finished logging all data");
			System.out.println("Logger thread is notifying the ExperimentManager of finsihed logging ...");
			// notify the manager of finished logging
			expMng.allResultsLogged( true );
			System.out.println("... Logger thread has successfully notified the Experiment Manager of finished logging");
		}catch(InterruptedException iexc){
			// An interrupt ends the thread with no final pass and no call to allResultsLogged.
			if ( experimentEnd ) System.out.println("Experiment end - Logger thread interrupted!!!");
			else{ System.out.println("Logger thread interrupted for unknown reason!!!\n Exiting the application");
				  iexc.printStackTrace();
			}
		}
	}
	
	public void runLoggingInTheEndOfExperiment(){
		
		try {
			synchronized(this){
				while( experimentEnd != true )
					wait();
			}
			experimentEnd = false;
			System.out.println("The end of experiment has been reached - logger thread is logging the data ...");
			theLog.logExecutedTransactions(new Integer(
					ExperimentManager.SERVER_1 +
					ExperimentManager.SERVER_2), false);
			System.out.println("... Logger thread has finished logging the data");
			System.out.println("Logger thread is notifying the ExperimentManager of finsihed logging ...");
			// notify the manager of loggin being finished
			expMng.allResultsLogged( true );
			System.out.println("... Logger thread has successfully notified the Experiment Manager of finished logging");
		} catch (InterruptedException iexc){
			if ( experimentEnd ) System.out.println("Experiment end - Logger thread interrupted");
			else{ System.out.println("Logger thread interrupted for unknown reason!!!\n Exiting the application");
				  iexc.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Holds the monitor so that notifyAll wakes both waiting methods.
	 */
	synchronized public void endExperiment(){
		experimentEnd = true;
		notifyAll();
	}
	
}
