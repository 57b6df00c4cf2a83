package galroria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 *	+--------------------+--------------------------------------------------+
 *	|  TransactionManager|    
 *	|--------------------|
 *  | Creates the prepared statments and forwards DAM requests (for a transaction) 
 *  | to the communication layer (Client), when appropriate
 *	+--------------------------------------------------------------------+
 */
public class TransactionManager
{
	private TransactionCommands transCommands;
	private Client c; // The Client
	
	// BEGIN, COMMIT, ROLLBACKs
	private PreparedStatement beginPStm=null;

	// Stock-Level
	private PreparedStatement psSL1=null, psSL2=null;

	// Delivery
	private PreparedStatement psD1=null, psD2=null, psD3=null, psD4=null, psD5=null, psD6=null, psD7=null;

	// Order-Status
	private PreparedStatement psOS1=null, psOS2=null, psOS3=null, psOS4=null;
	
	// Payment
	private PreparedStatement psP1=null, psP2=null, psP3=null, psP4=null, psP5=null, 
	  						   psP6= null, psP7=null, psP8=null, psP9=null, psP10=null;

	// New-Order
	private PreparedStatement psNO1=null, psNO2=null, psNO3=null, psNO4=null, 
		   					  psNO5=null, psNO6=null, psNO7=null, psNO8=null, 
		   					  psNO9=null, psNO10=null, psNO11=null;


	private Connection con = null;
	
	// Constructor
	public TransactionManager(Client client)
	{
		transCommands = new TransactionCommands();
		this.c = client;	
		
		//The connection is obtained by the client in any case where it uses the DAM layer
		this.con = c.getClientConnection(); 
		
		prepareSQLs();
	}
	
	/**
	 * Prepares every statement once, on the connection taken from the client, so the constructor
	 * must set con before calling this. Any failure prints the error and ends the JVM with exit
	 * status 0, so a manager never exists with unprepared statements.
	 */
	private void prepareSQLs()
	{
		try
		{
			// BEGIN
			beginPStm = con.prepareStatement("SELECT 1 FROM Warehouse"); 
		
			// Stock-Level
			psSL1 = con.prepareStatement(transCommands.StockLevel1());
			psSL2 = con.prepareStatement(transCommands.StockLevel2());

			// Delivery
			psD1 = con.prepareStatement(transCommands.Delivery1());
			psD2 = con.prepareStatement(transCommands.Delivery2());
			psD3 = con.prepareStatement(transCommands.Delivery3());
			psD4 = con.prepareStatement(transCommands.Delivery4());
			psD5 = con.prepareStatement(transCommands.Delivery5());
			psD6 = con.prepareStatement(transCommands.Delivery6());
			psD7 = con.prepareStatement(transCommands.Delivery7());

			// Order-Status
			psOS1 = con.prepareStatement(transCommands.OrderStatus1());
			psOS2 = con.prepareStatement(transCommands.OrderStatus2());
			psOS3 = con.prepareStatement(transCommands.OrderStatus3());
			psOS4 = con.prepareStatement(transCommands.OrderStatus4());

			// Payment
			psP1 = con.prepareStatement(transCommands.Payment1());
			psP2 = con.prepareStatement(transCommands.Payment2());
			psP3 = con.prepareStatement(transCommands.Payment3());
			psP4 = con.prepareStatement(transCommands.Payment4());
			psP5 = con.prepareStatement(transCommands.Payment5());
			psP6 = con.prepareStatement(transCommands.Payment6());
			psP7 = con.prepareStatement(transCommands.Payment7());
			psP8 = con.prepareStatement(transCommands.Payment8());
			psP9 = con.prepareStatement(transCommands.Payment9());
			psP10 = con.prepareStatement(transCommands.Payment10());

			// New-Order
			psNO1 = con.prepareStatement(transCommands.NewOrder1());
			psNO2 = con.prepareStatement(transCommands.NewOrder2());
			psNO3 = con.prepareStatement(transCommands.NewOrder3());
			psNO4 = con.prepareStatement(transCommands.NewOrder4());
			psNO5 = con.prepareStatement(transCommands.NewOrder5());
			psNO6 = con.prepareStatement(transCommands.NewOrder6());
			psNO7 = con.prepareStatement(transCommands.NewOrder7());
			psNO8 = con.prepareStatement(transCommands.NewOrder8());
			psNO9 = con.prepareStatement(transCommands.NewOrder9());
			psNO10 = con.prepareStatement(transCommands.NewOrder10());
			psNO11 = con.prepareStatement(transCommands.NewOrder11());
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("Error preparing SQL statements in TransactionManager");
			sqle.printStackTrace();
			System.exit(0);
		}
	}
	
	
	/** 
	 *  Executes the STOCK-LEVEL transaction
	 */
	public void stockLevel(Object[] args) throws ConcurrentUpdateException
	{
		boolean success=true;
		
		int w_id=((Integer)args[0]).intValue();		
		int d_id=((Integer)args[1]).intValue();
		int threshold=((Integer)args[2]).intValue();
		
		int count=0;
		int d_next_o_id=0;
		Object[][] result=null; 

		// Each transaction opens by sending beginPStm under the BEGIN label and ends with COMMIT,
		// or with ROLLBACK_NewOrder in New-Order.
		c.sendNextSQLOperation("BEGIN", "BEGIN", beginPStm);
		
		// Sets the parameters of the pre-compiled Select1
		try
		{ 
			psSL1.setInt(1, w_id);
			psSL1.setInt(2, d_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psSL1");
		}
		
		c.sendNextSQLOperation(transCommands.StockLevel1(), "SL1", psSL1);
		result=c.getResult();
		// Single-row result: column 0, row 0 holds the district's next order id.
		d_next_o_id=((Integer)result[0][0]).intValue();
		
		// Sets the parameters of the pre-compiled Select2
		try
		{ 
			// d_next_o_id from SL1 is bound twice as the first two SL2 parameters, ahead of the
			// threshold and the district key.
			psSL2.setInt(1, d_next_o_id);
			psSL2.setInt(2, d_next_o_id); 
			psSL2.setInt(3, threshold);
			psSL2.setInt(4, w_id);
			psSL2.setInt(5, d_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psSL2");
		}
		c.sendNextSQLOperation(transCommands.StockLevel2(), "SL2", psSL2);

		result=c.getResult();
		count=((Integer)result[0][0]).intValue();
		
		c.sendNextSQLOperation("COMMIT", "COMMIT", null);
		
		// Results go back through the caller's args array. Index 3 receives the count and index 4
		// the success flag.
		args[3]=new Integer(count); 	//	return the final result to the client
		args[4]=new Boolean(success); 	//  return whether the transaction succeeded or not
	}
	
	
	
	/** 
	 *  	Executes the DELIVERY transaction
	 */
	public void delivery(Object[] args) throws ConcurrentUpdateException
	{
		boolean success=true;
		
		int w_id=((Integer)args[0]).intValue();		
		int o_carrier_id=((Integer)args[1]).intValue();

		int d_id=0; // local variables for D1
		int o_id=0; // local variables for D1 and D2
		int c_id=0; // local variables for D3 and D7
		java.sql.Timestamp ol_delivery_d; // local variable for D5
		BigDecimal sum_ol_amount=null; // local variable for D7
		int district_count=Constants.DIST_PER_WARE; // the number of the districts in each warehouse

		c.sendNextSQLOperation("BEGIN", "BEGIN", beginPStm);
				
		// Iterates through all the districts of the specified warehouse for deliveries
		for(int d=1; d<=district_count; d++) 
		{
			d_id=d;

			// Sets the parameters of the pre-compiled Delivery1
			try
			{ 
				psD1.setInt(1, w_id);
				psD1.setInt(2, d_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD1");
			}

			c.sendNextSQLOperation(transCommands.Delivery1(), "D1", psD1);

			// Note: We can safely continue if no New Order exists for the specified W and D; see p42 of TPC-C's v5.11 
			if(c.getResult()[0][0]==null)
			{
				System.out.println("There is NO New/Undelivered Order to be delivered for W_ID="+w_id+", and D_ID="+d_id+
						           "\tContinuing the deliveries for the other Districts, as per TPC-C - see p42 of TPC-C's v5.11"+
						           "\nThe current timestamp is: "+new Date(System.currentTimeMillis()));
				continue; 
			}

			//We pick the NO_O_ID of the oldest, undelivered order	
			o_id=((Integer)c.getResult()[0][0]).intValue();


			// Sets the parameters of the pre-compiled Delivery2
			try
			{ 
				psD2.setInt(1, w_id);
				psD2.setInt(2, d_id);
				psD2.setInt(3, o_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD2");
			}

			c.sendNextSQLOperation(transCommands.Delivery2(), "D2", psD2);


			// Sets the parameters of the pre-compiled Delivery3
			try
			{ 
				psD3.setInt(1, w_id);
				psD3.setInt(2, d_id);
				psD3.setInt(3, o_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD3");
			}

			c.sendNextSQLOperation(transCommands.Delivery3(), "D3", psD3);
			
			c_id=((Integer)c.getResult()[0][0]).intValue();
			
			
			// Sets the parameters of the pre-compiled Delivery4
			try
			{ 
				psD4.setInt(1, o_carrier_id);
				psD4.setInt(2, w_id);
				psD4.setInt(3, d_id);
				psD4.setInt(4, o_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD4");
			}

			c.sendNextSQLOperation(transCommands.Delivery4(), "D4", psD4);
			

			// Nanoseconds are cleared so the stored delivery time has whole-second precision. The
			// same is done for h_date in Payment.
			ol_delivery_d=new java.sql.Timestamp(System.currentTimeMillis());
			ol_delivery_d.setNanos(0);
		
			// Sets the parameters of the pre-compiled Delivery5
			try
			{ 
				psD5.setTimestamp(1, ol_delivery_d);
				psD5.setInt(2, w_id);
				psD5.setInt(3, d_id);
				psD5.setInt(4, o_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD5");
			}

			c.sendNextSQLOperation(transCommands.Delivery5(), "D5", psD5);
			
			// Sets the parameters of the pre-compiled Delivery6
			try
			{ 
				psD6.setInt(1, w_id);
				psD6.setInt(2, d_id);
				psD6.setInt(3, o_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD6");
			}

			c.sendNextSQLOperation(transCommands.Delivery6(), "D6", psD6);

			// The D6 sum is applied by D7 to the customer c_id read from D3 for the same order.
			sum_ol_amount=(BigDecimal)c.getResult()[0][0];

			
			// Sets the parameters of the pre-compiled Delivery7
			try
			{ 
				psD7.setBigDecimal(1, sum_ol_amount); 
				psD7.setInt(2, w_id);
				psD7.setInt(3, d_id);
				psD7.setInt(4, c_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psD7");
			}
			
			c.sendNextSQLOperation(transCommands.Delivery7(), "D7", psD7);

		} // end of "for" district iterator loop
		
		
		c.sendNextSQLOperation("COMMIT", "COMMIT", null);
		
		// args[2] receives the success flag.
		args[2]=new Boolean(success); 	//  return whether the transaction succeeded or not
	}
	
	
	
	/** 
	 *	Executes the ORDER-STATUS transaction
	 */
	public void orderStatus(Object[] args, Object[][] rep) throws ConcurrentUpdateException
	{
		boolean success=true;
		
		int w_id=((Integer)args[0]).intValue();		
		int d_id=((Integer)args[1]).intValue();
		int c_id=0;
		int o_id=0;
		
		int o_carrier_id=0;
		
		String c_first="";
		String c_middle = "";
		String c_last="";
		
		BigDecimal c_balance=null;
  		Object[][] result=null; 

		c.sendNextSQLOperation("BEGIN", "BEGIN", beginPStm);
		
		// A null args[2] means the customer is looked up by last name from args[5]. Otherwise it
		// is looked up by id.
		if(args[2]!=null)
		{
			c_id=((Integer)args[2]).intValue();

			// Sets the parameters of the pre-compiled OrderStatus1
			try
			{ 
				psOS1.setInt(1, w_id);
				psOS1.setInt(2, d_id);
				psOS1.setInt(3, c_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psOS1");
			}

			c.sendNextSQLOperation(transCommands.OrderStatus1(), "OS1", psOS1);
			result=c.getResult();
			c_balance=(BigDecimal)result[0][0];
			c_first=(String)result[1][0];
			c_middle=(String)result[2][0];
			c_last=(String)result[3][0];
			
		} // end of if
		
		else
		{
			c_last=(String)args[5];

			// Sets the parameters of the pre-compiled OrderStatus2
			try
			{ 
				psOS2.setInt(1, w_id);
				psOS2.setInt(2, d_id);
				psOS2.setString(3, c_last);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psOS2");
			}

			c.sendNextSQLOperation(transCommands.OrderStatus2(), "OS2", psOS2);
			
			result=c.getResult();
			
			//find the middle row
			int rowCount=result[0].length;
			int middleIndex=0;
			if (rowCount % 2==0)
				middleIndex=rowCount/2 -1;
			else
				middleIndex=rowCount/2;
			
			c_balance= (BigDecimal)result[0][middleIndex];
			c_first= (String)result[1][middleIndex];
			c_middle= (String)result[2][middleIndex];
			c_id=(Integer)result[3][middleIndex];
		}

		
		// Sets the parameters of the pre-compiled OrderStatus3
		try
		{ 
			// The customer key is bound twice, in positions 1 to 3 and again in 4 to 6.
			psOS3.setInt(1, w_id);
			psOS3.setInt(2, d_id);
			psOS3.setInt(3, c_id);
			psOS3.setInt(4, w_id);
			psOS3.setInt(5, d_id);
			psOS3.setInt(6, c_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psOS3");
		}

		c.sendNextSQLOperation(transCommands.OrderStatus3(), "OS3", psOS3);
		result=c.getResult();
		
		//o_id, o_entry_d, o_carrier_id
		o_id=(Integer)result[0][0];
		java.sql.Timestamp o_entry_d=(java.sql.Timestamp)result[1][0];


		// A NULL carrier id leaves o_carrier_id at 0 in the reply.
		if(result[2][0]!=null)
			o_carrier_id=((Number)result[2][0]).intValue();

		// Sets the parameters of the pre-compiled OrderStatus4
		try
		{ 
			psOS4.setInt(1, w_id);
			psOS4.setInt(2, d_id);
			psOS4.setInt(3, o_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psOS4");
		}

		c.sendNextSQLOperation(transCommands.OrderStatus4(), "OS4", psOS4);

		
		result=c.getResult();
		//result: ol_i_id, ol_supply_w_id, ol_quantity, ol_amount, ol_delivery_d 
		
		//put in 'rep' all info so that the client can print it
		for (int i=0; i < result.length; i++) { //way i loops through the columns
			// Transposes the column-major OS4 result into rep, one row per order line. rep must
			// have at least as many rows as lines returned and at least as many columns as OS4
			// returns.
			for (int j=0; j<result[i].length; j++) { //way j loops through the rows 
				rep[j][i]=result[i][j];
			}
		}
		

		// Outputs overwrite args from index 2 onward, including the input c_id and c_last slots.
		// The customer chosen by last name is thus reported back.
		args[2]=new Integer(c_id); 		//	return the final result to the client
		args[3]=c_first; 				// 	idem
		args[4]=c_middle; 				// 	idem
		args[5]=c_last; 				//	idem
		args[6]=new Double(c_balance.doubleValue());
		args[7]=new Integer(o_id);
		args[8]=o_entry_d;
		args[9]=new Integer(o_carrier_id);
		
		c.sendNextSQLOperation("COMMIT", "COMMIT", null);
		
		args[10]=new Boolean(success); 	//  return whether the transaction succeeded or not
	}
	
	
	
	/** 
	 *  	Executes the PAYMENT transaction
	 */
	public void payment(Object[] args) throws ConcurrentUpdateException
	{
		//id	variable name													source
		//P1	Warehouse record	(w_name, FIELDS)								W_ID
		//P2	Warehouse												 	  W_ID, h_amount
		//P3	District record		  (d_name, FIELDS)								W_ID, D_ID
		//P4	District		 			 				 					 D_W_ID, D_ID, h_amount
		//P5	If C_ID is not null, then Customer record  	  (FIELDS)		C_W_ID, C_D_ID, C_ID
		//P6	Else, Customer record list ordered by C_FIRST (FIELDS)		C_W_ID,	C_D_ID,	C_LAST
		//P7	If BC Customer record C_DATA 						 		C_W_ID,	C_D_ID, C_ID		
		//P8	If GC Customer 										  H_AMOUNT, H_AMOUNT, C_W_ID, C_D_ID, C_ID
		//P9	If BC Customer 					  h_amount, H_AMOUNT, C_DATA, C_W_ID, C_D_ID, C_ID
		//P10	Insert into History (H_DATA, i.e., W_NAME and D_NAME) 

		boolean success=true;
		
		int w_id=((Integer)args[0]).intValue();		
		int d_id=((Integer)args[1]).intValue();
		float h_amount=((Float)args[5]).floatValue();
		int c_w_id=((Integer)args[3]).intValue();
		int c_d_id=((Integer)args[4]).intValue();
		int c_id=0;
		String c_last="";
		String c_credit="";
		String w_name="";
		String d_name="";
		java.sql.Timestamp h_date=null;
  		Object[][] result=null; //to store info from queries

		c.sendNextSQLOperation("BEGIN", "BEGIN", beginPStm);
		
		// Sets the parameters of the pre-compiled Payment1
		try
		{ 
			psP1.setInt(1, w_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psP1");
		}
		c.sendNextSQLOperation(transCommands.Payment1(), "P1", psP1);
		result=c.getResult();

		//w name, street 1, street 2, city, state, zip 
		w_name=(String)result[0][0];
		// Warehouse address fields go to args[7] to args[11], and the district's go to args[12] to
		// args[16].
		args[7]=result[1][0];
		args[8]=result[2][0];
		args[9]=result[3][0];
		args[10]=result[4][0];
		args[11]=result[5][0];
		
		
		// Sets the parameters of the pre-compiled Payment2
		try
		{ 
			// new BigDecimal(float) carries the float's exact binary value. For example, 0.1f is
			// passed as 0.100000001490116119384765625, not 0.1.
			psP2.setBigDecimal(1, new BigDecimal(h_amount));
			psP2.setInt(2, w_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psP2");
		}


		c.sendNextSQLOperation(transCommands.Payment2(), "P2", psP2);

		// Sets the parameters of the pre-compiled Payment3
		try
		{ 
			psP3.setInt(1, w_id);
			psP3.setInt(2, d_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psP3");
		}


		c.sendNextSQLOperation(transCommands.Payment3(), "P3", psP3);
		result=c.getResult();
		//d name, street 1, street 2, city, state, zip 
		d_name=(String)result[0][0];
		args[12]=result[1][0];
		args[13]=result[2][0];
		args[14]=result[3][0];
		args[15]=result[4][0];
		args[16]=result[5][0];

		// Sets the parameters of the pre-compiled Payment4
		try
		{ 
			psP4.setBigDecimal(1, new BigDecimal(h_amount));
			psP4.setInt(2, w_id);
			psP4.setInt(3, d_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psP4");
		}

		c.sendNextSQLOperation(transCommands.Payment4(), "P4", psP4);

		// A null args[2] means the customer is looked up by last name from args[19]. Otherwise it
		// is looked up by id.
		if(args[2]!=null)
		{
			c_id=((Integer)args[2]).intValue();
			// Sets the parameters of the pre-compiled Payment5
			
			try
			{ 
				psP5.setInt(1, c_w_id);
				psP5.setInt(2, c_d_id);
				psP5.setInt(3, c_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psP5");
			}

			c.sendNextSQLOperation(transCommands.Payment5(), "P5", psP5);

			result=c.getResult();

			// Column 0 is skipped because the id is already known. Customer fields fill args[17]
			// to args[30].
			args[17]=result[1][0]; //c_first
			args[18]=result[2][0]; //c_middle
			args[19]=result[3][0]; //c_last
			args[20]=result[4][0]; //c_street_1
			args[21]=result[5][0]; //c_street_2
			args[22]=result[6][0]; //c_city
			args[23]=result[7][0]; //c_state
			args[24]=result[8][0]; //c_zip
			args[25]=result[9][0]; //c_phone
			args[26]=result[10][0]; //c_since
			args[27]=c_credit=(String)result[11][0]; //c_credit
			args[28]=new Double(((BigDecimal)result[12][0]).doubleValue()); //c_credit_lim
			args[29]=new Float(((BigDecimal)result[13][0]).floatValue()); //c_discount
			args[30]=new Double(((BigDecimal)result[14][0]).doubleValue());//c_balance
			
		} // end of if
		
		else
		{
			c_last=(String)args[19];

			// Sets the parameters of the pre-compiled customerByLastname
			try
			{ 
				psP6.setInt(1, c_w_id);
				psP6.setInt(2, c_d_id);
				psP6.setString(3, c_last);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psP6");
			}

			c.sendNextSQLOperation(transCommands.Payment6(), "P6", psP6);

			result=c.getResult();
			
			//result: c_id[0], c_first[1], c_middle[2], c_last[3], c_street_1[4], c_street_2[5],
			//c_city[6], c_state[7], c_zip[8], c_phone[9], c_since[10], c_credit[11],
			//c_credit_lim[12], c_discount[13], c_balance[14], w_name[15], w_street_1[16], 
			//w_street_2[17], w_city[18], w_state[19], w_zip[20], d_name[21], 
			//d_street_1[22], d_street_2[23], d_city[24], d_state[25], d_zip[26]
			
			//find the middle row
			int rowCount=result[0].length;
			int middleIndex=0;
			if (rowCount % 2==0)
				middleIndex=rowCount/2 -1;
			else
				middleIndex=rowCount/2;
			
			c_id=(Integer)result[0][middleIndex];
			// Writes the chosen id back to args[2]. The caller sees it, and the BC branch builds
			// C_DATA from it.
			args[2]=result[0][middleIndex]; //c_id
			args[17]=result[1][middleIndex]; //c_first
			args[18]=result[2][middleIndex]; //c_middle
			args[20]=result[4][middleIndex]; //c_street_1
			args[21]=result[5][middleIndex]; //c_street_2
			args[22]=result[6][middleIndex]; //c_city
			args[23]=result[7][middleIndex]; //c_state
			args[24]=result[8][middleIndex]; //c_zip
			args[25]=result[9][middleIndex]; //c_phone
			args[26]=result[10][middleIndex]; //c_since
			args[27]=c_credit=(String)result[11][middleIndex]; //c_credit
			args[28]=new Double(((BigDecimal)result[12][middleIndex]).doubleValue()); //c_credit_lim
			args[29]=new Float(((BigDecimal)result[13][middleIndex]).floatValue()); //c_discount
			args[30]=new Double(((BigDecimal)result[14][middleIndex]).doubleValue());//c_balance
			
		}

		
		// Only "BC" takes the P7/P9 path, which also rewrites C_DATA. Any other credit value takes
		// P8.
		if(!c_credit.equals("BC"))
		{
			// Sets the parameters of the pre-compiled Payment8
			try
			{ 
				psP8.setBigDecimal(1, new BigDecimal(h_amount));
				psP8.setBigDecimal(2, new BigDecimal(h_amount));
				psP8.setInt(3, c_w_id);
				psP8.setInt(4, c_d_id);
				psP8.setInt(5, c_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psP8");
			}

			c.sendNextSQLOperation(transCommands.Payment8(), "P8", psP8);
		}
		else
		{
			// Sets the parameters of the pre-compiled BCCustomer
			try
			{ 
				psP7.setInt(1, c_w_id);
				psP7.setInt(2, c_d_id);
				psP7.setInt(3, c_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psP7");
			}

			c.sendNextSQLOperation(transCommands.Payment7(), "P7", psP7);
			result=c.getResult();
			String c_data=(String)result[0][0];
			// Prefix is the plain concatenation of the ids and amount with no separators. For
			// example, c_id 12, c_w_id 1, c_d_id 3, w_id 1, d_id 3 and h_amount 10.0 give
			// "12131310.0". args[2] holds the chosen c_id in both lookup branches.
			String subst=((Integer)args[2]).toString()+c_w_id+c_d_id+w_id+d_id+h_amount;
			c_data=subst+c_data;

			// Keeps the newest data first and cuts the total to 500 characters.
			if(c_data.length()>500)
				c_data=c_data.substring(0, 500);
	
			// args[31] is only set for "BC" customers.
			args[31]=c_data;
			
			// Sets the parameters of the pre-compiled BCCustomer2
			try
			{ 
				psP9.setBigDecimal(1, new BigDecimal(h_amount));
				psP9.setBigDecimal(2, new BigDecimal(h_amount));
				psP9.setString(3, c_data);
				psP9.setInt(4, c_w_id);
				psP9.setInt(5, c_d_id);
				psP9.setInt(6, c_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psP9");
			}

			c.sendNextSQLOperation(transCommands.Payment9(), "P9", psP9);
		} 

		// History data is the warehouse name and the district name joined by four spaces.
		String h_data=w_name+"    "+d_name;
		h_date=new java.sql.Timestamp(System.currentTimeMillis());
		h_date.setNanos(0);
		// args[6] returns the history timestamp, truncated to whole seconds.
		args[6]=h_date;
		
		// Sets the parameters of the pre-compiled Payment10
		try
		{ 
			psP10.setInt(1, c_id);
			psP10.setInt(2, c_d_id);
			psP10.setInt(3, c_w_id);
			psP10.setInt(4, d_id);
			psP10.setInt(5, w_id);
			psP10.setTimestamp(6, h_date);
			psP10.setBigDecimal(7, new BigDecimal(h_amount));
			psP10.setString(8, h_data);	
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psP10");
		}

		c.sendNextSQLOperation(transCommands.Payment10(), "P10", psP10);
		
		c.sendNextSQLOperation("COMMIT", "COMMIT", null);
		
		args[32]=new Boolean(success); 	//  return whether the transaction succeeded or not
	}
	
	
 		
	/** 
	 *  	Executes the NEW-ORDER transaction
	 */
	public void newOrder(Object[] args, Object[][] rep) throws ConcurrentUpdateException
	{
		// the stock rows are updated and
		// the district row is updated.
		boolean success=true;
		boolean invalidItem=false;
		
		int w_id=((Integer)args[0]).intValue(); //warehouse id 
		int d_id=((Integer)args[1]).intValue(); //district id
		int c_id=((Integer)args[2]).intValue(); //customer id
		int o_ol_cnt=((Integer)args[8]).intValue(); //items per order
		java.sql.Timestamp o_entry_d=(java.sql.Timestamp)args[10];
		int rbk=((Integer)args[12]).intValue();
		// Any value other than 1 counts as no rollback. With rbk == 1 the loop below skips the
		// last order line, and the transaction ends in ROLLBACK_NewOrder instead of COMMIT.
		if(rbk!=1) rbk=0; 
		
		int o_all_local=((Integer)args[13]).intValue();
		int o_id=0;
		double sum_ol_amount=0;
  		Object[][] result=null; 

		c.sendNextSQLOperation("BEGIN", "BEGIN", beginPStm);
		
		// Sets the parameters of the pre-compiled NewOrder1
		try
		{ 
			psNO1.setInt(1, w_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psNO1");
		}
		c.sendNextSQLOperation(transCommands.NewOrder1(), "NO1", psNO1);
		float w_tax=((BigDecimal)c.getResult()[0][0]).floatValue();
		args[6]=new Float(w_tax);
		
		
		// Sets the parameters of the pre-compiled NewOrder2
		try
		{ 
			psNO2.setInt(1, w_id);
			psNO2.setInt(2, d_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psNO2");
		}

		c.sendNextSQLOperation(transCommands.NewOrder2(), "NO2", psNO2);
		result=c.getResult();
		float d_tax=((BigDecimal)result[0][0]).floatValue();
		args[7]=new Float(d_tax);

		// o_id comes from the caller in args[9], not from the NO2 result. NO3 then stores o_id + 1
		// as the district's next order id.
		o_id=((Integer)args[9]).intValue();
		
		// Sets the parameters of the pre-compiled NewOrder3
		try
		{ 
			psNO3.setInt(1, o_id+1);
			psNO3.setInt(2, w_id);
			psNO3.setInt(3, d_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psNO3");
		}

		c.sendNextSQLOperation(transCommands.NewOrder3(), "NO3", psNO3);
		// Sets the parameters of the pre-compiled NewOrder4
		try
		{ 
			psNO4.setInt(1, w_id);
			psNO4.setInt(2, d_id);
			psNO4.setInt(3, c_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psNO4");
		}

		c.sendNextSQLOperation(transCommands.NewOrder4(), "NO4", psNO4);

		result=c.getResult();

		//result: c_last[0], c_credit[1], c_discount[2]
		args[3]=result[0][0]; //c_last
		args[4]=result[1][0]; //c_credit

		float c_discount=((BigDecimal)result[2][0]).floatValue();
		args[5]=new Float(c_discount);
		
		
		// Sets the parameters of the pre-compiled NewOrder5
		try
		{ 
			psNO5.setInt(1, o_id);
			psNO5.setInt(2, d_id);
			psNO5.setInt(3, w_id);
			psNO5.setInt(4, c_id);
			psNO5.setTimestamp(5, o_entry_d);
			// The carrier id is left NULL because a new order is not yet delivered. Likewise the
			// delivery date in NO11 is NULL.
			psNO5.setNull(6, Types.INTEGER);
			psNO5.setInt(7, o_ol_cnt);
			psNO5.setInt(8, o_all_local);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psNO5");
		}

		c.sendNextSQLOperation(transCommands.NewOrder5(), "NO5", psNO5);

		// Sets the parameters of the pre-compiled NewOrder6
		try
		{ 
			psNO6.setInt(1, o_id);
			psNO6.setInt(2, d_id);
			psNO6.setInt(3, w_id);
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			System.out.println("ERROR when setting the parameters for psNO6");
		}

		c.sendNextSQLOperation(transCommands.NewOrder6(), "NO6", psNO6);

		// rep is row-per-line and is both input and output. Columns 0, 1 and 3 are read (supply
		// warehouse, item, quantity). Columns 2 and 4 to 7 are filled (name, stock before update,
		// brand flag, price, line amount).
		for(int ol_number=1; ol_number<=o_ol_cnt-rbk; ol_number++) 
		{
			int ol_supply_w_id=((Integer)rep[ol_number-1][0]).intValue();
			int i_id=((Integer)rep[ol_number-1][1]).intValue();
			int ol_quantity=((Integer)rep[ol_number-1][3]).intValue();
		
			// Sets the parameters of the pre-compiled NewOrder7
			try
			{ 
				psNO7.setInt(1, i_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psNO7");
			}

			c.sendNextSQLOperation(transCommands.NewOrder7(), "NO7", psNO7);
			result=c.getResult();

			float i_price=((BigDecimal)result[0][0]).floatValue();
			rep[ol_number-1][6]=new Float(i_price);
			rep[ol_number-1][2]=result[1][0]; //i_name
			String i_data=(String)result[2][0]; //i_data

			String s_dist="";
			// Builds the per-district column name with a two-digit suffix. For example, d_id 3
			// gives "S_DIST_03" and d_id 10 gives "S_DIST_10". This only yields a two-digit suffix
			// for d_id 1 to 10.
			if(d_id==10)
				s_dist="S_DIST_"+d_id;
			else
				s_dist="S_DIST_0"+d_id;
			
			// Sets the parameters of the pre-compiled NewOrder8
			try
			{ 
				psNO8.setString(1, s_dist);
				psNO8.setInt(2, i_id);
				psNO8.setInt(3, ol_supply_w_id);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psNO8");
			}

			c.sendNextSQLOperation(transCommands.NewOrder8(), "NO8", psNO8);
			result=c.getResult(); 

			int s_quantity=((Number)result[0][0]).intValue();
			// Reports the stock level read before this order's adjustment.
			rep[ol_number-1][4]=new Integer(s_quantity);
			
			// s_dist is reused here to hold the value read back by NO8. That value, not the column
			// name, is what NO11 stores in the order line.
			s_dist=(String)result[1][0]; //s_dist
			String s_data=(String)result[2][0]; //s_data

			// Stock is reduced by the ordered quantity while at least 10 units would remain.
			// Otherwise it is refilled by 91 first. For example, 15 in stock and 5 ordered gives
			// 10. With 12 in stock and 5 ordered, 12 is below 15, so the result is 12 + 86 = 98.
			if(s_quantity>=ol_quantity+10)
				s_quantity=s_quantity-ol_quantity;
			else
				s_quantity=s_quantity+(91-ol_quantity);

			if(o_all_local==1)
			{
				// Sets the parameters of the pre-compiled NewOrder9
				try
				{ 
					psNO9.setInt(1, s_quantity);
					psNO9.setInt(2, ol_quantity);
					psNO9.setInt(3, i_id);
					psNO9.setInt(4, ol_supply_w_id);
				}
				catch(SQLException sqle)
				{
					System.out.println(sqle);
					System.out.println("ERROR when setting the parameters for psNO9");
				}

				c.sendNextSQLOperation(transCommands.NewOrder9(), "NO9", psNO9);
			}
			else
			{
				// Sets the parameters of the pre-compiled NewOrder10
				try
				{ 
					psNO10.setInt(1, s_quantity);
					psNO10.setInt(2, ol_quantity);
					psNO10.setInt(3, i_id);
					psNO10.setInt(4, ol_supply_w_id);
				}
				catch(SQLException sqle)
				{
					System.out.println(sqle);
					System.out.println("ERROR when setting the parameters for psNO10");
				}
				c.sendNextSQLOperation(transCommands.NewOrder10(), "NO10", psNO10);
			}


			// 'B' only when both the item data and the stock data contain "ORIGINAL". Otherwise
			// 'G'.
			if(isOriginal(i_data)==true && isOriginal(s_data)==true)
				rep[ol_number-1][5]=new Character('B');
			else
				rep[ol_number-1][5]=new Character('G');
		
			// Line amount in float. For example, quantity 3 at price 2.5 gives 7.5.
			float ol_amount=ol_quantity*i_price;
			rep[ol_number-1][7]=new Float(ol_amount);

			// Sets the parameters of the pre-compiled NewOrder11
			try
			{ 
				psNO11.setInt(1, o_id);
				psNO11.setInt(2, d_id);
				psNO11.setInt(3, w_id);
				psNO11.setInt(4, ol_number);
				psNO11.setInt(5, i_id);
				psNO11.setInt(6, ol_supply_w_id);
				psNO11.setNull(7, Types.TIMESTAMP);
				psNO11.setInt(8, ol_quantity);
				psNO11.setBigDecimal(9, new BigDecimal(ol_amount));
				psNO11.setString(10, s_dist);
			}
			catch(SQLException sqle)
			{
				System.out.println(sqle);
				System.out.println("ERROR when setting the parameters for psNO11");
			}

			c.sendNextSQLOperation(transCommands.NewOrder11(), "NO11", psNO11);

			// The running sum covers only the lines actually inserted, so with rbk == 1 the last
			// line is excluded.
			sum_ol_amount=sum_ol_amount+ol_amount;
		}
	  					
		if(rbk==0)
		{
			c.sendNextSQLOperation("COMMIT", "COMMIT", null);
		}
		else
		{
			c.sendNextSQLOperation("ROLLBACK_NewOrder", "ROLLBACK_NewOrder", null);

			invalidItem=true;
		}
		
		// Computed even when the transaction was rolled back. For example, a sum of 100, discount
		// 0.1, w_tax 0.05 and d_tax 0.03 give 100 * 0.9 * 1.08 = 97.2.
		args[11]=new Double(sum_ol_amount*(1-c_discount)*(1+w_tax+d_tax)); //store the (final) total_amount in args
		args[14]=new Boolean(success); 	//  success status: returns whether or not the transaction succeeded
		args[15]=new Boolean(invalidItem); 	// invalid item(s) flag: returns whether or not the transaction failed due to the invalid items
	}
	

	/**
	 * Case-sensitive substring test for "ORIGINAL". text must not be null.
	 */
	public boolean isOriginal(String text)
	{
		if (text.indexOf("ORIGINAL")==-1)
	  		return false;
		else
	  		return true;
	}
		
}
