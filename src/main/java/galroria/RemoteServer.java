/*
 * Declares the RMI operations that RemoteClient and RemoteTest call on each server machine. Every
 * method can throw RemoteException, and the callers treat any Integer status other than 0 as a
 * failure.
 */
package galroria;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteServer extends Remote{
	
	public int getDataNum() throws RemoteException;
	
	public String getData(int x) throws RemoteException;
	
	public Integer restoreServerDBs(String spArgs) throws RemoteException;
	
	public Integer backupServerDBs(String spArgs) throws RemoteException;
	
	public Integer restoreDummiesDBs() throws RemoteException;

	public Integer vacuumPGDBs() throws RemoteException;

	public Integer stopServers() throws RemoteException;

	public Integer startServers() throws RemoteException;
	
	/**
	 * The clients pass 1 for PostgreSQL or 2 for InterBase.
	 */
	public void setDBMS(Integer dbmsType) throws RemoteException;
	
	public Integer restart() throws RemoteException; 
	
	public Integer sweepIBDBs() throws RemoteException; 
}
