/*
 * Checks the rules that one client's transactions rely on, mostly without running an experiment.
 * It covers the deck's card counts per shuffle, the wrapper's order ids and remote warehouses
 * through reflection on private methods, and the executor's mapping of statement text to operation
 * types. On the local PostgreSQL it checks how a serialization failure and a rolled-back New-Order
 * are logged. The client helper sets the static ExperimentManager settings that each client-based
 * test needs before building a client of warehouse 10, because other tests change them.
 */
package galroria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The rules that a client's transactions rest on: the card mix, the order ids and remote
 * warehouses that the wrapper chooses, the executor's dispatch, and the retry after a conflict.
 */
public class TransactionRulesTest {

	@Test
	public void deckDealsTheProfileMixOncePerDeck() {
		// Each deck deals 23 cards, the sum 10+1+10+1+1 of the expected counts, and card 0 is
		// never dealt; three full decks mean three shuffles.
		TransactionDeck deck = new TransactionDeck(1, 4153, new int[] {3, 1, 2, 5, 4});
		for (int round = 0; round < 3; round++) {
			int[] dealt = new int[6];
			for (int card = 0; card < 23; card++)
				dealt[deck.getNextCard()]++;
			assertArrayEquals(new int[] {0, 10, 1, 10, 1, 1}, dealt);
		}
		assertEquals(3, deck.getNumberOfShuffles());
	}

	@Test
	public void wrapperTakesTheDistrictsNextOrderIdAndAnotherWarehouse() throws Exception {
		TransactionWrapper tw = new TransactionWrapper(new RandomTools(1), client(new ExperimentManager(null), 4153, new int[] {1, 2, 3, 4, 5}),
				null, 1, null, 10);
		Method nextOrderID = TransactionWrapper.class.getDeclaredMethod("getNextOrderID", int.class, int.class);
		Method remoteWarehouse = TransactionWrapper.class.getDeclaredMethod("getRemoteWarehouse");
		nextOrderID.setAccessible(true);
		remoteWarehouse.setAccessible(true);
		// A 10 by 10 table of the highest order id per warehouse and district, with every entry
		// starting at 3000.
		Constants.maxOIDs = new Integer[10][10];
		for (Integer[] districts : Constants.maxOIDs)
			Arrays.fill(districts, 3000);
		// Warehouse 10, district 4 is stored at index [9][3], so it gives 3001 and then 3002,
		// while warehouse 1, district 10 has its own counter and starts again at 3001.
		assertEquals(3001, nextOrderID.invoke(tw, 10, 4));
		assertEquals(3002, nextOrderID.invoke(tw, 10, 4));
		assertEquals(3001, nextOrderID.invoke(tw, 1, 10));
		assertEquals(3002, (int) Constants.maxOIDs[9][3]);
		// A warehouse outside the table gives -1.
		assertEquals(-1, nextOrderID.invoke(tw, 11, 1));
		// two clients of warehouse 10 taking the ids of one district at once
		Support.onTwoThreads(100000, () -> nextOrderID.invoke(tw, 10, 4));
		// Two threads make 100000 calls each, so the expected value shows that no id was handed
		// out twice or skipped.
		assertEquals(3002 + 200000, (int) Constants.maxOIDs[9][3]);
		Set<Object> warehouses = new HashSet<Object>();
		// In 500 draws the client's own warehouse 10 never appears, and each of the other nine
		// does.
		for (int i = 0; i < 500; i++)
			warehouses.add(remoteWarehouse.invoke(tw));
		assertEquals(new HashSet<Object>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9)), warehouses);
	}

	@Test
	public void executorDispatchesByStatementText() {
		SQLOperationExecutor executor = new SQLOperationExecutor(128, null, 1, null);
		TransactionCommands commands = new TransactionCommands();
		String[] statements = {commands.StockLevel2(), commands.Delivery2(), commands.NewOrder5(), commands.Payment2(),
				"BEGIN", "COMMIT", "ROLLBACK_NewOrder", "ROLLBACK", "COMMIT WORK", "select 1"};
		// Text that is not recognised gives -1, including COMMIT WORK even though it begins with
		// COMMIT.
		int[] types = {0, 1, 2, 3, 11, 12, 13, 14, -1, -1};
		for (int i = 0; i < statements.length; i++)
			assertEquals(statements[i], types[i], executor.typeOfSQLOperation(statements[i]));
	}

	@Test
	public void serializationFailureIsRolledBackAndRetriedUnderANewId() throws Exception {
		ExperimentManager expMng = new ExperimentManager(null);
		ExperimentManager.NUMBER_OF_TRANSACTIONS = 1;
		// Ids are numbered on from 1000, so the failed attempt gets 1001 and the retry gets 1002.
		Constants.MAX_LCT_ID = new int[] {1000};
		Client client = client(expMng, 4153, new int[] {2, 2, 2, 2, 2});
		String payments = "SELECT COUNT(*) FROM History WHERE H_W_ID = ?";
		int paid = Support.queryInt(128, payments, 10);

		// another transaction updates the client's warehouse, and commits once the client waits for it
		ConnectionManager other = new ConnectionManager(128);
		// The update stays uncommitted, so the other session holds warehouse 10's row and the
		// client's Payment on it has to wait.
		Support.prepare(other.getConnection(), "UPDATE Warehouse SET W_YTD = W_YTD WHERE W_ID = ?", 10).executeUpdate();
		Thread thread = new Thread(client);
		thread.start();
		String waiting = "SELECT COUNT(*) FROM pg_stat_activity WHERE wait_event_type = ? AND datname = current_database()";
		// Polls every 50 ms, for up to 30 seconds, until some session of this database waits on a
		// lock.
		for (int i = 0; i < 600 && Support.queryInt(128, waiting, "Lock") == 0; i++)
			Thread.sleep(50);
		// Committing releases the row; as asserted below, the waiting transaction then fails and
		// is retried.
		other.getConnection().commit();
		other.CloseConnection();
		// Waits at most a minute, so a hung client cannot stall the test forever.
		thread.join(60000);

		LogVector log = expMng.getLogVector();
		assertEquals(2, log.size());
		TransactionLog failed = (TransactionLog) log.get(0);
		TransactionLog retried = (TransactionLog) log.get(1);
		assertEquals(3, failed.getException()); // SQL state 40001 on PostgreSQL
		assertEquals("ROLLBACK", ((SQLStatementLog) failed.getClientSQLsLog().lastElement()).getData());
		assertEquals(1001, failed.getTransactionID());
		assertEquals(0, retried.getException());
		assertEquals(1002, retried.getTransactionID());
		assertEquals("COMMIT", ((SQLStatementLog) retried.getClientSQLsLog().lastElement()).getData());
		// Only the retry wrote a History row, so there is exactly one more.
		assertEquals(paid + 1, Support.queryInt(128, payments, 10));
	}

	@Test
	public void aRolledBackNewOrderMarksOnlyItsOwnLog() throws Exception {
		ExperimentManager expMng = new ExperimentManager(null);
		ExperimentManager.NUMBER_OF_CLIENTS = 1;
		ExperimentManager.NUMBER_OF_TRANSACTIONS = 2;
		Support.setConstants();
		// seed 4344 draws the 1-in-100 invalid item on the first New-Order
		client(expMng, 4344, new int[] {1, 1, 1, 1, 1}).run();

		LogVector log = expMng.getLogVector();
		assertEquals(2, log.size());
		// The first log carries code 254 and the second carries 0, so the rollback does not mark
		// the next transaction's log.
		assertEquals(254, ((TransactionLog) log.get(0)).getException());
		assertEquals(0, ((TransactionLog) log.get(1)).getException());
	}

	/** A client of warehouse 10 on PostgreSQL, as ExperimentManager.startExperiment creates one */
	static Client client(ExperimentManager expMng, int seed, int[] profile) {
		ExperimentManager.SERVER_1 = 128;
		ExperimentManager.SERVER_2 = 0;
		ExperimentManager.MIN_MEAN_THINK = new double[] {1, 1, 1, 1, 1};
		return new Client(seed, null, 128, expMng, 1, null, 10, profile);
	}
}
