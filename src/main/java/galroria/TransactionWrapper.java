package galroria;

import java.sql.Timestamp;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Runs each TPC-C transaction either on inputs it is given or on freshly generated ones for this
 * client's home warehouse. Generated inputs are handed to the client through setTxnInputs before
 * the transaction manager runs.
 */
public class TransactionWrapper{

    private RandomTools randomTools;

    private TransactionManager tranMan;

    //customer names
    private final String[] CUSTNAMES = {"BAR", "OUGHT", "ABLE", "PRI", "PRES",
				      "ESE", "ANTI", "CALLY", "ATION", "EING"};
    
    private TerminalWindow tw;

    private GUI gUI;

    private int homeWID;
 
    private int clientID;

    private Client client;

    public TransactionWrapper(RandomTools randomTools, Client c, GUI gUI, int clientID, 
	    TerminalWindow tw, int home_W_ID){

	this.randomTools = randomTools;
	this.tw = tw;
	this.tranMan = new TransactionManager(c);
	this.gUI = gUI;
	this.homeWID = home_W_ID;
	this.clientID = clientID;
	this.client = c;

    }

    public void stockLevel(Object[] theInputs, boolean inputsExist) throws ConcurrentUpdateException{
	
	Object[] args = null;

	if(inputsExist){
	    args = theInputs;
	}

	/* generate transaction's inputs */
	else{

	    args = new Object[5];

	    args[0] = new Integer(this.homeWID); //warehouse
	    args[1] = new Integer(this.randomTools.RandomNumber(1, Constants.DIST_PER_WARE)); //district
	    // The low-stock threshold is drawn from 10 to 20 inclusive.
	    args[2] = new Integer(this.randomTools.RandomNumber(10, 20)); //threshold of low stock

	    client.setTxnInputs(args, null, false);
	}

	this.tranMan.stockLevel(args);
	if(ExperimentManager.UPDATE_GUI)
	    updateTerminalWindow(args, null, 5);


    }

    public void delivery(Object[] theInputs, boolean inputsExist) throws ConcurrentUpdateException{

	Object[] args = null;

	if(inputsExist){
	    // Works on a copy of the given inputs; the other transactions pass the caller's array
	    // itself.
	    args = Arrays.copyOf(theInputs, theInputs.length);
	}
	else{
	    args = new Object[3];

	    args[0] = new Integer(this.homeWID);//wid
	    // The carrier id is drawn from 1 to 10.
	    args[1] = new Integer(this.randomTools.RandomNumber(1,10));//carrier_id
	   
	    client.setTxnInputs(args, null, false);
	}

	this.tranMan.delivery(args);
	if(ExperimentManager.UPDATE_GUI)
	    updateTerminalWindow(args, null, 4);
    }

    
    public void orderStatus(Object[] theInputs, Object[][] theRep, boolean inputsExist) throws ConcurrentUpdateException{

	Object[] args = null;
	Object[][] rep = null;

	if(inputsExist){
	    args = theInputs;
	    rep = theRep;
	}

	else{
	    args = new Object[16];

	    args[0] = new Integer(this.homeWID);//wid

	    args[1] = new Integer(this.randomTools.RandomNumber(1, Constants.DIST_PER_WARE));//did

	    int choice = randomTools.RandomNumber(1, 100);

	    String c_last = "";

	    /* get customer */
	    if(choice <= 60){
		// Builds the last name from the three decimal digits of a value in 0..999. The ones digit
		// picks the final syllable and each step prepends the next digit's syllable, so 371 gives
		// "PRI" + "CALLY" + "OUGHT" = "PRICALLYOUGHT".
		int randomname = randomTools.NonUniformRandomNumber(Constants.CRUN, 255, 0, 999);
		c_last = CUSTNAMES[randomname % 10];
		randomname = randomname / 10;
		c_last = CUSTNAMES[randomname % 10] + c_last;
		randomname = randomname / 10;
		c_last = CUSTNAMES[(randomname % 10)] + c_last;
		args[5] = c_last;
	    }
	    else{
		// Only one of the two customer slots is filled: either the last name at index 5 or the id
		// at index 2. The other stays null.
		args[2] = new Integer(this.randomTools.NonUniformRandomNumber(Constants.CID_C, Constants.CID_A, 1, Constants.CUST_PER_DIST)); //customer id
	    }

	    rep = new Object[16][5];

	    this.client.setTxnInputs(args, rep, true);
	}


	this.tranMan.orderStatus(args, rep);
	if(ExperimentManager.UPDATE_GUI)
	    updateTerminalWindow(args, rep, 3);


    }

    public void payment(Object[] theInputs, boolean inputsExist) throws ConcurrentUpdateException{

	Object[] args = null;
	
	if(inputsExist)
	    args = theInputs;

	else{
	    args = new Object[33];

	    args[0] = new Integer(this.homeWID);//Home warehouse id
	    
	    args[1] = new Integer(this.randomTools.RandomNumber(1, Constants.DIST_PER_WARE));//did
	    
	    // Integer cents from 100 to 500000 divided by 100 give an amount from 1.00 to 5000.00.
	    args[5] = new Float(this.randomTools.RandomNumber(100, 500000) / 100.0f);//amount

	    //get a customer
	    int choiceName = this.randomTools.RandomNumber(1, 100);
	    String c_last = "";
	    
	    /* find a customer using last name */
	    if(choiceName<=60){ 
		// Same three-digit last-name construction as in orderStatus; 371 again gives
		// "PRICALLYOUGHT".
		int randomname = this.randomTools.NonUniformRandomNumber(Constants.CRUN, 255, 0, 999);
		c_last = CUSTNAMES[randomname % 10];
		randomname = randomname / 10;
		c_last = CUSTNAMES[randomname % 10] + c_last;
		randomname = randomname / 10;
		c_last = CUSTNAMES[(randomname % 10)] + c_last;

		args[19] = c_last;
	    }

	    /* find a customer using customer id */
	    else{
		// As in orderStatus, either the last name at index 19 or the id at index 2 is set, never
		// both.
		args[2] = new Integer(this.randomTools.NonUniformRandomNumber(Constants.CID_C, Constants.CID_A, 1, Constants.CUST_PER_DIST)); //customer id
	    }


	    //get remote or local warehouse
	    int choiceRemote = this.randomTools.RandomNumber(1, 100);

	    /* local warehouse */
	    if(choiceRemote <= 85){
		// In 85 of 100 cases the customer's warehouse and district are the same as the paying
		// ones.
		args[3] = args[0]; //local warehouse id
		args[4] = args[1]; //local district id
	    }
	    
	    /* remote warehouse */
	    else{
		// Otherwise the customer is in a different warehouse, with any district in it.
		args[3] = new Integer(getRemoteWarehouse()); //remote warehouse id
		args[4] = new Integer(this.randomTools.RandomNumber(1, Constants.DIST_PER_WARE));//remote district id
	    }


	    client.setTxnInputs(args, null, false);
	}
	
	this.tranMan.payment(args);
	if(ExperimentManager.UPDATE_GUI)
	    updateTerminalWindow(args, null, 2);

    }


    /* executes a new order transaction */
    public void newOrder(Object[] theInputs, Object[][] theRep, boolean inputsExist) throws ConcurrentUpdateException{

	Object[] args = null;
	Object[][] rep = null;

	if(inputsExist){
	    args = theInputs;
	    rep = theRep;
	}

	else{

	    args = new Object[16];

	    int w_id = this.homeWID;
	    Timestamp o_entry_d = null;

	    /* input */
	    args[0] = new Integer(w_id);
	    int d_id = randomTools.RandomNumber(1, Constants.DIST_PER_WARE);
	    args[1] = new Integer(d_id);
	    args[2] = new Integer(this.randomTools.NonUniformRandomNumber(Constants.CID_C, Constants.CID_A, 1, Constants.CUST_PER_DIST));
	    int o_ol_cnt = this.randomTools.RandomNumber(5, 15);
	    args[8] = new Integer(o_ol_cnt);
	    o_entry_d = new Timestamp(System.currentTimeMillis());
	    // Timestamp keeps the whole fractional second in its nanos field, so this truncates to
	    // whole seconds, dropping milliseconds too.
	    o_entry_d.setNanos(0); //nanoseconds are dropped
	    args[10] = o_entry_d;

	    //randomNumber generated to have one percent of the new-order transactions to be rolled back due to a
	    //non-existant item number
	    int rbk = this.randomTools.RandomNumber(1, 100);
	    // When rbk is 1 the order takes Constants.UNCOMMITED_O_ID instead of a fresh id, so the
	    // shared order-id counter is not advanced for an order whose last line is made invalid
	    // below.
	    args[12] = new Integer(rbk);

	    /* we need to get a order_id before getting into a new order txn */
	    if(rbk == 1)
		args[9] = Constants.UNCOMMITED_O_ID;
	    else
		args[9] = new Integer(getNextOrderID(w_id, d_id));

	    // Has 15 rows because o_ol_cnt is at most 15; rows past o_ol_cnt stay null.
	    rep = new Object[15][8];

	    /* generate new order lines */
	    int o_all_local = 1;
	    for(int i = 0; i < o_ol_cnt; i++){
		int ol_supply_w_id = 0;

		/* most of the times, order_line is set with the home warehouse */
		if(this.randomTools.RandomNumber(1, 100) > 1){
		    ol_supply_w_id = w_id;
		}
		else{
		    // A single remote supply line, at a 1-in-100 chance per line, is enough to mark the
		    // whole order as not all local.
		    o_all_local = 0;
		    ol_supply_w_id = getRemoteWarehouse();
		}
	    
		rep[i][0] = new Integer(ol_supply_w_id);
		rep[i][1] = new Integer(this.randomTools.NonUniformRandomNumber(Constants.IID_C, Constants.IID_A, 1, Constants.MAXITEMS));
		rep[i][3] = new Integer(this.randomTools.RandomNumber(1, 10));
	    }

	    args[13] = new Integer(o_all_local);

	    /* create an invalid item id, this will trigger a rollback */
	    if(rbk == 1){
		// Only the final line's item id is replaced; o_ol_cnt is at least 5, so this index is
		// always 4 or more and every other line keeps a generated item.
		rep[o_ol_cnt-1][1] = new Integer(100001);
	    }

	    client.setTxnInputs(args, rep, true);
	}
	
	this.tranMan.newOrder(args, rep);
	if(ExperimentManager.UPDATE_GUI)
	    updateTerminalWindow(args, rep, 1);
    }

    
    
    /* Increments and returns the shared maximum order id of the given
     * warehouse and district, or -1 if they don't exist.
     */
    private int getNextOrderID(int w_id, int d_id){

	// Warehouse and district ids are 1-based while maxOIDs is 0-based, so id k maps to index k-1.
	// Only warehouses 1..10 are covered; anything else falls through to -1. The lock is the
	// warehouse's row, which stays while the district's Integer is replaced.
	for(int i = 0; i < ExperimentManager.NUMBER_OF_WAREHOUSES; i++){
	    if(i+1 == w_id){
		for(int j = 0; j < Constants.DIST_PER_WARE; j++){
		    if(j+1 == d_id){
			synchronized(Constants.maxOIDs[i]){
			    Constants.maxOIDs[i][j] = new Integer(Constants.maxOIDs[i][j].intValue() + 1);
			    
			    return Constants.maxOIDs[i][j];
			}	
		    }
		}
	    }
	}

	System.out.println("Non-existant warehouse "+w_id+" and/or "+
			   " district "+d_id);

	return -1;

    }

    /* results printed on the terminal window, errors on the Dots tab of the execution log */
    private void updateTerminalWindow(final Object[] args, final Object[][] rep, int transactionCode){

         switch(transactionCode){

         case 1 : 
                 /* when the new-order is valid */
                 if(((Boolean)args[14]).booleanValue() && !((Boolean)args[15]).booleanValue()){
                         SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                     tw.printNewOrder(args, rep);
				     tw.setTitle("TPC-C Terminal - Client "+clientID);
				 }
			     });
		 }

                 /* when the new-order has to rollback due to invalid order */
		 else if(((Boolean)args[14]).booleanValue()&& ((Boolean)args[15]).booleanValue()){
                    	 SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                     gUI.getDotsPaneArea().append(" Invalid item has been chosen (rbk = 1)\n");
                                     tw.printNewOrder(args, rep);
                                 }
                         });

                 }

                 else{
                    	 SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                         gUI.getDotsPaneArea().append(" Transaction Wrapper: "+
                                                                   "ERROR!!! New-Order transaction failed\n");
                                 }
                         });

                 }
         break;

         case 2 : 
                 /* when a payment transaction is commited */
                 if(((Boolean)args[32]).booleanValue()){

                    	 SwingUtilities.invokeLater(new Runnable(){

                                 public void run(){
                                     tw.printPayment(args);
				     tw.setTitle("TPC-C Terminal - Client "+clientID);
				 }
			     });
		 }
                 
                 /* it failed */
                 else{
                    	 SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                         gUI.getDotsPaneArea().append(" Transaction "+
                                                                   "Wrapper: ERROR! Payment"+
                                                                   " transaction failed\n");
                                 }
                         });

                 }

         break;


         case 3 : 
                 /* order-status transaction is commited */
                 if(((Boolean) args[10]).booleanValue()){

                    	 SwingUtilities.invokeLater(new Runnable(){

                                 public void run(){
                                     tw.printOrderStatus(args, rep);
                                     tw.setTitle("TPC-C Terminal - Client "+clientID);
			         }
                        });
                 }

                /* it failed */
                else{
			 SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                         gUI.getDotsPaneArea().append(" Transaction "+
                                                                   "Wrapper: ERROR! Order-Status"+
                                                                   " transaction failed\n");
                                 }
                         });
                }
	
	 break;
			
	 case 4: 
		/* delivery is commited */
		if(((Boolean)args[2]).booleanValue()){
                        	
	                SwingUtilities.invokeLater(new Runnable(){
                        	public void run(){
                                	tw.printDelivery(args);
                                	tw.setTitle("TPC-C Terminal - Client "+clientID);
	                        }
                        	});
		}

		/* transaction failed */
		else{
			 SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                         gUI.getDotsPaneArea().append(" Transaction "+
                                                                   "Wrapper: ERROR!!! Delivery transaction for warehouse"+
									   " "+args[0]+" and o_carrier_id "+args[1]+" has failed.\n");
                                 }
                         });
                }

		
	 break;

	 case 5 :	
		/* stock-level is commited */
		if(((Boolean)args[4]).booleanValue()){
			 SwingUtilities.invokeLater(new Runnable(){
	                         public void run(){
					 tw.printStockLevel(args);
	                                 tw.setTitle("TPC-C Terminal - Client "+clientID);
	                         }
			 });
		}

		/* it failed */
		else{
			SwingUtilities.invokeLater(new Runnable(){
                                 public void run(){
                                         tw.printStockLevel(args);
                                 }
                         });
		
		}
	
	break;


         }


    }


    /* returns a number in the range of warehouses which is different from the home warehouse */
    private int getRemoteWarehouse(){
	
	int remoteWID = -1;

	//randomly select a remoteWID
	remoteWID=randomTools.RandomNumber(1,ExperimentManager.NUMBER_OF_WAREHOUSES);

	// On a clash the next id is taken, wrapping 11 back to 1; with home 10 a draw of 10 becomes 1.
	// One step always suffices while homeWID is within 1..10.
	while(remoteWID == homeWID){
	    remoteWID++;
	    if(remoteWID == ExperimentManager.NUMBER_OF_WAREHOUSES + 1)
		remoteWID = 1;
	  
	}
    
	return remoteWID;
    }

    }
