package galroria;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A client's terminal window, fed with the inputs and results of real New-Order and Payment
 * transactions on the local PostgreSQL (under a display).
 */
public class TerminalWindowTest {

	private Object[] args;
	private Object[][] rep;

	@Test
	public void terminalShowsEachTransactionsFieldsUnderTheirLabels() throws Exception {
		ExperimentManager expMng = new ExperimentManager(null);
		ExperimentManager.NUMBER_OF_CLIENTS = 1;
		ExperimentManager.SERVER_1 = 128;
		ExperimentManager.MIN_MEAN_THINK = new double[] {1, 1, 1, 1, 1};
		Support.setConstants();
		// the client is watched where the wrapper hands it the inputs that the transaction fills
		Client client = new Client(4153, null, 128, expMng, 1, null, 10, new int[] {1, 2, 3, 4, 5}) {
			public void setTxnInputs(Object[] inputs, Object[][] reps, boolean copyRep) {
				args = inputs;
				rep = reps;
				super.setTxnInputs(inputs, reps, copyRep);
			}
		};
		TransactionWrapper wrapper = new TransactionWrapper(new RandomTools(4153), client, null, 1, null, 10);
		TerminalWindow[] window = new TerminalWindow[2];
		SwingUtilities.invokeAndWait(() -> window[0] = new TerminalWindow(0));
		assertEquals("TPC-C Terminal 1", window[0].getTitle());
		// a second client's window, opened before the first one prints
		SwingUtilities.invokeAndWait(() -> window[1] = new TerminalWindow(1));

		client.logNewOrder(wrapper, false);
		SwingUtilities.invokeAndWait(() -> window[0].printNewOrder(args, rep));
		shows(1, 34, "New Order");
		shows(2, 1, "Warehouse: 10");
		shows(2, 19, "District: " + args[1]);
		shows(3, 25, args[3]); // customer's last name
		shows(4, 1, "Order Number: " + args[9]);
		shows(7, 10, rep[0][1]); // first line's item
		shows(7, 19, rep[0][2]);
		shows(22, 19, "Valid item processed");

		client.logPayment(wrapper, false);
		SwingUtilities.invokeAndWait(() -> window[1].printPayment(args));
		shows(1, 36, "Payment");
		shows(4, 1, "Warehouse: 10");
		shows(5, 1, args[7]); // warehouse's street
		shows(9, 1, "Customer: " + args[2]);
		shows(10, 29, args[19]); // customer's last name
		shows(15, 30 - ("£" + args[5]).length(), "£" + args[5]); // amount paid
		// the first window's own screen still shows its New-Order
		IOScreen_2 first = (IOScreen_2) ((JPanel) window[0].getContentPane().getComponent(0)).getComponent(0);
		assertEquals("New Order", first.getText().substring(33, 42));
		window[0].dispose();
		window[1].dispose();
	}

	/** Asserts that a value stands at a place of the terminal's screen */
	private static void shows(int row, int column, Object value) {
		String text = value.toString();
		assertEquals(text, new String(IOScreen_2.text[row - 1], column - 1, text.length()));
	}
}
