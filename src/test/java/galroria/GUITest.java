/*
 * Opens the main window through GUI.main and drives it as a user would: it checks the title, tabs
 * and menus, the dialog that File > Start shows for a wrong choice, and consistency checks run
 * from the third tab on two servers. All tests share the one window found among the open frames.
 * The choose helper ticks or unticks an Options item, and start clicks File > Start and returns
 * the dialog's message. Each test unticks what it ticked, so the next test starts with no server
 * chosen.
 */
package galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window as GUI.main opens it, and what File > Start does on its tabs (under a display).
 */
public class GUITest {

	private static GUI gui;

	@BeforeClass
	public static void openMainWindow() throws Exception {
		GUI.main(new String[0]);
		// Waits for the event dispatch thread to finish what GUI.main queued on it, so the window
		// exists before the frames are searched.
		SwingUtilities.invokeAndWait(() -> {});
		// isDisplayable skips windows that were already disposed in the same JVM.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof GUI && frame.isDisplayable())
				gui = (GUI) frame;
	}

	@AfterClass
	public static void closeMainWindow() {
		gui.dispose();
	}

	@Test
	public void mainWindowHasItsTabsAndMenus() {
		assertTrue(gui.isShowing());
		assertEquals("TPC-C Client Application", gui.getTitle());
		assertEquals(3, gui.tabbedPane.getTabCount());
		assertEquals("TPC-C+ Experiments", gui.tabbedPane.getTitleAt(0));
		assertEquals("Regular TPC-C Experiments", gui.tabbedPane.getTitleAt(1));
		assertEquals("Consistency Checks", gui.tabbedPane.getTitleAt(2));
		assertEquals("File", gui.mainMenuBar.getMenu(0).getText());
		assertEquals("Start", gui.file.getItem(0).getText());
		assertEquals("About", gui.mainMenuBar.getMenu(2).getText());
		// The null marks the separator, since JMenu.getItem returns null for an entry that is not
		// a JMenuItem.
		String[] options = {"JDBC", "ODBC", null, "IB1", "IB2", "PG1", "PG2"};
		JMenu menu = gui.mainMenuBar.getMenu(1);
		assertEquals("Options", menu.getText());
		assertEquals(options.length, menu.getItemCount());
		for (int i = 0; i < options.length; i++)
			assertEquals(options[i], menu.getItem(i) == null ? null : menu.getItem(i).getText());
	}

	@Test
	public void startShowsTheFirstWrongChoice() throws Exception {
		choose(5, true);
		choose(6, true);
		// Both PG1 and PG2 are ticked here, so Start on the third tab reports the server choice.
		assertEquals("Choose a server (only one)", start(2));
		choose(6, false);
		gui.duration.setText("");
		// With one server chosen, an empty duration is the first wrong choice on the second tab.
		assertEquals("Enter duration of the experiment", start(1));
		gui.duration.setText("10");
		choose(5, false);
	}

	@Test
	public void consistencyChecksPassAndAreLoggedOnPostgreSQLAndFirebird() throws Exception {
		// PG1 (type 128) and IB2 (type 1024), as the Options menu chooses them
		int[][] choices = {{5, 128}, {4, 1024}};
		for (int[] choice : choices) {
			String query = "SELECT COUNT(*) FROM LogCCs WHERE LCC_SERVER = ?";
			int logged = Support.queryInt(256, query, choice[1]);
			gui.cPaneArea.setText("");
			choose(choice[0], true);
			start(2);
			String finished = "LOGGING CONSISTENCY CHECKS TO DB FINISHED";
			// Polls once a second, for up to 600 seconds, until the checks report that logging has
			// finished.
			for (int s = 0; s < 600 && !gui.cPaneArea.getText().contains(finished); s++)
				Thread.sleep(1000);
			choose(choice[0], false);
			String text = gui.cPaneArea.getText();
			// CC10 is reported under a name that depends on the server; the others are reported as
			// CCn.
			String cc10 = "CC10 (on " + (choice[1] == 128 ? "PGOracle" : "FB") + ")";
			for (int n = 1; n <= 12; n++)
				assertTrue(text, text.contains("\n" + (n == 10 ? cc10 : "CC" + n) + " passed"));
			assertFalse(text, text.contains("fail") || text.contains("Exception"));
			// Each run adds exactly twelve rows for its server.
			assertEquals(logged + 12, Support.queryInt(256, query, choice[1]));
		}
	}

	private void choose(int optionsItem, boolean selected) {
		gui.options.getItem(optionsItem).setSelected(selected);
	}

	/**
	 * Clicks File > Start on a tab, and returns the message of the dialog that it shows, if any,
	 * after closing it
	 */
	private String start(int tab) throws Exception {
		// The tab is selected and Start is clicked on the event dispatch thread, as Swing
		// requires.
		SwingUtilities.invokeAndWait(() -> {
			gui.tabbedPane.setSelectedIndex(tab);
			gui.start.doClick();
		});
		// Polls every 100 ms, about five seconds in all, for a showing dialog, and returns null if
		// none appears.
		for (int s = 0; s < 50; s++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// Relies on the dialog's first content component being its JOptionPane; the
					// message is still readable after dispose.
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					window.dispose();
					return (String) pane.getMessage();
				}
			}
			Thread.sleep(100);
		}
		return null;
	}
}
