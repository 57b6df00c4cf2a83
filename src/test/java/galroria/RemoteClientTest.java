/*
 * Starts RemoteServerStandIn in an RMI registry on this machine once for the class, then checks
 * both ways of preparing the next experiment against it. newExperiment's printed output must
 * contain the expected steps in the given order, and RemoteTest.prepareNextExperiment must return
 * 0.
 */
package galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Preparing the next experiment over RMI, against the remote server stand-in and the master
 * database procedures' stand-in on this machine.
 */
public class RemoteClientTest {

	@BeforeClass
	public static void startRemoteServer() throws Exception {
		// Creates the registry on the default port, which can be done only once per JVM, hence
		// once per class.
		RemoteServerStandIn.main(new String[0]);
	}

	@Test
	public void newExperimentPreparesTheServersAndBacksUpTheLogDatabase() throws Exception {
		// the state that a finished PG1 run leaves
		ExperimentManager.SERVER_1 = 128;
		ExperimentManager.SERVER_2 = 0;
		ExperimentManager.NUMBER_OF_CLIENTS = 1;
		ExperimentManager.NUMBER_OF_TRANSACTIONS = 100000;
		String printed = Support.printed(() -> new ExperimentManager(null).newExperiment(1, 128, 1));
		String[] steps = {"Remote server found on 192.168.1.165",
				"(DBMS type 1): restore the databases from galroria", "(DBMS type 1): stop the DBMS",
				"(DBMS type 1): restart the machine",
				"Backing up to: C:/Users/Administrator/Documents/CSR/WORKSTATION/logtpc_c_backups/"
						+ "logtpc_c1_128+0_10Ws_1Cs_100000Txns_PURGE_10000000_YESThink_PROFILE_1.bkp",
				"Restoring from: C:/Program Files/Microsoft SQL Server/MSSQL10.MSSQLSERVER/MSSQL/Backup/logtpc_c.bak",
				"Experiment 1 of type 128+0 finished successfully"};
		int at = 0;
		for (String step : steps) {
			// Each step is searched from where the previous one was found, so the steps must
			// appear in this order.
			at = printed.indexOf(step, at);
			assertTrue(step + " in " + printed, at >= 0);
		}
	}

	@Test
	public void nextExperimentStartsTheRemoteDBMS() {
		assertEquals(0, new RemoteTest(1).prepareNextExperiment(1));
	}
}
