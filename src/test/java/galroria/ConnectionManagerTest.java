package galroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Connections as stubs/local.args sets them for this machine.
 */
public class ConnectionManagerTest {

	@Test
	public void urlComesFromItsSettingElseTheWrittenOne() throws Exception {
		ConnectionManager pg2 = new ConnectionManager(2048);
		assertEquals(System.getProperty("galroria.url.2048"), pg2.getConnection().getMetaData().getURL());
		pg2.CloseConnection();

		// without its setting, the log database is looked for where the code says: SQL Server on
		// this machine, which is not there, and the failure reaches the caller
		String logURL = System.clearProperty("galroria.url.256");
		try {
			String printed = Support.printed(() -> assertThrows(RuntimeException.class, () -> new ConnectionManager(256)));
			assertTrue(printed, printed.contains("localhost, port 1433"));
		} finally {
			System.setProperty("galroria.url.256", logURL);
		}
	}

	@Test
	public void fetchSizeTesterPrintsTheDefaultFetchSize() throws Exception {
		String printed = Support.printed(() -> FetchSizeTester.main(new String[0]));
		assertEquals("The default fetch size is 0, on conType = 128" + System.lineSeparator(), printed);
	}
}
