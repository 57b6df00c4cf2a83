package galroria;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * Stand-in for the remote server program that runs on each database server machine, which
 * RemoteClient and RemoteTest drive over RMI. It is bound as "RemoteServer" in an RMI registry on
 * this machine; each method prints what the real machine would do and returns status 0. It
 * restores, backs up, stops, starts and restarts nothing. The lines it printed are its data.
 */
public class RemoteServerStandIn extends UnicastRemoteObject implements RemoteServer {

	private Vector data = new Vector();
	private Integer dbmsType = new Integer(0);

	public RemoteServerStandIn() throws RemoteException {
		super();
	}

	private Integer tell(String what) {
		String line = "RemoteServer stand-in (DBMS type " + dbmsType + "): " + what;
		System.out.println(line);
		data.add(line);
		return new Integer(0);
	}

	public int getDataNum() throws RemoteException {
		return data.size();
	}

	public String getData(int x) throws RemoteException {
		return (String) data.get(x);
	}

	public Integer restoreServerDBs(String spArgs) throws RemoteException {
		return tell("restore the databases from " + spArgs);
	}

	public Integer backupServerDBs(String spArgs) throws RemoteException {
		return tell("back up the databases to " + spArgs);
	}

	public Integer restoreDummiesDBs() throws RemoteException {
		return tell("restore the dummy databases");
	}

	public Integer vacuumPGDBs() throws RemoteException {
		return tell("vacuum the PostgreSQL databases");
	}

	public Integer stopServers() throws RemoteException {
		return tell("stop the DBMS");
	}

	public Integer startServers() throws RemoteException {
		return tell("start the DBMS");
	}

	public void setDBMS(Integer dbmsType) throws RemoteException {
		this.dbmsType = dbmsType;
		tell("DBMS set");
	}

	public Integer restart() throws RemoteException {
		return tell("restart the machine");
	}

	public Integer sweepIBDBs() throws RemoteException {
		return tell("sweep the InterBase databases");
	}

	public static void main(String[] args) throws Exception {
		Registry registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		registry.rebind("RemoteServer", new RemoteServerStandIn());
		System.out.println("RemoteServer stand-in bound in the RMI registry on port " + Registry.REGISTRY_PORT);
	}
}
