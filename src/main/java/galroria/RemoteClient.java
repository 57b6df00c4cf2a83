/*
 * Drives the remote side of an experiment over Java RMI and a SQL Server JDBC connection. The
 * constructor looks up one or two RemoteServer objects chosen by the experiment type, tells each
 * its DBMS, and lists them in lookup order. prepareLogDB backs up and restores a log database
 * through stored procedures on the master connection. Only the constructor fills the list.
 * prepareServers, purgeIB and startRemoteDBMSs call the listed servers and clear the list whenever
 * they do not return early, so later calls on the same instance find it empty.
 */
package galroria;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class RemoteClient  {

	/**
	 * Index 0 was looked up with dbmsType1 and index 1 with dbmsType2, and startRemoteDBMSs labels
	 * the servers by that pairing.
	 */
	private ArrayList remoteServers;
	/**
	 * backupLogDB and restoreLogDB need this open; checkConnect("master") opens it and
	 * prepareLogDB closes it.
	 */
	private Connection masterDBCon;
	private Connection logtpc_cDBCon;

	private boolean connected;
	
	private int dbmsType1;
	private int dbmsType2;
	
	private int experimentType;

	/**
	 * This may block for a long time, since findServer keeps retrying while a server is unbound or
	 * its registry is unreachable.
	 */
	public RemoteClient(int experimentType){
		this.experimentType = experimentType;
		this.remoteServers = new ArrayList();
		this.checkRemoteServers(experimentType);
	}

	// dbmsType: 1 = PostgreSQL, 2 = InterBase
	private void checkRemoteServers(int experimentType) {
		// A sum of two constants selects a two-server setup, where HOST_NAME_1 is looked up first
		// and so becomes index 0. An unknown type leaves the list empty, so the later calls return
		// -1 without any remote call.
		switch (experimentType ) {
		case ServerConnectionType.IB_JDBC:
			dbmsType1 = 2;
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType1);
			break;
		case ServerConnectionType.PG_JDBC:
			dbmsType1 = 1;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			break;
		case ServerConnectionType.IB_JDBC + ServerConnectionType.PG_JDBC:
			dbmsType1 = 1;
			dbmsType2 = 2;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType2);
			break;
		case ServerConnectionType.IB_JDBC_2:
			dbmsType1 = 2;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			break;
		case ServerConnectionType.IB_JDBC + ServerConnectionType.IB_JDBC_2:
			dbmsType1 = 2;
			dbmsType2 = 2;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType2);
			break;
		case ServerConnectionType.PG_JDBC_2:
			dbmsType1 = 1;
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType1);
			break;
		case ServerConnectionType.PG_JDBC + ServerConnectionType.PG_JDBC_2:
			dbmsType1 = 1;
			dbmsType2 = 1;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType2);
			break;
		default:
			System.out.println("Server Combination NOT reckognized");
			break;
		}
		
	}
	
	/**
	 * Returns -1 when the master connection cannot be opened. Otherwise it backs up to a file
	 * named from expCount, both server names, the warehouse, client and transaction counts, the
	 * purge threshold and profileFileID, then restores from RESTORE_FILE only if the backup
	 * returned 0. With restoreOnly it only restores. The result is the last stored-procedure
	 * value, and an opened connection is always closed before returning.
	 */
	public int prepareLogDB(int expCount, boolean restoreOnly, int profileFileID){
		int exitValue = -1;
		if(checkConnect("master")){
			if(!restoreOnly){
				exitValue = backupLogDB("C:/Users/Administrator/Documents/CSR/WORKSTATION/logtpc_c_backups/logtpc_c" + expCount + "_" + ExperimentManager.SERVER_1 +
						"+" + ExperimentManager.SERVER_2 + "_" + ExperimentManager.NUMBER_OF_WAREHOUSES + "Ws_" + ExperimentManager.NUMBER_OF_CLIENTS + "Cs_" 
						+ ExperimentManager.NUMBER_OF_TRANSACTIONS + "Txns" + "_" + "PURGE_" +  ExperimentManager.PURGE_THRESHOLD +"_" + "YESThink" + "_" +
						"PROFILE_" + new Integer(profileFileID) + ".bkp");
				if(exitValue == 0){
					exitValue = restoreLogDB(ExperimentManager.RESTORE_FILE);
				}
			}else{
				exitValue = restoreLogDB(ExperimentManager.RESTORE_FILE);
			}
			this.closeConnection(this.masterDBCon);
		}
		return exitValue;
	}
	
	/**
	 * Loads the SQL Server JDBC driver class, then opens the connection named by db ("master" or
	 * "logtpc_c", in any case) into the matching field. Any failure is printed and yields false.
	 */
	private boolean checkConnect(String db){		
		try{
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			if(db.equalsIgnoreCase("master")){
				this.masterDBCon = new galroria.ConnectionManager(ServerConnectionType.MSSQL_JDBC_MASTER).getConnection();
			}else if(db.equalsIgnoreCase("logtpc_c")){
				this.logtpc_cDBCon = new galroria.ConnectionManager(ExperimentManager.LOG_DB).getConnection();
			}
			this.connected = true;
			System.out.println("Connected to " + db + " DB");
			
		}catch(ClassNotFoundException cnfe){
			System.err.println("Couldn't locate the driver class: " + cnfe);
			cnfe.printStackTrace();
			this.connected = false;
		}
		catch(Exception e){
			System.err.println("Exception creating the connection to database " + db + " : " + e);
			e.printStackTrace();
			this.connected = false;		
		}		
		return this.connected;
	}
	
	private void closeConnection(Connection conn){
		try{
			conn.close();
		}catch(SQLException sqle){
			System.out.println("ERROR closing the connection" + conn);
		}
	}
	
	/**
	 * Calls the restoreLogtpc_c procedure with spArgs as its only parameter and returns its update
	 * count, or -1 after an SQLException. masterDBCon must already be open.
	 */
	public int restoreLogDB(String spArgs){
		System.out.println("Restoring from: " + spArgs + " ...");
		
		CallableStatement cStm;
		int sp_value = -1; 
		try{
			cStm = this.masterDBCon.prepareCall("{call restoreLogtpc_c (?) }");
			cStm.setString(1, spArgs);
			sp_value = cStm.executeUpdate();
			cStm.close();
		}catch(SQLException sqle){
			System.out.println("Error in executing restoreLogtpc_c sp: " + sqle);
			sqle.printStackTrace();
		}
		System.out.println("Completed restoring");
		return sp_value;
	}
	
	/**
	 * Works like restoreLogDB but calls backupLogtpc_c; prepareLogDB restores only when this
	 * returns 0.
	 */
	public int backupLogDB(String spArgs){
		System.out.println("Backing up to: " + spArgs + " ...");
		
		CallableStatement cStm;
		int sp_value = -1; 
		try{
			cStm = this.masterDBCon.prepareCall("{call backupLogtpc_c (?) }");
			cStm.setString(1, spArgs);
			sp_value = cStm.executeUpdate();
			cStm.close();
		}catch(SQLException sqle){
			System.out.println("Error in executing backupLogtpc_c sp: " + sqle);
			sqle.printStackTrace();
		}
		System.out.println("Completed backing up");
		return sp_value;
	}

	/**
	 * If the name is unbound or the registry is unreachable, this waits 30 s and calls itself
	 * again. It returns only after a successful lookup or an exception of another kind. The server
	 * is added to the list once setDBMS has succeeded, so a retry does not list it twice.
	 */
	private void findServer(String hostName, int dbmsType){
		RemoteServer rs=null;	
		if (System.getSecurityManager() == null){
			System.setSecurityManager(new RMISecurityManager());
		}
		try{
			// If the system property galroria.host.<hostName> is set, its value replaces hostName
			// in the RMI URL.
			rs = (RemoteServer)Naming.lookup( "//" + System.getProperty("galroria.host." + hostName, hostName) + "/RemoteServer");
			System.out.println("Remote server found on " + hostName);
			// A RemoteException from setDBMS lands in the retry branch below, so the lookup itself
			// is repeated.
			rs.setDBMS(new Integer(dbmsType));
			this.remoteServers.add(rs);
		}
		catch(NotBoundException nbe){
			System.out.println("Remote Server name not currently bound on " + hostName);
			try{
				System.out.println("RemoteClient sleeping for 30 sec");
				Thread.sleep(ExperimentManager.FIND_RMI_SERVER_DELAY);
			}
			catch(InterruptedException iexc){
				System.out.println("Interrupted esxception in the RemoteClient");
				iexc.printStackTrace();
			}
			this.findServer(hostName, dbmsType);	
		}
		catch(RemoteException re){
			System.out.println("Remote Registry could not be contacted on " + hostName);	
			re.printStackTrace();
			try{
				System.out.println("RemoteClient sleeping for 30 sec");
				Thread.sleep(ExperimentManager.FIND_RMI_SERVER_DELAY);
			}
			catch(InterruptedException iexc){
				System.out.println("Interrupted exception in the RemoteClient");
				re.printStackTrace();
			}
			this.findServer(hostName, dbmsType);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs three phases over all listed servers: restore the TPC-C databases from TPCC_RESTORE,
	 * stop the DBMSs, then restart the machines. Every server finishes a phase before any server
	 * starts the next one. The first nonzero status is returned at once, and the list is left
	 * uncleared. An exception is printed, and the last status received is returned: 0 if an
	 * earlier call succeeded, -1 if none did. On success it waits SERVER_MACHINES_REBOOT_DELAY so
	 * the machines can go down, then clears the list.
	 */
	public int prepareServers(String backupFileName){
		Integer status = new Integer(-1);
		//check that all servers worked normally
		try{
			for(int i=0; i<this.remoteServers.size(); i++){
				status = ((RemoteServer) this.remoteServers.get(i)).restoreServerDBs(ExperimentManager.TPCC_RESTORE);
				if(status.intValue()!=0){ //some error occured
					System.out.println("Status is " + status.intValue() + " after restoring");
					return status;
				}
			}
			
			for(int i=0; i<this.remoteServers.size(); i++){
				status = ((RemoteServer) this.remoteServers.get(i)).stopServers();
				if(status.intValue() != 0){ //some error occured
					System.out.println("Status is " + status.intValue() + " after stopping DBMSs");
					return status;			
				}
			}

			for(int i=0; i<this.remoteServers.size(); i++){
				status = ((RemoteServer) this.remoteServers.get(i)).restart();
				if(status.intValue() != 0){ //some error occured
					System.out.println("Status is " + status.intValue() + " after restarting server machines");
					return status;			
				}
			}

			try{
				System.out.println("RemoteClient sleeping for " + new Integer(40) + " sec until server(s) machine(s) GO DOWN");
				Thread.sleep(ExperimentManager.SERVER_MACHINES_REBOOT_DELAY);
			}
			catch(InterruptedException iexc){
				System.out.println("Interrupted exception in the RemoteClient");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		this.remoteServers.clear();
		System.out.println("Remote method status is " + status);
		return status;
	}
	
	/**
	 * Only the first listed server sweeps its InterBase databases. An empty list throws inside the
	 * try and gives -1, and the list is cleared in every case.
	 */
	public int purgeIB(){
		Integer status = new Integer(-1);	
		try{
			status = ((RemoteServer) this.remoteServers.get(0)).sweepIBDBs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.remoteServers.clear();
		System.out.println("Remote method status is " + status);
		return status;
	}

	/**
	 * Starts each listed server's DBMS in list order. It returns the first nonzero status without
	 * waiting or clearing the list. With an empty list it returns -1.
	 */
	public int startRemoteDBMSs(){
		Integer status = new Integer(-1);
		try{
			for(int i=0; i<this.remoteServers.size(); i++){
				String dbType = "";
				if(i==0){
					dbType = (dbmsType1 == 1) ? "PG" : "IB";
				}else if(i==1){
					dbType = (dbmsType2 == 1) ? "PG" : "IB";
				}
				System.out.println("Starting remote " + dbType + " DBMS");

				status = ((RemoteServer) this.remoteServers.get(i)).startServers();
				if(status.intValue()!=0)
					return status;
			}

			// Every type whose setup includes a PostgreSQL server waits PG7_4_START_DELAY once all
			// starts have returned 0.
			switch(experimentType){
			case ServerConnectionType.PG_JDBC:
			case ServerConnectionType.IB_JDBC + ServerConnectionType.PG_JDBC:
			case ServerConnectionType.PG_JDBC_2:
			case ServerConnectionType.IB_JDBC + ServerConnectionType.PG_JDBC_2:
			case ServerConnectionType.PG_JDBC + ServerConnectionType.PG_JDBC_2:
				//run "pause" because after the restart the PostgreSQL takes 10 sec to start
				//pause the client machine
				try{
					System.out.println("RemoteClient sleeping for 10 sec until PG7.4 server starts");
					Thread.sleep(ExperimentManager.PG7_4_START_DELAY);
				}catch(InterruptedException iexc){
					System.out.println("Interrupted exception in the RemoteClient");
				}
				break;
			default:
				break;
			}
		}catch (Exception e) {
			System.out.println("Exception in starting remote DBMS");
			e.printStackTrace();
		}
		this.remoteServers.clear();
		return status;
	}
}
