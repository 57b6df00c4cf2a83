package galroria;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.SwingUtilities;

/**
 * What the tests share: queries on the local databases through the program's own connection
 * types, the main window, and the program's printed lines.
 */
class Support {

	interface Job {
		void run() throws Exception;
	}

	/** The first column of the first row of a query on a connection type */
	static Object query(int conType, String sql, Object... params) throws Exception {
		ConnectionManager cm = new ConnectionManager(conType);
		try {
			ResultSet rs = prepare(cm.getConnection(), sql, params).executeQuery();
			rs.next();
			return rs.getObject(1);
		} finally {
			cm.CloseConnection();
		}
	}

	static int queryInt(int conType, String sql, Object... params) throws Exception {
		return ((Number) query(conType, sql, params)).intValue();
	}

	/** Runs and commits one statement on a connection type */
	static void execute(int conType, String sql, Object... params) throws Exception {
		ConnectionManager cm = new ConnectionManager(conType);
		try {
			prepare(cm.getConnection(), sql, params).executeUpdate();
			cm.getConnection().commit();
		} finally {
			cm.CloseConnection();
		}
	}

	static PreparedStatement prepare(Connection con, String sql, Object... params) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	/** A main window, built on the event dispatch thread as GUI.main builds it */
	static GUI newGUI() throws Exception {
		final GUI[] gui = new GUI[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui[0] = new GUI();
			}
		});
		return gui[0];
	}

	/** Runs the twelve checks on a server type in ConsistencyChecks' order; true where one passed */
	static boolean[] checks(GUI gui, int type) {
		ConnectionManager cm = new ConnectionManager(type);
		ConsistencyManager m = new ConsistencyManager(cm, gui);
		SQLStatementLog log = new SQLStatementLog("CC");
		boolean[] passed = {m.CC1(log), m.CC2(log), m.CC3(log), m.CC4(log), m.CC5(log), m.CC6(log),
				m.CC7(log), m.CC8(log), m.CC9(log), type == 128 ? m.CC10_PGOracle(log) : m.CC10_FB(log),
				m.CC11(log), m.CC12(log)};
		cm.CloseConnection();
		return passed;
	}

	/** Sets the constants of a PG1 experiment from the log database, as startExperiment does */
	static void setConstants() {
		ConnectionManager log = new ConnectionManager(256);
		ConnectionManager tpcc = new ConnectionManager(128);
		Constants.SetConstants(log, tpcc, new RandomTools(ExperimentManager.SEED));
		log.CloseConnection();
		tpcc.CloseConnection();
	}

	/** Runs a job so many times on each of two threads at once */
	static void onTwoThreads(final int times, final Job job) throws Exception {
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				try {
					for (int i = 0; i < times; i++)
						job.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join();
	}

	/** What a job prints, printed again as it is given back */
	static String printed(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
			out.print(buffer);
		}
		return buffer.toString();
	}
}
