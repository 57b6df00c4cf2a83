package galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * A TPC-C+ experiment as File > Start on the first tab runs it, against the local PostgreSQL
 * TPC-C database (type 128) and log database (type 256), made short by the test alone.
 */
public class ExperimentManagerTest {

	private static final int TRANSACTIONS = 40;

	@Test
	public void experimentRunsEveryTransactionAndLogsIt() throws Exception {
		int lastID = Support.queryInt(256, "SELECT COALESCE(MAX(LCT_ID), 0) FROM LogTransactions WHERE LCT_CLIENT_ID = ?", 1);
		String runs = "SELECT COUNT(*) FROM LogExperimentParameters WHERE NUMBER_OF_TRANSACTIONS = ? AND SERVER_1 = ?";
		int runsLogged = Support.queryInt(256, runs, TRANSACTIONS, 128);
		int orders = Support.queryInt(128, "SELECT COUNT(*) FROM Order_");
		int payments = Support.queryInt(128, "SELECT COUNT(*) FROM History");

		int transactions = ExperimentManager.TRANSACTIONS_COUNT[0];
		double[] thinkTimes = ExperimentManager.MIN_MEAN_THINK_TIMES[0].clone();
		ExperimentManager.TRANSACTIONS_COUNT[0] = TRANSACTIONS;
		Arrays.fill(ExperimentManager.MIN_MEAN_THINK_TIMES[0], 1);
		GUI gui = Support.newGUI();
		String printed;
		try {
			printed = Support.printed(() -> new ExperimentManager(gui).run());
		} finally {
			ExperimentManager.TRANSACTIONS_COUNT[0] = transactions;
			System.arraycopy(thinkTimes, 0, ExperimentManager.MIN_MEAN_THINK_TIMES[0], 0, thinkTimes.length);
		}
		assertTrue(printed.contains("Client 1 finished"));
		assertTrue(printed.contains("\nALL EXPERIMENTS FINISHED"));

		// one client, so no conflicts: every transaction is logged once, under the next ids
		String logged = "SELECT COUNT(*) FROM LogTransactions WHERE LCT_CLIENT_ID = ? AND LCT_ID > ?";
		assertEquals(TRANSACTIONS, Support.queryInt(256, logged, 1, lastID));
		assertEquals(lastID + TRANSACTIONS, Support.queryInt(256, "SELECT MAX(LCT_ID) FROM LogTransactions WHERE LCT_CLIENT_ID = ?", 1));
		String withoutStatements = logged + " AND NOT EXISTS (SELECT 1 FROM LogClientSQLs "
				+ "WHERE LCS_CLIENT_ID = LCT_CLIENT_ID AND LCS_TXN_ID = LCT_ID AND LCS_SQL = ?)";
		assertEquals(0, Support.queryInt(256, withoutStatements, 1, lastID, "BEGIN"));
		assertEquals(runsLogged + 1, Support.queryInt(256, runs, TRANSACTIONS, 128));
		assertTrue(Support.queryInt(128, "SELECT COUNT(*) FROM Order_") > orders);
		assertTrue(Support.queryInt(128, "SELECT COUNT(*) FROM History") > payments);

		boolean[] passed = Support.checks(gui, 128);
		for (int n = 1; n <= 12; n++)
			assertTrue(gui.cPaneArea.getText(), passed[n - 1]);
		gui.dispose();
	}
}
