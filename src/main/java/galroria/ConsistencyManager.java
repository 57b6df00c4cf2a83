package galroria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The Class ConsistencyManager executes all the TPC-C consistency condition
 * queries and compares the results of the different conditions.
 */
class ConsistencyManager {

	/**
	 * ConsistencyCommands is the class that holds all the SQL queries that are
	 * needed to guarantee consistency
	 */
	private ConsistencyCommands consComms;

	/** The connection to the DB */
	private Connection con;

	/** The server's type */
	private int serverType;

	/** The TpccGUI */
	private GUI gUI;

	/**
	 * Instantiates a new ConsistencyManager
	 * 
	 * @param conMan
	 *            the ConnectionManager that manages the connections to the DBs
	 * @param gUI
	 *            the tpccGUI that holds the print area
	 */
	public ConsistencyManager(ConnectionManager conMan, GUI gUI) {
		// The connection type is read once, and the command builder gets the same value so CC5
		// matches the connected server.
		serverType = conMan.getConnectionType();
		con = conMan.getConnection();
		consComms = new ConsistencyCommands(serverType);
		this.gUI = gUI;
	}

	/**
	 * Executes CC1 and compares warehouse YTD to all the districts that belong
	 * to the warehouse
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC1(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC1());
			// Exactly 10 rows are read, and row w is reported as warehouse w. Rows beyond the
			// tenth are ignored.
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				rs.next();
				// The values are compared as text, so equal amounts printed with a different scale
				// count as a mismatch.
				if (!rs.getString(1).equals(rs.getString(2))) {
					gUI.getCPaneArea().append(
							"Consistency check 1 failed for warehouse " + w
									+ "\n");
					gUI.getCPaneArea().append(
							rs.getString(1) + "\n" + rs.getString(2) + "\n");
					res = false;
				}
			}
			log.setEndDate();
			// Commit ends the transaction the query ran in before the statement is closed.
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC1():\n" + se
							+ "\n");
			// This handler returns at once, unlike the other checks, but it likewise skips the
			// "passed" message.
			return false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC1 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC2 and compares Max(O_ID), Max(NO_O_ID) and D_Next_Order_id
	 * for each district
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC2(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			// One Statement serves all three queries. Each value is read before its ResultSet is
			// closed, since running a new query on the same Statement closes the previous result.
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				for (int d = 1; d <= Constants.DIST_PER_WARE; d++) {
					ResultSet rs_1 = sta.executeQuery(consComms.CC2_1(w, d));
					rs_1.next();
					String max_o_id = rs_1.getString(1);
					rs_1.close();
					ResultSet rs_2 = sta.executeQuery(consComms.CC2_2(w, d));
					rs_2.next();
					String max_no_o_id = rs_2.getString(1);
					rs_2.close();
					ResultSet rs_3 = sta.executeQuery(consComms.CC2_3(w, d));
					rs_3.next();
					String d_next_o_id = rs_3.getString(1);
					rs_3.close();

					// All three must agree. For example, MAX(O_ID) 3000, MAX(NO_O_ID) 3000 and
					// D_NEXT_O_ID 3001 (giving 3000) pass. Comparison is on the text form.
					if (!max_o_id.equals(max_no_o_id)
							|| !max_o_id.equals(d_next_o_id)) {
						gUI.getCPaneArea().append(
								"Consistency check 2 failed for w_id = " + w
										+ " and d_id = " + d + "\n");
						gUI.getCPaneArea().append(
								"max_o_id=" + max_o_id + " vs max_no_o_id="
										+ max_no_o_id + "\n");
						gUI.getCPaneArea().append(
								"max_o_id=" + max_o_id + " vs d_next_o_id="
										+ d_next_o_id + "\n");
						res = false;
					}
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC2():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC2 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC3 and compares Max(NO_O_ID), Min(NO_O_ID) and Count(NO_O_ID)
	 * for each district
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC3(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC3());
			// This relies on CC3 returning exactly DIST_PER_WARE rows per warehouse for warehouses
			// 1..10, in warehouse-then-district order.
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				for (int d = 1; d <= Constants.DIST_PER_WARE; d++) {
					rs.next();
					// Column 1 is max - min + 1 and column 2 is the count.
					if (!rs.getString(1).equals(rs.getString(2))) {
						gUI.getCPaneArea().append(
								"Consistency check 3 failed for warehouse " + w
										+ " and district " + d + "\n");
						gUI.getCPaneArea().append(
								rs.getString(1) + "\n" + rs.getString(2) + "\n");
						res = false;
					}
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC3():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC3 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC4 and compares the sum(O_Ol_CNT) from the orders database and
	 * the count(OL_ID) from the OrderLine DB for each warehouse and district
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC4(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				for (int d = 1; d <= Constants.DIST_PER_WARE; d++) {
					ResultSet rs_1 = sta.executeQuery(consComms.CC4_1(w, d));
					rs_1.next();
					// getInt returns 0 for SQL NULL, so a district with no orders and no lines
					// compares 0 with 0.
					int sum_o_ol_cnt = rs_1.getInt(1);
					rs_1.close();
					ResultSet rs_2 = sta.executeQuery(consComms.CC4_2(w, d));
					rs_2.next();
					int count_ol_o_id = rs_2.getInt(1);
					rs_2.close();
					if (sum_o_ol_cnt != count_ol_o_id) {
						gUI.getCPaneArea().append(
								"Consistency check 4 failed for w_id = " + w
										+ " and d_id = " + d + "\n");
						res = false;
					}
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC4():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC4 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC5 and checks if orders that have no O_CARRIER_ID do have a
	 * NO_O_ID respect the orders that have a O_CARRIER_ID
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC5(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC5());
			// Any row is a failure. The ids are read by position from SELECT *, so the reported
			// values follow the Order_ column order.
			while (rs.next()) {
				res = false;
				gUI.getCPaneArea().append(
						"Consistency check 5 failed for o_id = "
								+ rs.getInt(1) + " and d_id = " + rs.getInt(2)
								+ " and w_id = " + rs.getInt(3) + "\n");
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC5():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC5 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC6 and checks if O_OL_CNT equals the number of order lines, for
	 * all entities, and returns the O_ID as primary key for the non-matching
	 * records
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC6(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC6());
			while (rs.next()) {
				// Only mismatching orders are printed. Orders without lines never reach this loop.
				if (rs.getInt(1) != rs.getInt(2)) {
					gUI.getCPaneArea().append(
							"Consistency check 6 failed for w_id = "
									+ rs.getInt(3) + " and d_id = "
									+ rs.getInt(4) + " and o_id = "
									+ rs.getInt(5) + "\n");
					res = false;
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC6():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC6 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC7 and checks if the Order lines have a delivery date respect
	 * to the orders that have a carrier number
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC7(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC7());
			// Every row returned is a failing order.
			while (rs.next()) {
				res = false;
				gUI.getCPaneArea()
						.append("Consistency check 7 failed for w_id = "
								+ rs.getInt(1) + " and d_id = " + rs.getInt(2)
								+ " and o_id = " + rs.getInt(3) + "\n");
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC7():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC7 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC8 and checks if W_YTD of the Warehouse table equals the
	 * component of the history table H_AMOUNT that belongs to the given
	 * wharehouse
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC8(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC8());
			// This is the same positional reading as CC1: 10 rows, with row w taken as warehouse
			// w.
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				rs.next();
				if (!rs.getString(1).equals(rs.getString(2))) {
					res = false;
					gUI.getCPaneArea().append(
							"Consistency check 8 failed for w_id = " + w
									+ "\n");
					gUI.getCPaneArea().append(
							rs.getString(1) + "\n" + rs.getString(2) + "\n");
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC8():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC8 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC9 and checks if D_YTD equals the component of the history
	 * table H_AMOUNT that belongs to the given warehouse and district
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC9(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC9());
			// This is the same positional reading as CC3: warehouses 1..10, each with
			// DIST_PER_WARE districts.
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				for (int d = 1; d <= Constants.DIST_PER_WARE; d++) {
					rs.next();
					if (!rs.getString(1).equals(rs.getString(2))) {
						res = false;
						gUI.getCPaneArea().append(
								"Consistency check 9 failed for w_id = " + w
										+ " and d_id = " + d + "\n");
					}
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC9():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC9 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC10 (FB) and checks if the balance amount due to different
	 * customers equals the sum of the delivered amount to each customer's
	 * orders, minus the sum of the amount payments to the system made by the
	 * customer, for Firebird DB server
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC10_FB(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC10_FB());
			rs.next();
			// Column 4 is C_BALANCE and column 5 is the delivered-minus-paid difference, compared
			// as text.
			if (!rs.getString(4).equals(rs.getString(5))) {
				res = false;
				gUI.getCPaneArea().append(
						"Consistency check CC10_FB failed for w_id = "
								+ rs.getInt(1) + " and d_id = " + rs.getInt(2)
								+ " and c_id " + rs.getInt(3) + "\n");
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC10_FB():\n"
							+ se + "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC10 (on FB) passed\n");
		}
		return res;
	}

	/**
	 * Executes CC10 (MSSQL) and checks if the balance amount due to different
	 * customers equals the sum of the delivered amount to each customer's
	 * orders, minus the sum of the amount payments to the system made by the
	 * customer, for Microsoft SQLServer DB server
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC10_MSSQL(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs = sta.executeQuery(consComms.CC10_MSSQL());
			rs.next();
			// Column 4 is C_BALANCE and column 5 is the delivered-minus-paid difference, compared
			// as text.
			if (!rs.getString(4).equals(rs.getString(5))) {
				res = false;
				gUI.getCPaneArea().append(
						"Consistency check CC10_MSSQL failed for w_id = "
								+ rs.getInt(1) + " and d_id = " + rs.getInt(2)
								+ " and c_id " + rs.getInt(3) + "\n");
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI
					.getCPaneArea()
					.append(
							"Cought SQLException in ConsistencyManager.CC10_MSSQL():\n"
									+ se + "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC10 (on MSSQL) passed\n");
		}
		return res;
	}

	/**
	 * Executes CC10 for PostgreSQL and Oracle server and checks if the sum of
	 * the balances of the customers equals the sum of the amounts due to the
	 * customers orders, minus the sum of payments to the warehouses made by the
	 * customers
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC10_PGOracle(SQLStatementLog log) {
		boolean res = true;
		// Index 0 is the balance total, 1 the delivered-line total and 2 the history total.
		String[] cc10 = consComms.CC10_PgOracle();
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			ResultSet rs_1 = sta.executeQuery(cc10[0]);
			rs_1.next();
			BigDecimal c_balance = rs_1.getBigDecimal(1);
			rs_1.close();
			ResultSet rs_2 = sta.executeQuery(cc10[1]);
			rs_2.next();
			BigDecimal ol_amount = rs_2.getBigDecimal(1);
			rs_2.close();
			ResultSet rs_3 = sta.executeQuery(cc10[2]);
			rs_3.next();
			BigDecimal h_amount = rs_3.getBigDecimal(1);
			rs_3.close();

			// The subtraction is exact, on the decimals that SQL rounded, and the check compares
			// both sides as numbers.
			BigDecimal olamount_hamount = ol_amount.subtract(h_amount);
			// Both totals are printed before the comparison, so they appear whether the check
			// passes or fails.
			gUI.getCPaneArea().append(
					"\nol_amount - h_amount = " + olamount_hamount
							+ "\nc_balance = " + c_balance);

			if (c_balance.compareTo(olamount_hamount) != 0) {
				res = false;
				gUI.getCPaneArea().append(
						"\nConsistency check CC10 (Oracle-PG) failed \n");
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC10_PGOracle():\n"
							+ se + "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC10 (on PGOracle) passed\n");
		}
		return res;
	}

	/**
	 * Executes CC11 and checks if number of orders not yet delivered (Carrier
	 * id is null) equals the number of new orders in the neworder database
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC11(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			for (int w = 1; w <= ExperimentManager.NUMBER_OF_WAREHOUSES; w++) {
				for (int d = 1; d <= Constants.DIST_PER_WARE; d++) {
					ResultSet rs_1 = sta.executeQuery(consComms.CC11_1(w, d));
					rs_1.next();
					int order_count = rs_1.getInt(1);
					rs_1.close();
					ResultSet rs_2 = sta.executeQuery(consComms.CC11_2(w, d));
					rs_2.next();
					int neworder_count = rs_2.getInt(1);
					rs_2.close();
					// Per district, undelivered orders and new-order rows must be equal in number.
					if (order_count - neworder_count != 0) {
						// condition not satisfied
						gUI.getCPaneArea().append(
								"Consistency check 11 failed for warehouse "
										+ w + " and district " + d + "\n");
						res = false;
					}
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC11():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC11 passed\n");
		}
		return res;
	}

	/**
	 * Executes CC12 and checks if C_BALANCE + C_YTD_PAYMENT are equal to the
	 * sum of all the delivered orders the customer has asked, as we perform a
	 * group by on the 3 primary keys of the Customer table
	 * 
	 * @param log
	 *            the logs that mesaures the time of the procedure
	 * @return true if the consistency condition is satisfied, false otherwise
	 */
	public boolean CC12(SQLStatementLog log) {
		boolean res = true;
		try {
			Statement sta = con.createStatement();
			log.setStartDate();
			// One row is returned per customer with at least one delivered line, so customers with
			// no deliveries are not checked.
			ResultSet rs = sta.executeQuery(consComms.CC12());
			while (rs.next()) {
				// Column 1 is balance plus year-to-date payment and column 2 the delivered total,
				// compared as text.
				if (!rs.getString(1).equals(rs.getString(2))) {
					gUI.getCPaneArea().append(
							"Consistency check 12 failed for warehouse "
									+ rs.getInt(3) + ", " + "district "
									+ rs.getInt(4) + " and customer "
									+ rs.getInt(5) + "\n");
					res = false;
				}
			}
			log.setEndDate();
			con.commit();
			sta.close();
		} catch (SQLException se) {
			gUI.getCPaneArea().append(
					"Cought SQLException in ConsistencyManager.CC12():\n" + se
							+ "\n");
			res = false;
		}
		if (res) {
			gUI.getCPaneArea().append("\nCC12 passed\n");
		}
		return res;
	}
}
