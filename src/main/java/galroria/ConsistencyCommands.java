package galroria;

/**
 * Class ConsistencyCommands holds the strings of the SQL statements that are
 * used by the ConsistencyManager.
 */
class ConsistencyCommands {
	/** Server type */
	private int serverType;

	/**
	 * Constructor
	 * 
	 * @param server
	 *            server type (which serves the RDBMS)
	 */
	public ConsistencyCommands(int server) {
		// Only CC5 reads this server type code, to pick its join syntax; all other queries are the
		// same for every server.
		serverType = server;
	}

	/**
	 * CC1 checks if the W_YTD field of each warehouse and the sum of D_YTD
	 * within all the districts that belong to the warehouse are equal
	 */
	public String CC1() {
		// Rows come out in W_ID order because the caller reads them positionally as warehouses 1,
		// 2, 3 and so on. Column 1 is the district sum and column 2 is W_YTD. Because of the inner
		// join, a warehouse without districts yields no row.
		return "SELECT SUM(D_YTD) as D_YTD_SUM, W_YTD "
				+ "FROM District d, Warehouse W " + "WHERE d.D_W_ID= w.W_ID "
				+ "GROUP BY W_ID, W_YTD " + "ORDER BY W_ID";
	}

	/**
	 * CC2_1 returns a query that selects the max(O_ID) from the orders of the
	 * given warehouse and district
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return a query that selects the max(O_ID)
	 */
	public String CC2_1(int w_id, int d_id) {
		// The ids are concatenated into the SQL text. They are ints, so they contribute only
		// digits and a minus sign. MAX over no rows gives one row holding NULL.
		return "SELECT MAX(O_ID) AS O_ID_MAX FROM Order_ " + "WHERE O_W_ID = "
				+ w_id + " AND O_D_ID = " + d_id;
	}

	/**
	 * CC2_2 returns a query that selects the max(NO_O_ID) from the neworder of
	 * the given warehouse and district
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return a query that selects the max(NO_O_ID)
	 */
	public String CC2_2(int w_id, int d_id) {
		return "SELECT MAX(NO_O_ID) AS NO_O_ID_MAX FROM NewOrder "
				+ "WHERE NO_W_ID = " + w_id + " AND NO_D_ID = " + d_id;
	}

	/**
	 * CC2_3 returns a query that selects the D_NEXT_O_ID - 1 from the
	 * Districts
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return a query that selects D_NEXT_O_ID - 1
	 */
	public String CC2_3(int w_id, int d_id) {
		// D_NEXT_O_ID - 1 is the last order id handed out. For example, a D_NEXT_O_ID of 3001
		// gives 3000, which the caller compares with MAX(O_ID) and MAX(NO_O_ID).
		return "SELECT D_NEXT_O_ID - 1  AS D_NEXT_O_ID_MINUS_1  FROM District "
				+ "WHERE D_W_ID = " + w_id + " AND D_ID = " + d_id;
	}

	/**
	 * CC3 returns a query that selects the difference between the
	 * max(NO_O_ID), the min(NO_O_ID) and the count(N0_O_ID) (grouped by w_id &
	 * d_id)
	 */
	public String CC3() {
		// If the new-order ids of a district are contiguous, max - min + 1 equals the count. For
		// example, ids 2101..3000 give 3000 - 2101 + 1 = 900 rows. A gap makes the first column
		// larger than the second. The ORDER BY matches the caller's warehouse-then-district loops,
		// and a district with no new orders produces no row.
		return "SELECT MAX(NO_O_ID) - MIN(NO_O_ID) + 1 AS NO_O_ID_MAX_MINUS_MIN_PLUS_1, COUNT(NO_O_ID) AS NO_O_ID_COUNT "
				+ "FROM NewOrder "
				+ "GROUP BY NO_W_ID, NO_D_ID "
				+ "ORDER BY NO_W_ID, NO_D_ID";
	}

	/**
	 * CC4_1 selects the sum of O_OL_CNT from the Order table for a given
	 * warehouse and district
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return the sum of O_OL_CNT for the given warehouse and district
	 */
	public String CC4_1(int w_id, int d_id) {
		// SUM over an empty district is NULL, not 0. The caller compares this with the line count
		// from CC4_2.
		return "SELECT SUM(O_OL_CNT) FROM Order_ " + "WHERE O_W_ID = " + w_id
				+ " AND O_D_ID = " + d_id;
	}

	/**
	 * CC4_2 selects the count of OL_O_ID from the OrderLine table for a given
	 * warehouse and district
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return the count of OL_O_ID for the given warehouse and district
	 */

	public String CC4_2(int w_id, int d_id) {
		return "SELECT COUNT(OL_O_ID) FROM OrderLine " + "WHERE OL_W_ID = "
				+ w_id + " AND OL_D_ID = " + d_id;
	}

	/**
	 * CC5 checks if orders that have no O_CARRIER_ID do have a NO_O_ID respect
	 * the orders that have a O_CARRIER_ID; returns null for unsupported server
	 * types
	 */
	public String CC5() {
		// The cases are server type codes as set by the connection manager. The Oracle ones use
		// the (+) outer-join marker, and the others use ANSI LEFT OUTER JOIN. Any other code
		// returns null.
		switch (serverType) {
		case ServerConnectionType.MSSQL_ODBC:
		case ServerConnectionType.MSSQL_JDBC:
		case ServerConnectionType.IB_ODBC:
		case ServerConnectionType.IB_JDBC:
		case ServerConnectionType.PG_ODBC:
		case ServerConnectionType.PG_JDBC:
		case ServerConnectionType.IB_JDBC_2:
		case ServerConnectionType.PG_JDBC_2:
			// Every row returned is a violation: either an undelivered order with no new-order
			// row, or a delivered order that still has one. An empty result means the check
			// passed. SELECT * puts the Order_ columns first.
			return "SELECT * "
					+ "FROM Order_ "
					+ "LEFT OUTER JOIN NewOrder ON O_W_ID = NO_W_ID AND O_D_ID = NO_D_ID "
					+ "AND O_ID = NO_O_ID "
					+ "WHERE (O_CARRIER_ID IS NULL AND NO_O_ID IS NULL) "
					+ "OR (O_CARRIER_ID IS NOT NULL AND NO_O_ID IS NOT NULL) ";
		case ServerConnectionType.Oracle_ODBC:
		case ServerConnectionType.Oracle_JDBC:
			// Oracle-style outer join syntax
			return "SELECT * "
					+ "FROM Order_ o, NewOrder no "
					+ "WHERE o.O_ID = no.NO_O_ID(+) "
					+ "AND o.O_W_ID = no.NO_W_ID(+) AND o.O_D_ID = no.NO_D_ID(+) "
					+ "AND  ((o.O_CARRIER_ID IS NULL AND no.NO_O_ID IS NULL) "
					+ "OR (o.O_CARRIER_ID IS NOT NULL AND no.NO_O_ID IS NOT NULL))";
		}
		return null;
	}

	/**
	 * CC6 checks if O_OL_CNT equals the number of order lines, for all
	 * entities, and returns the O_ID
	 */
	public String CC6() {
		// The inner join yields one row per order that has at least one line, so an order with
		// zero lines is never listed. Columns 1 and 2 are compared by the caller, and columns 3 to
		// 5 identify the order.
		return "SELECT O_OL_CNT, COUNT(OL_O_ID) AS OL_O_ID_COUNT, O_W_ID, O_D_ID, O_ID "
				+ "FROM Order_ o, Orderline ol "
				+ "WHERE ol.OL_W_ID = o.O_W_ID AND ol.OL_D_ID = o.O_D_ID AND ol.OL_O_ID = o.O_ID "
				+ "GROUP BY o.O_W_ID, o.O_D_ID, o.O_ID, o.O_OL_CNT";
	}

	/**
	 * CC7 checks if the Order lines have a delivery date respect to the orders
	 * that have a carrier number
	 */
	public String CC7() {
		// Every row returned is a violation. The GROUP BY reports each order once, even when
		// several of its lines disagree with the carrier state.
		return "SELECT O_W_ID, O_D_ID, O_ID "
				+ "FROM Order_ o, OrderLine ol WHERE  o.O_W_ID = ol.OL_W_ID "
				+ "AND o.O_D_ID = ol.OL_D_ID AND o.O_ID = ol.OL_O_ID "
				+ "AND ((o.O_CARRIER_ID IS NULL AND ol.OL_DELIVERY_D IS NOT NULL) "
				+ "OR (o.O_CARRIER_ID IS NOT NULL AND ol.OL_DELIVERY_D IS NULL)) "
				+ "GROUP BY o.O_W_ID, o.O_D_ID, o.O_ID";
	}

	/**
	 * CC8 checks if W_YTD of the Warehouse table equals the component of the
	 * history table H_AMOUNT that belongs to the given wharehouse
	 */
	public String CC8() {
		// Rows are ordered by W_ID for positional reading. A warehouse with no history rows drops
		// out of the inner join.
		return "SELECT W_YTD, SUM(H_AMOUNT) AS H_AMOUNT_SUM "
				+ "FROM Warehouse w, History h "
				+ "WHERE w.W_ID = h.H_W_ID "
				+ "GROUP BY w.W_ID, w.W_YTD "
				+ "ORDER BY w.W_ID";
	}

	/**
	 * CC9 checks if D_YTD equals the component of the history table H_AMOUNT
	 * that belongs to the given warehouse and district
	 */
	public String CC9() {
		// The ORDER BY matches the caller's nested warehouse/district loops, one row per district
		// that has history.
		return "SELECT D_YTD, SUM(H_AMOUNT) AS H_AMOUNT_SUM "
				+ "FROM District d, History h "
				+ "WHERE d.D_W_ID = h.H_W_ID AND d.D_ID = h.H_D_ID "
				+ "GROUP BY d.D_W_ID, d.D_ID, d.D_YTD "
				+ "ORDER BY d.D_W_ID, d.D_ID";
	}

	/**
	 * CC10_FB checks if the balance amount due to different customers equals
	 * the sum of the delivered amount to each customer's orders, minus the sum
	 * of the amount payments to the system made by the customer, for Firebird
	 * DB server
	 */
	public String CC10_FB() {
		// COALESCE turns "no delivered lines" or "no payments" into 0, so the difference is never
		// NULL. For example, no deliveries and 10 paid gives 0 - 10 = -10. The embedded newlines
		// are only whitespace.
		return " SELECT C_W_ID, C_D_ID, C_ID, C_BALANCE, "
				+ "\n( SELECT COALESCE (SUM(OL_AMOUNT), 0) AS SUM_OL_AMOUNT "
				+ "\nFROM OrderLine, Order_ "
				+ "\nWHERE OL_W_ID = O_W_ID AND OL_D_ID = O_D_ID AND OL_O_ID = O_ID "
				+ "AND O_W_ID = C_W_ID AND O_D_ID = C_D_ID "
				+ "AND O_C_ID = C_ID AND OL_DELIVERY_D IS NOT NULL "
				+ "\n) "
				+ "\n- "
				+ "\n( "
				+ "\n SELECT COALESCE (SUM(H_AMOUNT), 0) AS H_AMOUNT FROM History "
				+ "WHERE H_C_W_ID = C_W_ID AND H_C_D_ID = C_D_ID "
				+ "AND H_C_ID = C_ID " + "\n)"
				+ "\n FROM Customer";
	}

	/**
	 * CC10_MSSQL checks if the balance amount due to different customers equals
	 * the sum of the delivered amount to each customer's orders, minus the sum
	 * of the amount payments to the system made by the customer, for Microsoft
	 * SQLServer DB server
	 */
	public String CC10_MSSQL() {
		// Without COALESCE, a customer with no delivered lines or no history rows gets a NULL
		// difference. The bracketed alias is SQL Server identifier quoting.
		return "SELECT C_W_ID, C_D_ID, C_ID, C_BALANCE, "
				+ "(SELECT SUM(OL_AMOUNT) "
				+ "FROM OrderLine, Order_ "
				+ "WHERE OL_W_ID = O_W_ID AND OL_D_ID = O_D_ID AND OL_O_ID = O_ID "
				+ "AND O_W_ID = C_W_ID AND O_D_ID = C_D_ID "
				+ "AND O_C_ID = C_ID AND OL_DELIVERY_D IS NOT NULL) "
				+ "- (SELECT SUM(H_AMOUNT) " + "FROM History "
				+ "WHERE H_C_W_ID = C_W_ID AND H_C_D_ID = C_D_ID "
				+ "AND H_C_ID = C_ID) AS [SUM(OL_AMOUNT) - SUM(H_AMOUNT)] "
				+ "FROM Customer";
	}

	/**
	 * CC10_PgOracle checks if the sum of the balances of the customers equals
	 * the sum of the amounts due to the customers orders, minus the sum of
	 * payments to the warehouses made by the customers
	 */
	public String[] CC10_PgOracle() {
		// The index order is fixed: [0] is the balance total, [1] the delivered-line total, and
		// [2] the history total. The caller checks [0] against [1] - [2], with each sum rounded to
		// 4 decimals in SQL.
		String[] cc10 = new String[3];
		// The sum of the balance for all the customers must be equal to
		// the sum of all the deliverd orders minus the sum of the
		// payments to the warehouses made by the customers
		cc10[0] = "SELECT ROUND(SUM(c_balance), 4) " + "FROM Customer";
		cc10[1] = "SELECT ROUND(SUM(ol_amount), 4) "
				+ "FROM Orderline WHERE ol_delivery_d IS NOT NULL";
		cc10[2] = "SELECT ROUND(SUM(h_amount), 4) " + "FROM History";
		return cc10;
	}

	/**
	 * CC11_1 selects the count of undelivered orders (O_CARRIER_ID is null)
	 * from the Order table for a given warehouse and district
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return the count of undelivered orders for the given warehouse and
	 *         district
	 */
	public String CC11_1(int w_id, int d_id) {
		// This count of undelivered orders must equal the CC11_2 new-order count for the same
		// district.
		return "SELECT COUNT(*) FROM Order_ "
				+ "WHERE O_W_ID = "
				+ w_id
				+ " AND O_D_ID = " + d_id + " AND O_CARRIER_ID IS NULL";
	}

	/**
	 * CC11_2 selects the count of NO_O_ID from the NEW_Order table for a given
	 * warehouse and district
	 * 
	 * @param w_id
	 *            warehouse id
	 * @param d_id
	 *            district id
	 * @return the count of NO_O_ID for the given warehouse and district
	 */
	public String CC11_2(int w_id, int d_id) {
		return "SELECT COUNT(*) FROM NewOrder " + "WHERE NO_W_ID = " + w_id
				+ " AND NO_D_ID = " + d_id;
	}

	/**
	 * CC12 checks if the balance of a customer plus the customer's year-to-date
	 * payments equals the sum of the delivered order lines of the customer
	 */
	public String CC12() {
		return "SELECT C_BALANCE + C_YTD_PAYMENT AS C_BALANCE_PLUS_C_YTD_PAYMENT, SUM(OL_AMOUNT) AS OL_AMOUNT_SUM, C_W_ID, C_D_ID, C_ID "
				+ "FROM Customer c, Order_ o, Orderline ol "
				+ "WHERE c.C_W_ID = o.O_W_ID AND c.C_D_ID = o.O_D_ID AND c.C_ID = o.O_C_ID "
				+ "AND o.O_W_ID = ol.OL_W_ID AND o.O_D_ID = ol.OL_D_ID AND o.O_ID = ol.OL_O_ID "
				+ "AND ol.OL_DELIVERY_D IS NOT NULL "
				+ "GROUP BY c.C_W_ID, c.C_D_ID, c.C_ID, c.C_BALANCE, c.C_YTD_PAYMENT "
				+ "ORDER BY c.C_W_ID, c.C_D_ID, c.C_ID";
	}

}
