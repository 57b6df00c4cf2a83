/*
 * Supplies the parameterized SQL text for each transaction kind, one fixed string per step, in
 * sections for stock level, delivery, order status, payment and new order. Nothing is executed
 * here. Callers prepare a returned string and bind its ? placeholders in the order they appear.
 * The table Order_ carries an underscore because ORDER is a reserved SQL word.
 */
package galroria;

class TransactionCommands {
    //================= Stock Level ( Read only ) ===================
    public String StockLevel1() {
        return "SELECT D_NEXT_O_ID FROM District WHERE D_W_ID = ? AND D_ID = ?";
    }

    /**
     * Binds five values in order: the district's next order id twice, the quantity threshold,
     * warehouse and district. With a next id of 3001 the window is OL_O_ID 2981 to 3000, the last
     * 20 orders. The count is cast to INTEGER so the result column has an integer type.
     */
    public String StockLevel2() {
        return "SELECT CAST (COUNT(DISTINCT S_I_ID) AS INTEGER) AS LOW_STOCK "
            + "FROM Orderline "
            + "LEFT JOIN Stock ON S_I_ID = OL_I_ID AND S_W_ID = OL_W_ID "
            + "WHERE OL_O_ID >= ? - 20 AND OL_O_ID < ? AND S_QUANTITY < ? AND OL_W_ID = ? AND OL_D_ID = ?";
    }
	
    //================ Deliver ( Update ) ==========================
    public String Delivery1() {
        // MIN yields NULL when the district has no NewOrder rows, so callers must treat a null
        // result as nothing to deliver.
        return "SELECT MIN(NO_O_ID) FROM NewOrder WHERE NO_W_ID = ? AND NO_D_ID = ?";
    }

    public String Delivery2() {
        // Removes the order found by Delivery1. Delivery3 through Delivery7 then update that same
        // order id, its lines and its customer.
        return "DELETE FROM NewOrder WHERE NO_W_ID = ? AND NO_D_ID = ? AND NO_O_ID = ?";
    }

    public String Delivery3() {
        return "SELECT O_C_ID FROM Order_ WHERE O_W_ID = ? AND O_D_ID = ? AND O_ID = ?";
    }

    public String Delivery4() {
        return "UPDATE Order_ SET O_CARRIER_ID = ? WHERE O_W_ID = ? AND O_D_ID = ? AND O_ID = ?";
    }

    public String Delivery5() {
        return "UPDATE OrderLine SET OL_DELIVERY_D = ? WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ?";
    }

    public String Delivery6() {
        // The sum computed here is bound as the first parameter of Delivery7 to credit the
        // customer's balance.
        return "SELECT SUM(OL_AMOUNT) FROM OrderLine WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ?";
    }

    public String Delivery7() {
        return "UPDATE Customer SET C_BALANCE = C_BALANCE + ?, C_DELIVERY_CNT = C_DELIVERY_CNT + 1 WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    //===============Order Status (Read Only) ============================
    public String OrderStatus1() {    //customer is identified by customer number
        return "SELECT C_BALANCE, C_FIRST, C_MIDDLE, C_LAST FROM Customer WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    public String OrderStatus2() {    //customer is identified by last name
        // Several customers can share a last name; ordering by first name gives the matching rows
        // a fixed order for the caller to pick from.
        return "SELECT C_BALANCE, C_FIRST, C_MIDDLE, C_ID FROM Customer WHERE C_W_ID = ? AND C_D_ID = ? AND C_LAST = ? ORDER BY C_FIRST";
    }

	// latest order of the customer, selected through a subselect on MAX(O_ID)
    public String OrderStatus3() {
        // Six parameters: warehouse, district and customer for the outer query, then the same
        // three again for the subselect.
        return "SELECT O_ID, O_ENTRY_D, O_CARRIER_ID FROM Order_ "
            	+ "WHERE O_W_ID = ? AND O_D_ID = ? AND O_C_ID = ? AND O_ID = ("
            	+ "SELECT MAX(O_ID) FROM Order_ "
        		+ "WHERE O_W_ID = ? AND O_D_ID = ? AND O_C_ID = ?)";
    }
	
    public String OrderStatus4() {
       return "SELECT OL_I_ID, OL_SUPPLY_W_ID, OL_QUANTITY, OL_AMOUNT, OL_DELIVERY_D FROM OrderLine WHERE OL_W_ID = ? AND OL_D_ID = ? AND OL_O_ID = ?";
    }

    //===============Payment (Update)============================
    public String Payment1() {
        return "SELECT W_NAME, W_STREET_1, W_STREET_2, W_CITY, W_STATE, W_ZIP FROM Warehouse WHERE W_ID = ?";
    }

    public String Payment2() {
        return "UPDATE Warehouse SET W_YTD = W_YTD + ? WHERE W_ID = ?";
    }

    public String Payment3() {
        return "SELECT D_NAME, D_STREET_1, D_STREET_2, D_CITY, D_STATE, D_ZIP FROM District WHERE D_W_ID = ? AND D_ID = ?";
    }

    public String Payment4() {
        return "UPDATE District SET D_YTD = D_YTD + ? WHERE D_W_ID = ? AND D_ID = ?";
    }

    public String Payment5() {  //customer is identified by customer number
        return "SELECT C_ID, C_FIRST, C_MIDDLE, C_LAST, C_STREET_1, C_STREET_2, C_CITY, C_STATE, C_ZIP, C_PHONE, C_SINCE, C_CREDIT, C_CREDIT_LIM, C_DISCOUNT, C_BALANCE FROM Customer WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    public String Payment6() { //customer is identified by last name
        return "SELECT C_ID, C_FIRST, C_MIDDLE, C_LAST, C_STREET_1, C_STREET_2, C_CITY, C_STATE, C_ZIP, C_PHONE, C_SINCE, C_CREDIT, C_CREDIT_LIM, C_DISCOUNT, C_BALANCE FROM Customer WHERE C_W_ID = ? AND C_D_ID = ? AND C_LAST = ? ORDER BY C_FIRST";
    }

    public String Payment7() {
        // Reads the current C_DATA so the caller can build the new value that Payment9 writes.
        return "SELECT C_DATA FROM Customer WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    public String Payment8() {
        return "UPDATE Customer SET C_BALANCE = C_BALANCE - ?, C_YTD_PAYMENT = C_YTD_PAYMENT + ?, C_PAYMENT_CNT = C_PAYMENT_CNT + 1 WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    public String Payment9() {
        // Same as Payment8 but also overwrites C_DATA. Parameters are amount, amount, new data,
        // warehouse, district, customer.
        return "UPDATE Customer SET C_BALANCE = C_BALANCE - ?, C_YTD_PAYMENT = C_YTD_PAYMENT + ?, C_PAYMENT_CNT = C_PAYMENT_CNT + 1, C_DATA = ? WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    public String Payment10() {
        // The eight values bind in the listed column order.
        return "INSERT INTO History (H_C_ID, H_C_D_ID, H_C_W_ID, H_D_ID, H_W_ID, H_DATE, H_AMOUNT, H_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    }

    //=============== New Order (Update)===========================================
    public String NewOrder1() {
        return "SELECT W_TAX FROM Warehouse WHERE W_ID = ?";
    }

    public String NewOrder2() {
        return "SELECT D_TAX FROM District WHERE D_W_ID = ? AND D_ID = ?";
    }

    public String NewOrder3() {
        // Writes an absolute next-order id computed by the caller rather than incrementing in SQL.
        return "UPDATE District SET D_NEXT_O_ID = ? WHERE D_W_ID = ? AND D_ID = ?";
    }

    public String NewOrder4() {
        return "SELECT C_LAST, C_CREDIT, C_DISCOUNT FROM Customer WHERE C_W_ID = ? AND C_D_ID = ? AND C_ID = ?";
    }

    public String NewOrder5() {
        return "INSERT INTO Order_ (O_ID, O_D_ID, O_W_ID, O_C_ID, O_ENTRY_D, O_CARRIER_ID, O_OL_CNT, O_ALL_LOCAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    }

    public String NewOrder6() {
        return "INSERT INTO NewOrder (NO_O_ID, NO_D_ID, NO_W_ID) VALUES (?, ?, ?)";
    }

    public String NewOrder7() {
        return "SELECT I_PRICE, I_NAME, I_DATA FROM Item WHERE I_ID = ?";
    }

    public String NewOrder8() {
        // The first parameter is not filtered on; it comes back unchanged as the second result
        // column, typed as CHAR(24). The item id and warehouse follow.
        return "SELECT S_QUANTITY, CAST(? AS CHAR(24)), S_DATA FROM Stock WHERE S_I_ID = ? AND S_W_ID = ?";
    }

    public String NewOrder9() {
        // S_QUANTITY is set to a caller-computed value, not adjusted in SQL.
        return "UPDATE Stock SET S_QUANTITY = ?, S_YTD = S_YTD + ?, S_ORDER_CNT = S_ORDER_CNT + 1 WHERE S_I_ID = ? AND S_W_ID = ?";
    }

    public String NewOrder10() {
        // Differs from NewOrder9 only by also incrementing S_REMOTE_CNT.
        return "UPDATE Stock SET S_QUANTITY = ?, S_YTD = S_YTD + ?, S_ORDER_CNT = S_ORDER_CNT + 1, S_REMOTE_CNT = S_REMOTE_CNT + 1 WHERE S_I_ID = ? AND S_W_ID = ?";
    }

    public String NewOrder11() {
        return "INSERT INTO OrderLine (OL_O_ID, OL_D_ID, OL_W_ID, OL_NUMBER, OL_I_ID, OL_SUPPLY_W_ID, OL_DELIVERY_D, OL_QUANTITY, OL_AMOUNT, OL_DIST_INFO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }
}
