/*
 * Runs the ExperimentManager's purge for one ConnectionManager on its own thread, then increments
 * the purged count.
 */
package galroria;

public class Purger extends Thread {
	
	private ExperimentManager expMng;
	private ConnectionManager conMan;
	
	public Purger( ExperimentManager eMng, ConnectionManager cMan ){
		expMng = eMng;
		conMan = cMan;
	}
	
	@Override
	public void run(){
		expMng.purgeDB( conMan );
		expMng.increasePurgedCnt();
	}
}
