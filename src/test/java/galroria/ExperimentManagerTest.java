/*
 * Runs a shortened TPC-C+ experiment against the local databases and checks what it leaves in the
 * log database and the TPC-C tables, then checks that no finished client is lost when two threads
 * report at once, and that a log write blocked by a table lock is written on the next call. The
 * first test records counts before the run, shrinks the first profile's static settings only for
 * the run and puts them back in a finally block. The other two tests work on private state and the
 * log database directly.
 */
package galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * A TPC-C+ experiment as File > Start on the first tab runs it, against the local PostgreSQL
 * TPC-C database (type 128) and log database (type 256), made short by the test alone.
 */
public class ExperimentManagerTest {

	/**
	 * Size of the shortened run, and also the NUMBER_OF_TRANSACTIONS value its parameter row is
	 * looked up by afterwards.
	 */
	private static final int TRANSACTIONS = 40;

	@Test
	public void experimentRunsEveryTransactionAndLogsIt() throws Exception {
		// Highest id already logged for client 1, or 0 when there is none because of COALESCE; the
		// run's rows are then the ones above it.
		int lastID = Support.queryInt(256, "SELECT COALESCE(MAX(LCT_ID), 0) FROM LogTransactions WHERE LCT_CLIENT_ID = ?", 1);
		String runs = "SELECT COUNT(*) FROM LogExperimentParameters WHERE NUMBER_OF_TRANSACTIONS = ? AND SERVER_1 = ?";
		int runsLogged = Support.queryInt(256, runs, TRANSACTIONS, 128);
		int orders = Support.queryInt(128, "SELECT COUNT(*) FROM Order_");
		int payments = Support.queryInt(128, "SELECT COUNT(*) FROM History");

		int transactions = ExperimentManager.TRANSACTIONS_COUNT[0];
		// Cloned because the array itself is filled below, so a saved reference would only see the
		// new values.
		double[] thinkTimes = ExperimentManager.MIN_MEAN_THINK_TIMES[0].clone();
		ExperimentManager.TRANSACTIONS_COUNT[0] = TRANSACTIONS;
		Arrays.fill(ExperimentManager.MIN_MEAN_THINK_TIMES[0], 1);
		GUI gui = Support.newGUI();
		String printed;
		try {
			printed = Support.printed(() -> new ExperimentManager(gui).run());
		} finally {
			ExperimentManager.TRANSACTIONS_COUNT[0] = transactions;
			// Copies back into the same array object rather than assigning a new one, so
			// ExperimentManager's reference keeps the original values.
			System.arraycopy(thinkTimes, 0, ExperimentManager.MIN_MEAN_THINK_TIMES[0], 0, thinkTimes.length);
		}
		assertTrue(printed.contains("Client 1 finished"));
		assertTrue(printed.contains("\nALL EXPERIMENTS FINISHED"));

		// one client, so no conflicts: every transaction is logged once, under the next ids
		String logged = "SELECT COUNT(*) FROM LogTransactions WHERE LCT_CLIENT_ID = ? AND LCT_ID > ?";
		// Together with the next check this shows the ids are consecutive: with lastID 500, forty
		// rows and a maximum of 540 leave only the ids 501 to 540.
		assertEquals(TRANSACTIONS, Support.queryInt(256, logged, 1, lastID));
		assertEquals(lastID + TRANSACTIONS, Support.queryInt(256, "SELECT MAX(LCT_ID) FROM LogTransactions WHERE LCT_CLIENT_ID = ?", 1));
		// Counts this run's transactions that have no BEGIN row in their statement log; the
		// expected 0 means each one has one.
		String withoutStatements = logged + " AND NOT EXISTS (SELECT 1 FROM LogClientSQLs "
				+ "WHERE LCS_CLIENT_ID = LCT_CLIENT_ID AND LCS_TXN_ID = LCT_ID AND LCS_SQL = ?)";
		assertEquals(0, Support.queryInt(256, withoutStatements, 1, lastID, "BEGIN"));
		assertEquals(runsLogged + 1, Support.queryInt(256, runs, TRANSACTIONS, 128));
		assertTrue(Support.queryInt(128, "SELECT COUNT(*) FROM Order_") > orders);
		assertTrue(Support.queryInt(128, "SELECT COUNT(*) FROM History") > payments);

		// The consistency checks must all still pass after the run; the output area's text is the
		// failure message.
		boolean[] passed = Support.checks(gui, 128);
		for (int n = 1; n <= 12; n++)
			assertTrue(gui.cPaneArea.getText(), passed[n - 1]);
		gui.dispose();
	}

	@Test
	public void clientsFinishingAtOnceAreAllCounted() throws Exception {
		ExperimentManager expMng = new ExperimentManager(null);
		// Equals the total number of calls the two threads make, two times 1000000, so the private
		// count read below shows whether any increment was lost.
		ExperimentManager.NUMBER_OF_CLIENTS = 2000000;
		Support.onTwoThreads(1000000, () -> expMng.incrementFinishedClients(1));
		Field finished = ExperimentManager.class.getDeclaredField("finishedClientsCount");
		finished.setAccessible(true);
		assertEquals(2000000, finished.getInt(expMng));
	}

	@Test
	public void entriesOfAFailedLogWriteAreWrittenInTheNextRound() throws Exception {
		String logged = "SELECT COUNT(*) FROM LogTransactions WHERE LCT_CLIENT_ID = ?";
		int before = Support.queryInt(256, logged, 0);
		ConnectionManager logDB = new ConnectionManager(256);
		LogVector log = new LogVector(10, 10);
		log.setConnection(logDB.getConnection());
		log.prepareLoggingSQLs();
		TransactionLog txn = new TransactionLog("Payment", 1, 0, 0, (short) 1);
		txn.setStartDate();
		txn.setEndDate();
		log.addElement(txn);
		// another session holds the table for longer than the logger waits for it
		ConnectionManager other = new ConnectionManager(256);
		// The exclusive lock is held until this other connection commits.
		Support.prepare(other.getConnection(), "LOCK TABLE LogTransactions").execute();
		// The logger's session gives up waiting for a lock after 500 ms, so the first write fails
		// instead of waiting for the other session.
		Support.prepare(logDB.getConnection(), "SET lock_timeout = 500").execute();
		log.logExecutedTransactions(128, true);
		other.getConnection().commit();
		other.CloseConnection();
		// The lock is gone by now, so the entry kept from the failed round is written.
		log.logExecutedTransactions(128, true);
		logDB.CloseConnection();
		// Exactly one more row: the entry is neither lost nor written twice.
		assertEquals(before + 1, Support.queryInt(256, logged, 0));
	}
}
