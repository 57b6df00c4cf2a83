package galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Faults and near-faults that the consistency checks must tell apart, on the loaded PostgreSQL
 * database; each test puts the database back as it found it.
 */
public class ConsistencyChecksTest {

	private static GUI gui;

	@BeforeClass
	public static void openMainWindow() throws Exception {
		gui = Support.newGUI();
	}

	@AfterClass
	public static void closeMainWindow() {
		gui.dispose();
	}

	@Test
	public void aBrokenWarehouseYTDFailsCC1AndCC8ForThatWarehouseOnly() throws Exception {
		String update = "UPDATE Warehouse SET W_YTD = W_YTD + ? WHERE W_ID = ?";
		Support.execute(128, update, 1, 3);
		try {
			gui.cPaneArea.setText("");
			boolean[] passed = Support.checks(gui, 128);
			for (int n = 1; n <= 12; n++)
				assertEquals("CC" + n, n != 1 && n != 8, passed[n - 1]);
			String text = gui.cPaneArea.getText();
			assertTrue(text, text.contains("Consistency check 1 failed for warehouse 3\n"));
			assertTrue(text, text.contains("Consistency check 8 failed for w_id = 3\n"));
			assertEquals(text, 3, text.split("failed").length);
		} finally {
			Support.execute(128, update, -1, 3);
		}
	}

	@Test
	public void cc10ComparesTheTotalsExactly() throws Exception {
		// Raising a delivered line of customer 1 and that customer's balance by the same amount
		// keeps the database consistent; the amount is one that a subtraction in doubles gets wrong.
		BigDecimal balance = (BigDecimal) Support.query(128, "SELECT SUM(C_BALANCE) FROM Customer");
		BigDecimal delivered = (BigDecimal) Support.query(128,
				"SELECT SUM(OL_AMOUNT) FROM OrderLine WHERE OL_DELIVERY_D IS NOT NULL");
		double paid = ((BigDecimal) Support.query(128, "SELECT SUM(H_AMOUNT) FROM History")).doubleValue();
		BigDecimal x = new BigDecimal("0.01");
		while (balance.add(x).doubleValue() == delivered.add(x).doubleValue() - paid)
			x = x.add(new BigDecimal("0.01"));
		String line = "UPDATE OrderLine SET OL_AMOUNT = OL_AMOUNT + ? "
				+ "WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ? AND OL_NUMBER = ?";
		String customer = "UPDATE Customer SET C_BALANCE = C_BALANCE + ? WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
		Support.execute(128, line, x, 1, 1, 1, 1);
		Support.execute(128, customer, x, 1, 1, 1);
		try {
			ConnectionManager cm = new ConnectionManager(128);
			ConsistencyManager m = new ConsistencyManager(cm, gui);
			assertTrue(m.CC12(new SQLStatementLog("CC12")));
			assertTrue(m.CC10_PGOracle(new SQLStatementLog("CC10_PG")));
			cm.CloseConnection();
		} finally {
			Support.execute(128, line, x.negate(), 1, 1, 1, 1);
			Support.execute(128, customer, x.negate(), 1, 1, 1);
		}
	}
}
