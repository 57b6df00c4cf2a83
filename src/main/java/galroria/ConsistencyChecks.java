package galroria;

/**
 * Runs the checks on its own connection in a fixed order, keeping one SQLStatementLog per check in
 * ccLog for display and for logging to the database.
 */
public class ConsistencyChecks {
	// attributes
	private LogVector ccLog;	
	private ConnectionManager conMan;

	private GUI gUI;
	
	private int serverType;
	
	public ConsistencyChecks(int serverType, GUI gUI) {
	    
	    // ConnectionManager throws when it cannot connect; the error is printed and the later
	    // fields stay null.
	    try
	    {
			this.serverType = serverType;
			
		    // establish a connection		
		    conMan = new ConnectionManager(serverType);
		    
		    // create the Consistency Checks Log
		    ccLog = new LogVector(100,100);

		    this.gUI = gUI;
	   }
	   catch (Exception e)
	   {
		   System.out.println("Error: " + e);		   
	   }
	}
	/**
	*  Performs the TPC-C Consistency Checks
	*/
	public void CCs() {
		// gUI must be non-null; it is used before any check runs.
		gUI.getCPaneArea().append("\nCONSISTENCY CHECKS STARTED............");
		gUI.getCPaneArea().append("\n");
		/** Create an instance of the ConsistencyManager class **/
		ConsistencyManager cm = new ConsistencyManager(conMan, gUI);
		/** Perform the consistency checks **/		
		// create a log for each check, to be filled by the CC method
		
		SQLStatementLog log = new SQLStatementLog("CC1");	
		cm.CC1(log);
		// add to log vector
		ccLog.add(log);
		
		log = new SQLStatementLog("CC2");		
		cm.CC2(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC3");
		cm.CC3(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC4");	
		cm.CC4(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC5");	
		cm.CC5(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC6");	
		cm.CC6(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC7");	
		cm.CC7(log);
		ccLog.add(log);						
		
		log = new SQLStatementLog("CC8");	
		cm.CC8(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC9");	
		cm.CC9(log);
		ccLog.add(log);
		
		// CC10 depends on the RDBMS
		switch (serverType) {
			case ServerConnectionType.MSSQL_ODBC :
			case ServerConnectionType.MSSQL_JDBC : 
				log = new SQLStatementLog("CC10_MSSQL");	
				cm.CC10_MSSQL(log);
				ccLog.add(log);
				break;
				
			case ServerConnectionType.IB_ODBC : 
			case ServerConnectionType.IB_JDBC :
			case ServerConnectionType.IB_JDBC_2 : 
				log = new SQLStatementLog("CC10_FB");			
				cm.CC10_FB(log);
				ccLog.add(log);
				break;
				
			case ServerConnectionType.PG_ODBC:
			case ServerConnectionType.PG_JDBC :
			case ServerConnectionType.PG_JDBC_2 :
				log = new SQLStatementLog("CC10_PG");	
				// PostgreSQL and Oracle share one check; only the log name tells them apart.
				cm.CC10_PGOracle(log);
				ccLog.add(log);
				break;
				
			case ServerConnectionType.Oracle_ODBC:
			case ServerConnectionType.Oracle_JDBC : 
				log = new SQLStatementLog("CC10_Oracle");	
				cm.CC10_PGOracle(log);
				ccLog.add(log);
				break;							
		} // end switch
		
		log = new SQLStatementLog("CC11");	
		cm.CC11(log);
		ccLog.add(log);
		
		log = new SQLStatementLog("CC12");	
		cm.CC12(log);
		ccLog.add(log);
		
		gUI.getCPaneArea().append("\n............CONSISTENCY CHECKS FINISHED\n\n");
		
		/** Display the results **/
		ccLog.outLogsToConsole(gUI.getCPaneArea(), serverType);
	} // end CCs
	
	/**
	*  Logs the results of the Consistency Checks to the log database
	*/
	public void LogCCToDB() {
		gUI.getCPaneArea().append("\nLOGGING CONSISTENCY CHECKS TO DB STARTED............");
		// Always uses the log database's connection type. Errors are printed, and the finished
		// message is still appended.
		try {
			/** Create an instance of a ConnectionManager Object to coinnect to the results DB **/
			ConnectionManager cm	=	new ConnectionManager(ExperimentManager.LOG_DB);
			
			/** Log the results of Consistency Checks **/
			ccLog.logCC(cm.getConnection(), serverType);	
						
		} catch (Exception e) {
			System.out.println("error in LogCCtoDB: "+e);
		} // end try-catch
		gUI.getCPaneArea().append("\n............LOGGING CONSISTENCY CHECKS TO DB FINISHED");
	} // end LogCCtoDB
}// end ConsistencyChecks
