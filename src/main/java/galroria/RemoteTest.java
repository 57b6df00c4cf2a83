/*
 * Looks up one or two RemoteServer objects over RMI for an experiment code from 0 to 6, then
 * starts their DBMSs for the next run. The constructor and prepareNextExperiment both fill the
 * list through checkRemoteServers and findServer. findServer retries a failed lookup after
 * FIND_RMI_SERVER_DELAY, so both can block until the servers appear.
 */
package galroria;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;

public class RemoteTest{

	private ArrayList remoteServers;
	private Connection masterDBCon;
	private Connection logtpc_cDBCon;

	private boolean connected;

	private int dbmsType1;
	private int dbmsType2;

	private int experimentType;

	public RemoteTest(int experimentType){
		this.experimentType = experimentType;
		this.remoteServers = new ArrayList();
		this.checkRemoteServers(experimentType);
	}

	// dbmsType: 1 = PostgreSQL, 2 = InterBase
	private void checkRemoteServers(int experimentType) {
		// Codes 0, 3 and 4 need two servers, with HOST_NAME_1 looked up first. Codes 1, 2, 5 and 6
		// need one. Any other code leaves the list empty.
		switch (experimentType ) {
		case 0:
			dbmsType1 = 1;
			dbmsType2 = 2;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType2);
			break;
		case 1:
			dbmsType1 = 1;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			break;
		case 2:
			dbmsType1 = 2;
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType1);
			break;
		case 3:
			dbmsType1 = 1;
			dbmsType2 = 1;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType2);
			break;
		case 4:
			dbmsType1 = 2;
			dbmsType2 = 2;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType2);
			break;
		case 5:
			dbmsType1 = 1;
			this.findServer(ExperimentManager.HOST_NAME_2, dbmsType1);
			break;
		case 6:
			dbmsType1 = 2;
			this.findServer(ExperimentManager.HOST_NAME_1, dbmsType1);
			break;
		default:
			break;
		}

	}
	
	private void findServer(String hostName, int dbmsType){
		RemoteServer rs=null;	
		if (System.getSecurityManager() == null){
			System.setSecurityManager(new RMISecurityManager());
		}
		try{
			// If the system property galroria.host.<hostName> is set, it overrides the host in the
			// URL.
			rs = (RemoteServer)Naming.lookup( "//" + System.getProperty("galroria.host." + hostName, hostName) + "/RemoteServer");
			System.out.println("Remote server found");
			// A RemoteException from setDBMS falls into the retry branch below, so the lookup is
			// repeated before anything is listed.
			rs.setDBMS(new Integer(dbmsType));
			this.remoteServers.add(rs);
		}
		catch(NotBoundException nbe){
			System.out.println("Remote Server name not currently bound");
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
			System.out.println("Remote Registry could not be contacted");	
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
	 * Clears the list and looks the servers up again, so proxies from the constructor or an
	 * earlier run are replaced rather than added to. Each server is started in turn, and the first
	 * nonzero status is returned at once. Otherwise it waits for PostgreSQL where needed and
	 * returns the last status, or -1 if no server was listed.
	 */
	public int prepareNextExperiment(int expCount){
		Integer status = new Integer(-1);
		//check that all servers worked normally
		try{
			this.remoteServers.clear();
			this.checkRemoteServers(this.experimentType);
			
			for(int i=0; i<this.remoteServers.size(); i++){
				System.out.println("Starting remote DBMS(s)");
				System.out.println(status);
				status = ((RemoteServer) this.remoteServers.get(i)).startServers();
				System.out.println(status);
				if(status.intValue()!=0) //tansact error occured
					return status;
			}

			// These are exactly the codes whose setup includes dbmsType 1 (PostgreSQL): 0, 1, 3
			// and 5.
			switch(this.experimentType){
			case 0:
			case 1:
			case 3:
			case 5:
				//run "pause" because after the restart the PostgreSQL takes 10 sec to start
				//pause the remote client(s) machine(s)
				try{
					System.out.println("RemoteClient sleeping for 10000msec until PG7.4 server starts");
					Thread.sleep(ExperimentManager.PG7_4_START_DELAY);
				}catch(InterruptedException iexc){
					System.out.println("Interrupted exception in the RemoteClient");
				}
				break;
			default:
				break;
			}
			System.out.println("Remote method status is " + status);
		}catch(Exception e){
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Only prints a message and makes no RMI call.
	 */
	public static void main(String[] args){
		System.out.println("RemoteClient sleeping for 10 sec until PG7.4 server starts");
	}
}
