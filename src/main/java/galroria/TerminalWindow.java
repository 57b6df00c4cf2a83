/*
 * Shows the screens of a five-transaction terminal in a Swing window, drawing every label and
 * value as text at a row and column of one IOScreen_2 held in a panel. Each transaction has a
 * Labels method, an Inputs method, an Outputs method and an all-in-one method. The Labels method
 * clears the screen, draws the field names and fills the first parameter, so it must run before
 * the matching Inputs and Outputs, which only add text. Values come in untyped arrays, a flat
 * parameters array plus, for multi-line transactions, a rep table of one row per line. Each index
 * stands for one fixed field, and wrong types there throw ClassCastException.
 */
package galroria;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.sql.Timestamp;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Frame for one terminal; its only screen state is the IOScreen_2 that every print method writes
 * into.
 */
public class TerminalWindow extends JFrame {

    /**
     * Holds the IOScreen_2 and is the only child of the content pane.
     */
    private JPanel panel;
    /**
     * Shared text surface; each print method addresses it by row and column, so overlapping
     * positions overwrite earlier text.
     */
    private IOScreen_2 ioScreen;
    private int terminalName;
    private int warehouseName;
    
    /**
     * Builds a stand-alone terminal titled for transaction execution and shows it at once, packed
     * to the preferred size of the screen component.
     */
    public TerminalWindow() {
        panel = new JPanel();
        ioScreen = new IOScreen_2();
        panel.add(ioScreen);
        //Determine screen size. Used for placing the frame a quarter of the way into the screen.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // Offsets of a quarter of the screen; for example, on a 1920 by 1080 display the frame's
        // top-left corner lands at (480, 270).
        int x = screenSize.width/4;
        int y = screenSize.height/4;
        this.setLocation(x, y);
        //Add main panel to this window
        getContentPane().add(panel);
        this.setTitle("Transaction Execution Terminal");
        // DISPOSE_ON_CLOSE frees only this frame, so closing one terminal does not end the program
        // or close other terminals.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.pack();
        this.setVisible(true);
    }
    
    /**
     * Builds the terminal for one client and cascades it by index so that many terminals stay
     * visible at once.
     */
    public TerminalWindow(int clientIndex) {
        ioScreen = new IOScreen_2();
        panel = new JPanel();
        panel.add(ioScreen);
        getContentPane().add(panel);
        // clientIndex is zero-based, so terminal 0 is titled "TPC-C Terminal 1".
        this.setTitle("TPC-C Terminal " + (clientIndex + 1));
        // Wide steps suit few clients; with many clients a 15-pixel step keeps the cascade on
        // screen, e.g. client 3 sits at (180, 180) with up to ten clients and at (45, 45) with
        // more.
        if (ExperimentManager.NUMBER_OF_CLIENTS <= 10) {
            setLocation(clientIndex * 60, clientIndex * 60);
        }
        else {
            this.setLocation(clientIndex * 15, clientIndex * 15);
        }
        
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.pack();
        this.setVisible(true);        
    }    
    
    /**
     * Renames the frame after the database family of the connection type; several ODBC and JDBC
     * variants share one title, and any unlisted type falls back to the plain title.
     */
    public void setTWServerTitle(int serverConType) {
        switch(serverConType) {
            case ServerConnectionType.MSSQL_ODBC:
            case ServerConnectionType.MSSQL_JDBC:
            case ServerConnectionType.MSSQL_ODBC_NSB:
                this.setTitle("TPC-C Terminal - MS SQL");
                break;
            case ServerConnectionType.IB_ODBC:
            case ServerConnectionType.IB_JDBC:
            case ServerConnectionType.IB_JDBC_2:
                this.setTitle("TPC-C Terminal - Interbase");
                break;
            case ServerConnectionType.Oracle_ODBC:
            case ServerConnectionType.Oracle_JDBC:
                this.setTitle("TPC-C Terminal - Oracle");
                break;
            case ServerConnectionType.PG_ODBC:
            case ServerConnectionType.PG_JDBC:
            case ServerConnectionType.PG_JDBC_2:
                this.setTitle("TPC-C Terminal - PostgreSQL");
                break;
            default:
                this.setTitle("TPC-C Terminal");
                break;
        }
    }
    
    /**
     * Same mapping as the one-argument form, but keeps a terminal number in the title; termNumber
     * is printed as given, with no +1 as in the indexed constructor.
     */
    public void setTWServerTitle(int serverConType, int termNumber) {
        switch(serverConType) {
            case ServerConnectionType.MSSQL_ODBC:
            case ServerConnectionType.MSSQL_JDBC:
            case ServerConnectionType.MSSQL_ODBC_NSB:
                this.setTitle("TPC-C Terminal " + termNumber + " - MS SQL");
                break;
            case ServerConnectionType.IB_ODBC:
            case ServerConnectionType.IB_JDBC:
            case ServerConnectionType.IB_JDBC_2:
                this.setTitle("TPC-C Terminal " + termNumber + " - Interbase");
                break;
            case ServerConnectionType.Oracle_ODBC:
            case ServerConnectionType.Oracle_JDBC:
                this.setTitle("TPC-C Terminal " + termNumber + " - Oracle");
                break;
            case ServerConnectionType.PG_ODBC:
            case ServerConnectionType.PG_JDBC:
            case ServerConnectionType.PG_JDBC_2:
                this.setTitle("TPC-C Terminal " + termNumber + " - PostgreSQL");
                break;
            default:
                this.setTitle("TPC-C Terminal " + termNumber);
                break;
        }
    }    
    
    /**
     * Writes the start of the consistency checks with the caller's time text; the leading newline
     * is part of the string passed to putText at row 8.
     */
    public void printCCStart(String timeStamp) {
        ioScreen.putText("\nCONSISTENCY CHECKS STARTED" + "\t............" + timeStamp, 8, 5);
    }
    
    /**
     * The four consistency-check messages use rows 8, 10, 18 and 20, so start and finish lines can
     * all stay on screen together.
     */
    public void printCCFinish() {
        ioScreen.putText("..............\tCONSISTENCY CHECKS FINISHED", 10, 5);
    }
    
    public void printCCToDBStart() {
        ioScreen.putText("LOGGING CONSISTENCY CHECKS TO DB STARTED............", 18, 5);
    }  
    
    public void printCCToDBFinish() {
        ioScreen.putText("............LOGGING CONSISTENCY CHECKS TO DB FINISHED", 20, 5);
    }
    
    /**
     * Starts the Stock-Level screen: clears, draws the labels and the values of parameters[0] and
     * [1] beside Warehouse and District.
     */
    public void printStockLevelLabels (Object[] parameters) {
        ioScreen.clearText();
        ioScreen.putText("Stock-Level",1,32);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("District:",2,19);
        ioScreen.putText("Stock Level Threshold:",4,1);
        ioScreen.putText("low stock:",6,1);
        ioScreen.putText(parameters[0].toString(),2,12);
        ioScreen.putText(parameters[1].toString(),2,29);
    }
    
    /**
     * Adds parameters[2] after the threshold label; printStockLevelLabels must have drawn the
     * label first.
     */
    public void printStockLevelInputs (Object[] parameters) {
        ioScreen.putText(parameters[2].toString(),4,24);
    }
    
    /**
     * Adds the low-stock result, parameters[3], on row 6.
     */
    public void printStockLevelOutputs (Object[] parameters) {
        ioScreen.putText(parameters[3].toString(),6,12);
    }
    
    /**
     * One-step Stock-Level screen; it draws the same text at the same places as Labels, Inputs and
     * Outputs run in turn.
     */
    public void printStockLevel (Object[] parameters) {
        ioScreen.clearText();
        
        ioScreen.putText("Stock-Level",1,32);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("District:",2,19);
        ioScreen.putText("Stock Level Threshold:",4,1);
        ioScreen.putText("low stock:",6,1);
        ioScreen.putText(parameters[0].toString(),2,12);
        ioScreen.putText(parameters[1].toString(),2,29);
        ioScreen.putText(parameters[2].toString(),4,24);        
        ioScreen.putText(parameters[3].toString(),6,12);
    }
    
    /**
     * Starts the Delivery screen with parameters[0] beside Warehouse.
     */
    public void printDeliveryLabels (Object[] parameters) {
        ioScreen.clearText();
        ioScreen.putText("Delivery",1,36);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("Carrier Number:",4,1);
        ioScreen.putText("Execution Status:",6,1);
        ioScreen.putText(parameters[0].toString(),2,12);        
    }
    
    /**
     * Shows the carrier number, parameters[1], and a fixed queued status line.
     */
    public void printDeliveryInputs (Object[] parameters) {
        ioScreen.putText(parameters[1].toString(),4,17);        
        ioScreen.putText("Delivery has been queued",6,19);  
    } 
    
    public void printDeliveryOutputs (Object[] parameters) {
    }    
    
    /**
     * One-step Delivery screen, the same as Labels followed by Inputs.
     */
    public void printDelivery (Object[] parameters) {
        ioScreen.clearText();
        ioScreen.putText("Delivery",1,36);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("Carrier Number:",4,1);
        ioScreen.putText("Execution Status:",6,1);
        ioScreen.putText(parameters[0].toString(),2,12);        
        ioScreen.putText(parameters[1].toString(),4,17);        
        ioScreen.putText("Delivery has been queued",6,19);        
    }  
    
    /**
     * Starts the Order-Status screen: labels for the customer block, the order header and the five
     * line columns on row 7, plus parameters[0] beside Warehouse.
     */
    public void printOrderStatusLabels (Object[] parameters) {
        ioScreen.clearText();
        ioScreen.putText("Order-Status",1,34);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("District:",2,19);
        
        ioScreen.putText("Customer:",3,1);
        ioScreen.putText("Name:",3,18);
        
        ioScreen.putText("Cust-Balance: ",4,1);
        
        ioScreen.putText("Order-Number:",6,1);
        ioScreen.putText("Entry-Date:",6,26);
        ioScreen.putText("Carrier-Number:",6,60);
        
        ioScreen.putText("Supply-W",7,1);
        ioScreen.putText("Item-Id",7,14);
        ioScreen.putText("Qty",7,25);
        ioScreen.putText("Amount",7,33);
        ioScreen.putText("Delivery-Date",7,45);
        
        ioScreen.putText(parameters[0].toString(),2,12);
    }   
    
    /**
     * The customer is shown by whichever key the caller supplied: parameters[2] when it is not
     * null, otherwise the name in parameters[5]; rep is not read here.
     */
    public void printOrderStatusInputs (Object[] parameters, Object[][] rep) {
        ioScreen.putText(parameters[1].toString(),2,29);
        if (parameters[2] != null) { 
            ioScreen.putText(parameters[2].toString(),3,11); // Use cust_id
        } else {
            ioScreen.putText(parameters[5].toString(),3,44); // Use cust name
        }        
    }
    
    /**
     * Fills the customer, balance, order header and order lines; parameters[8] must be a Timestamp
     * and rep must hold a row whose first cell is null after the last line.
     */
    public void printOrderStatusOutputs (Object[] parameters, Object[][] rep) {
        
        // sdf1 formats the order entry time and sdf2 the delivery date of each line.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
        
        StringBuffer sbf1 = new StringBuffer();
        StringBuffer sbf2 = new StringBuffer();
        
        // Customer id, name parts and balance go to the same places the one-step printOrderStatus
        // uses.
        ioScreen.putText(parameters[2].toString(),3,11);
        ioScreen.putText(parameters[3].toString(),3,24);
        ioScreen.putText(parameters[4].toString(),3,41);
        ioScreen.putText(parameters[5].toString(),3,44);
        
        ioScreen.putText(parameters[6].toString(),4,16);
        
        ioScreen.putText(parameters[7].toString(),6,15);
        // format(Date, StringBuffer, FieldPosition) appends into sbf1 and returns it, so toString
        // gives just the formatted time, e.g. "05-03-2024 14:07:09".
        ioScreen.putText(sdf1.format(new Date(((Timestamp)parameters[8]).getTime()), sbf1, new FieldPosition(0)).toString(),6,38);
        ioScreen.putText(parameters[9].toString(),6,76);
        
        int counter = 0;
        int row = 8;
        // A do-while handles rep[0] before any check, so at least one line is assumed; after each
        // line it stops at the first row whose column 0 is null.
        do {
            // Column 0 goes under Item-Id at column 14, column 1 under Supply-W at column 3, then
            // quantity, amount and date.
            ioScreen.putText(rep[counter][0].toString(),row,14);
            ioScreen.putText(rep[counter][1].toString(),row,3);
            ioScreen.putText(rep[counter][2].toString(),row,25);
            ioScreen.putText("£" + rep[counter][3].toString(),row,32);
            // A null delivery date is shown as the fixed text 99-99-9999 instead of a date.
            if (rep[counter][4] == null) {
                ioScreen.putText("99-99-9999",row,47);
            } else {
                ioScreen.putText(sdf2.format(new Date(((Timestamp)rep[counter][4]).getTime()), sbf2, new FieldPosition(0)).toString(),row,47);
            }                            
            // format appends to sbf2, so it is replaced after every line; without this each row
            // would show all earlier dates joined to its own.
            sbf2 = new StringBuffer("");
            counter++;
            row++;
        } while(rep[counter][0] != null);
    }
    
    /**
     * One-step Order-Status screen; unlike printOrderStatusOutputs it tests rep before each line,
     * so a first row with a null column 0 shows no lines at all.
     */
    public void printOrderStatus (Object[] parameters, Object[][] rep) {
        
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
        
        StringBuffer sbf1 = new StringBuffer();
        StringBuffer sbf2 = new StringBuffer();
        
        ioScreen.clearText();
        ioScreen.putText("Order-Status",1,34);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("District:",2,19);
        
        ioScreen.putText("Customer:",3,1);
        ioScreen.putText("Name:",3,18);
        
        ioScreen.putText("Cust-Balance:",4,1);
        
        ioScreen.putText("Order-Number:",6,1);
        ioScreen.putText("Entry-Date:",6,26);
        ioScreen.putText("Carrier-Number:",6,60);
        
        ioScreen.putText("Supply-W",7,1);
        ioScreen.putText("Item-Id",7,14);
        ioScreen.putText("Qty",7,25);
        ioScreen.putText("Amount",7,33);
        ioScreen.putText("Delivery-Date",7,45);
        
        ioScreen.putText(parameters[0].toString(),2,12);
        ioScreen.putText(parameters[1].toString(),2,29);
        
        
        ioScreen.putText(parameters[2].toString(),3,11);
        ioScreen.putText(parameters[3].toString(),3,24);
        ioScreen.putText(parameters[4].toString(),3,41);
        ioScreen.putText(parameters[5].toString(),3,44);
        
        ioScreen.putText(parameters[6].toString(),4,16);
        
        ioScreen.putText(parameters[7].toString(),6,15);
        ioScreen.putText(sdf1.format(new Date(((Timestamp)parameters[8]).getTime()), sbf1, new FieldPosition(0)).toString(),6,38);
        ioScreen.putText(parameters[9].toString(),6,76);         
        
        int counter = 0;
        int row = 8;
        while (rep[counter][0] != null) {
            ioScreen.putText(rep[counter][0].toString(),row,14);
            ioScreen.putText(rep[counter][1].toString(),row,3);
            ioScreen.putText(rep[counter][2].toString(),row,25);
            ioScreen.putText("£" + rep[counter][3].toString(),row,32);
            if (rep[counter][4] == null) {
                ioScreen.putText("99-99-9999",row,47);
            } else {
                ioScreen.putText(sdf2.format(new Date(((Timestamp)rep[counter][4]).getTime()), sbf2, new FieldPosition(0)).toString(),row,47);
            }                            
            // Fresh buffer per line, for the same reason as in printOrderStatusOutputs.
            sbf2 = new StringBuffer("");
            counter++;
            row++;
        }        
    }
    
    /**
     * Starts the Payment screen with all labels and parameters[0] beside Warehouse; warehouse and
     * district address lines are left for the output phase.
     */
    public void printPaymentLabels(Object[] parameters) {
        ioScreen.clearText();
        ioScreen.putText("Payment",1,36);
        ioScreen.putText("Date:",2,1);
        
        ioScreen.putText("Warehouse:",4,1);
        ioScreen.putText("District:",4,42);
        
        ioScreen.putText("Customer:",9,1);
        ioScreen.putText("Cust-Warehouse:",9,17);
        ioScreen.putText("Cust-District:",9,39);
        ioScreen.putText("Name:",10,1);
        ioScreen.putText("Since:",10,50);
        ioScreen.putText("Credit:",11,50);
        ioScreen.putText("%Disc:",12,50);
        ioScreen.putText("Phone:",13,50);
        
        ioScreen.putText("Amount Paid:",15,1);
        ioScreen.putText("New Cust-Balance:",15,37);
        
        ioScreen.putText("Credit Limit:",16,1);
        
        ioScreen.putText("Cust-Data:",18,1);        
        
        ioScreen.putText(parameters[0].toString(),4,12); //warehouse
    }
    
    /**
     * Shows the keyed-in part of a payment: warehouse, district, customer warehouse and district,
     * the amount and the date.
     */
    public void printPaymentInputs (Object[] parameters) {
        
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");        
        StringBuffer sbf1 = new StringBuffer();        
        
        ioScreen.putText(parameters[0].toString(),4,12); //warehouse
        ioScreen.putText(parameters[1].toString(),4,52); //district
        ioScreen.putText(parameters[3].toString(),9,33);
        ioScreen.putText(parameters[4].toString(),9,54);
        // The amount is written with a hard-coded pound sign through putTextFromBack at column 30
        // of row 15.
        ioScreen.putTextFromBack("£" + parameters[5].toString(),15,30);
        // parameters[6] must be a Timestamp; its millisecond value is turned into a Date before
        // formatting.
        ioScreen.putText(sdf1.format(new Date(((Timestamp)parameters[6]).getTime()), sbf1, new FieldPosition(0)).toString(),2,7);
        // As in Order-Status, a null customer id means the customer was given by name,
        // parameters[19], shown on the name row instead.
        if (parameters[2] != null) {
            ioScreen.putText(parameters[2].toString(),9,11);
        } else {
            ioScreen.putText(parameters[19].toString(),10,29);
        }
    }
    
    /**
     * Fills in what the payment returned; parameters[2] is written without a null test, so the
     * customer id must be set by this point.
     */
    public void printPaymentOutputs (Object[] parameters) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");        
        StringBuffer sbf2 = new StringBuffer();
        
        ioScreen.putText(parameters[2].toString(),9,11); //c_id
        //warehouse info
        ioScreen.putText(parameters[7].toString(),5,1);
        ioScreen.putText(parameters[8].toString(),6,1);
        ioScreen.putText(parameters[9].toString(),7,1);
        ioScreen.putText(parameters[10].toString(),7,22);
        // Moves the first four characters to the end after a dash, e.g. "123456789" becomes
        // "56789-1234"; a value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        ioScreen.putText(parameters[11].toString().substring(4, parameters[11].toString().length()) + "-" + parameters[11].toString().substring(0, 4),7,25);
        //district info
        ioScreen.putText(parameters[12].toString(),5,42);
        // Indexes 12 to 16 hold the district address and use the same layout and postcode
        // reshaping as the warehouse block, shifted to column 42.
        ioScreen.putText(parameters[13].toString(),6,42);
        ioScreen.putText(parameters[14].toString(),7,42);
        ioScreen.putText(parameters[15].toString(),7,63);
        ioScreen.putText(parameters[16].toString().substring(4, parameters[16].toString().length()) + "-" + parameters[16].toString().substring(0, 4),7,66);
        
        //customer info
        ioScreen.putText(parameters[17].toString(),10,9);
        ioScreen.putText(parameters[18].toString(),10,26);
        ioScreen.putText(parameters[19].toString(),10,29);
        
        ioScreen.putText(parameters[20].toString(),11,9);
        
        ioScreen.putText(parameters[21].toString(),12,9);
        ioScreen.putText(parameters[22].toString(),13,9);
        ioScreen.putText(parameters[23].toString(),13,30);
        ioScreen.putText(parameters[24].toString().substring(4, parameters[24].toString().length()) + "-" + parameters[24].toString().substring(0, 4),13,33);
        // Splits the phone value into groups of 6, 3, 3 and the rest, e.g. "0123456789012345"
        // becomes "012345-678-901-2345"; it needs at least 12 characters.
        ioScreen.putText(parameters[25].toString().substring(0,6) 
                        + "-" + parameters[25].toString().substring(6,9) 
                        + "-" + parameters[25].toString().substring(9,12) 
                        + "-" + parameters[25].toString().substring(12,parameters[25].toString().length()),13,58);     
        
        // The customer's since date is shown without time.
        ioScreen.putText(sdf2.format(new Date(((Timestamp)parameters[26]).getTime()), sbf2, new FieldPosition(0)).toString(),10,58);//since
        ioScreen.putText(parameters[27].toString(),11,58);//credit
        
        // The currency symbol comes from the default locale here, while the amount paid uses a
        // fixed pound sign, so the two can differ.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        // Without grouping, 5000.5 prints as 5000.50 with no thousands separator, keeping the
        // value short on its row.
        nf.setGroupingUsed(false);
        
        // parameters[28] must be a Double; it is the value shown after the Credit Limit label.
        ioScreen.putTextFromBack(nf.format((Double)parameters[28]),16,30);        
            
        // Rounds the discount to two places, e.g. 0.1234 to 12.34, then to 12, then to 0.12, and
        // shows the plain Float text, as printPayment does.
        ioScreen.putText(new Float(Math.round((Float)parameters[29] * 100) / 100.0).toString(),12,58);//disc
        
        // New balance is parameters[30] minus the payment, rounded to cents, e.g. 100.0 - 25.5
        // gives 7450 cents then 74.5, which the formatter shows with two decimals; parameters[30]
        // must be a Double and parameters[5] a Float.
        double new_c_balance = Math.round(((Double)parameters[30] - ((Float)parameters[5]).doubleValue()) * 100.0) / 100.0;
        ioScreen.putText(nf.format(new_c_balance),15,56);

        // Customer data is shown only when the credit text equals BC in any case; for any other
        // credit value the Cust-Data label stays empty.
        if (parameters[27].toString().equalsIgnoreCase("BC")) {
            // The data text is cut into four 50-character slices on rows 18 to 21, so it must be
            // at least 200 characters long, and anything past 200 is not shown.
            ioScreen.putText(parameters[31].toString().substring(0,50),18,12); //DATA
            ioScreen.putText(parameters[31].toString().substring(50,100),19,12); //DATA
            ioScreen.putText(parameters[31].toString().substring(100,150),20,12); //DATA
            ioScreen.putText(parameters[31].toString().substring(150,200),21,12); //DATA
        }

    }
    
    /**
     * One-step Payment screen; it draws everything the Labels, Inputs and Outputs methods draw,
     * but always shows parameters[2] as the customer id and never falls back to the name.
     */
    public void printPayment (Object[] parameters) {
        
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
        
        StringBuffer sbf1 = new StringBuffer();
        StringBuffer sbf2 = new StringBuffer();
        
        ioScreen.clearText();
        ioScreen.putText("Payment",1,36);
        ioScreen.putText("Date:",2,1);
        
        ioScreen.putText("Warehouse:",4,1);
        ioScreen.putText("District:",4,42);
        
        ioScreen.putText("Customer:",9,1);
        ioScreen.putText("Cust-Warehouse:",9,17);
        ioScreen.putText("Cust-District:",9,39);
        ioScreen.putText("Name:",10,1);
        ioScreen.putText("Since:",10,50);
        ioScreen.putText("Credit:",11,50);
        ioScreen.putText("%Disc:",12,50);
        ioScreen.putText("Phone:",13,50);
        
        ioScreen.putText("Amount Paid:",15,1);
        ioScreen.putText("New Cust-Balance:",15,37);
        
        ioScreen.putText("Credit Limit:",16,1);
        
        ioScreen.putText("Cust-Data:",18,1);
        
        ioScreen.putText(parameters[0].toString(),4,12); //warehouse
        ioScreen.putText(parameters[1].toString(),4,52); //district
        ioScreen.putText(parameters[2].toString(),9,11); //c_id
        ioScreen.putText(parameters[3].toString(),9,33); //customer warehouse
        ioScreen.putText(parameters[4].toString(),9,54);
        ioScreen.putTextFromBack("£" + parameters[5].toString(),15,30);
        // Payment date with time on row 2; parameters[6] must be a Timestamp.
        ioScreen.putText(sdf1.format(new Date(((Timestamp)parameters[6]).getTime()), sbf1, new FieldPosition(0)).toString(),2,7);
        
        //warehouse info
        ioScreen.putText(parameters[7].toString(),5,1);
        ioScreen.putText(parameters[8].toString(),6,1);
        ioScreen.putText(parameters[9].toString(),7,1);
        ioScreen.putText(parameters[10].toString(),7,22);
        ioScreen.putText(parameters[11].toString().substring(4, parameters[11].toString().length()) + "-" + parameters[11].toString().substring(0, 4),7,25);
        //district info
        ioScreen.putText(parameters[12].toString(),5,42);
        ioScreen.putText(parameters[13].toString(),6,42);
        ioScreen.putText(parameters[14].toString(),7,42);
        ioScreen.putText(parameters[15].toString(),7,63);
        ioScreen.putText(parameters[16].toString().substring(4, parameters[16].toString().length()) + "-" + parameters[16].toString().substring(0, 4),7,66);
        
        //customer info
        ioScreen.putText(parameters[17].toString(),10,9);
        ioScreen.putText(parameters[18].toString(),10,26);
        ioScreen.putText(parameters[19].toString(),10,29);
        
        ioScreen.putText(parameters[20].toString(),11,9);
        
        ioScreen.putText(parameters[21].toString(),12,9);
        ioScreen.putText(parameters[22].toString(),13,9);
        ioScreen.putText(parameters[23].toString(),13,30);
        ioScreen.putText(parameters[24].toString().substring(4, parameters[24].toString().length()) + "-" + parameters[24].toString().substring(0, 4),13,33);
        ioScreen.putText(parameters[25].toString().substring(0,6) 
                        + "-" + parameters[25].toString().substring(6,9) 
                        + "-" + parameters[25].toString().substring(9,12) 
                        + "-" + parameters[25].toString().substring(12,parameters[25].toString().length()),13,58);     
        
        ioScreen.putText(sdf2.format(new Date(((Timestamp)parameters[26]).getTime()), sbf2, new FieldPosition(0)).toString(),10,58);//since
        ioScreen.putText(parameters[27].toString(),11,58);//credit
        
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setGroupingUsed(false);
        
        ioScreen.putTextFromBack(nf.format((Double)parameters[28]),16,30);        
            
        // Same two-place rounding as in printPaymentOutputs, e.g. 0.1234 shows as "0.12".
        ioScreen.putText(new Float(Math.round((Float)parameters[29] * 100) / 100.0).toString(),12,58);//disc
        
        // Same cent rounding of the new balance as in printPaymentOutputs.
        double new_c_balance = Math.round(((Double)parameters[30] - ((Float)parameters[5]).doubleValue()) * 100.0) / 100.0;
        ioScreen.putText(nf.format(new_c_balance),15,56);

        // Same BC rule and 200-character minimum as in printPaymentOutputs.
        if (parameters[27].toString().equalsIgnoreCase("BC")) {
            ioScreen.putText(parameters[31].toString().substring(0,50),18,12); //DATA
            ioScreen.putText(parameters[31].toString().substring(50,100),19,12); //DATA
            ioScreen.putText(parameters[31].toString().substring(100,150),20,12); //DATA
            ioScreen.putText(parameters[31].toString().substring(150,200),21,12); //DATA
        }

    }
    
    /**
     * Starts the New Order screen: header fields on rows 2 to 4, item columns on row 6, status and
     * total on row 22, and parameters[0] beside Warehouse.
     */
    public void printNewOrderLabels (Object[] parameters) {
        ioScreen.clearText();
        ioScreen.putText("New Order",1,34);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("District:",2,19);
        ioScreen.putText("Date:",2,55);
        
        ioScreen.putText("Customer:",3,1);
        ioScreen.putText("Name:",3,19);
        ioScreen.putText("Credit:",3,44);
        ioScreen.putText("%Disc:",3,57);
        
        ioScreen.putText("Order Number:",4,1);
        ioScreen.putText("Number of Lines:",4,25);
        ioScreen.putText("W_tax:",4,52);
        ioScreen.putText("D_tax:",4,67);
        
        ioScreen.putText("Supp_W",6,2);
        ioScreen.putText("Item_Id",6,10);
        ioScreen.putText("Item Name",6,19);
        ioScreen.putText("Qty",6,45);
        ioScreen.putText("Stock",6,50);
        ioScreen.putText("B/G",6,57);
        ioScreen.putText("Price",6,62);
        ioScreen.putText("Amount",6,71);
        
        ioScreen.putText("Execution Status:",22,1);
        ioScreen.putText("Total:",22,62);
        
        ioScreen.putText(parameters[0].toString(),2,12); //warehouse
    }
    
    /**
     * Shows the keyed-in order: district, customer, line count, date and, for each line, supply
     * warehouse, item id and quantity.
     */
    public void printNewOrderInputs (Object[] parameters, Object[][] rep) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        StringBuffer sbf = new StringBuffer();        
        
        ioScreen.putText(parameters[1].toString(),2,29); //district
        ioScreen.putText(parameters[2].toString(),3,12); //customer id
        ioScreen.putText(parameters[8].toString(),4,42); //number of items in order
        // parameters[10] must be a Timestamp; it is shown with seconds after the Date label.
        ioScreen.putText(sdf.format(new Date(((Timestamp)parameters[10]).getTime()), sbf, new FieldPosition(0)).toString(),2,61); //date
        
        int row = 7;
        // Runs parameters[8] times, from 0 to parameters[8] - 1, e.g. 5 lines fill rows 7 to 11;
        // rep needs at least that many rows and parameters[8] must be an Integer.
        for (int i = 0; i <= ((Integer)parameters[8] - 1); i++) {
            ioScreen.putText(rep[i][0].toString(),row,3);
            ioScreen.putText(rep[i][1].toString(),row,10); //item id
            ioScreen.putText(rep[i][3].toString(),row,45); //qty
            row++;
        }
        
    }
    
    /**
     * Adds the results of a new order: customer details, rates, order number, status, total and
     * the remaining item columns.
     */
    public void printNewOrderOutputs (Object[] parameters, Object[][] rep) {
        ioScreen.putText(parameters[3].toString(),3,25); //customer name
        ioScreen.putText(parameters[4].toString(),3,52); //customer credit
        // Discount and both tax rates are rounded to two places; e.g. 0.0567 becomes 5.67, then 6,
        // then 0.06.
        ioScreen.putText(new Float(Math.round((Float)parameters[5] * 100) / 100.0).toString(),3,64); //%disc
        ioScreen.putText(new Float(Math.round((Float)parameters[6] * 100) / 100.0).toString(),4,59); //w_tax
        ioScreen.putText(new Float(Math.round((Float)parameters[7] * 100) / 100.0).toString(),4,74); //d_tax
        ioScreen.putText(parameters[9].toString(),4,15); //order number
        
        int row = 7;
        // Same line count as in printNewOrderInputs, so rows 7 onward line up with the items drawn
        // there.
        for (int i = 0; i <= ((Integer)parameters[8] - 1); i++) {
            // An invalid-item flag of 1 writes the error status on the first pass and leaves the
            // loop, so no item details and no total are drawn; with zero lines neither status nor
            // total appears.
            if ((Integer)parameters[12] == 1) {
                ioScreen.putText("Item number IS NOT valid",22,19); //execution status - invalid item
                break;
            } else {
                // On the valid path the status and total are written again on every pass, each
                // time with the same text at the same place.
                ioScreen.putText("Valid item processed",22,19); //execution status - succesful transaction
            }
            
            // Total is rounded to cents, e.g. 345.678 becomes 34567.8, then 34568, then 345.68;
            // parameters[11] must be a Double.
            ioScreen.putText("£" + new Double(Math.round((Double)parameters[11] * 100) / 100.0).toString(),22,70); //total
            ioScreen.putText(rep[i][2].toString(),row,19); //item name
            ioScreen.putText(rep[i][4].toString(),row,51); //stock
            ioScreen.putText(rep[i][5].toString(),row,58); //b/g
            ioScreen.putText("£" + rep[i][6].toString(),row,62); //price
            // Line amount is a Float rounded with a float divisor, e.g. 123.456 becomes 12346 then
            // 123.46.
            ioScreen.putText("£" + new Float(Math.round((Float)rep[i][7] * 100) / 100.0f).toString(),row,71); //amount
            row++;
        }
        
    }  
    
    /**
     * One-step New Order screen; unlike the split form, its item loop draws all eight columns of
     * each line, so an invalid-item flag also hides the supply warehouse, item id and quantity.
     */
    public void printNewOrder (Object[] parameters, Object[][] rep) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        StringBuffer sbf = new StringBuffer();        
                
        //print labels
        ioScreen.clearText();
        ioScreen.putText("New Order",1,34);
        ioScreen.putText("Warehouse:",2,1);
        ioScreen.putText("District:",2,19);
        ioScreen.putText("Date:",2,55);
        
        ioScreen.putText("Customer:",3,1);
        ioScreen.putText("Name:",3,19);
        ioScreen.putText("Credit:",3,44);
        ioScreen.putText("%Disc:",3,57);
        
        ioScreen.putText("Order Number:",4,1);
        ioScreen.putText("Number of Lines:",4,25);
        ioScreen.putText("W_tax:",4,52);
        ioScreen.putText("D_tax:",4,67);
        
        ioScreen.putText("Supp_W",6,2);
        ioScreen.putText("Item_Id",6,10);
        ioScreen.putText("Item Name",6,19);
        ioScreen.putText("Qty",6,45);
        ioScreen.putText("Stock",6,50);
        ioScreen.putText("B/G",6,57);
        ioScreen.putText("Price",6,62);
        ioScreen.putText("Amount",6,71);
        
        ioScreen.putText("Execution Status:",22,1);
        ioScreen.putText("Total:",22,62);
        
        //input data
        ioScreen.putText(parameters[0].toString(),2,12); //warehouse
        ioScreen.putText(parameters[1].toString(),2,29); //district
        ioScreen.putText(parameters[2].toString(),3,12); //customer id
        ioScreen.putText(parameters[3].toString(),3,25); //customer name
        ioScreen.putText(parameters[4].toString(),3,52); //customer credit
        ioScreen.putText(new Float(Math.round((Float)parameters[5] * 100) / 100.0).toString(),3,64); //%disc
        ioScreen.putText(new Float(Math.round((Float)parameters[6] * 100) / 100.0).toString(),4,59); //w_tax
        ioScreen.putText(new Float(Math.round((Float)parameters[7] * 100) / 100.0).toString(),4,74); //d_tax
        ioScreen.putText(parameters[8].toString(),4,42); //number of items in order
        ioScreen.putText(parameters[9].toString(),4,15); //order number
        ioScreen.putText(sdf.format(new Date(((Timestamp)parameters[10]).getTime()), sbf, new FieldPosition(0)).toString(),2,61); //date
        //print rep
        int row = 7;
        // Lines are drawn only inside this loop, after the status test, so every line value waits
        // for the invalid-item check.
        for (int i = 0; i <= ((Integer)parameters[8] - 1); i++) {            
            if ((Integer)parameters[12] == 1) {
                ioScreen.putText("Item number IS NOT valid",22,19); //execution status - invalid item
                break;
            } else {
                ioScreen.putText("Valid item processed",22,19); //execution status - succesful transaction
            }
            
            // Same cent rounding of the total as in printNewOrderOutputs.
            ioScreen.putText("£" + new Double(Math.round((Double)parameters[11] * 100) / 100.0).toString(),22,70); //total

            ioScreen.putText(rep[i][0].toString(),row,3);
            ioScreen.putText(rep[i][1].toString(),row,10); //item id
            ioScreen.putText(rep[i][2].toString(),row,19); //item name
            ioScreen.putText(rep[i][3].toString(),row,45); //qty
            ioScreen.putText(rep[i][4].toString(),row,51); //stock
            ioScreen.putText(rep[i][5].toString(),row,58); //b/g
            ioScreen.putText("£" + rep[i][6].toString(),row,62); //price
            // Amount rounded to two places with a float divisor, as in printNewOrderOutputs.
            ioScreen.putText("£" + new Float(Math.round((Float)rep[i][7] * 100) / 100.0f).toString(),row,71); //amount
            row++;
        }
    }
    
    /**
     * Writes the prompt on row 23 and the five transaction numbers on row 24, below the rows the
     * transaction screens use.
     */
    public void printMenu () {
        ioScreen.putText("Choice:",23,1);
        ioScreen.putText("1) New-Order  2) Payment  3) Order-Status  4) Delivery  5) Stock-Level",24,1);
    }
    
    /**
     * Writes the chosen number just after the Choice prompt at column 9; a later, shorter choice
     * is written over the same place without clearing it first.
     */
    public void printChoice (int choice) {
        ioScreen.putText(new Integer(choice).toString(),23,9);
    }
    
    /**
     * Clears the whole screen by passing the call on to the IOScreen_2.
     */
    public void clearText() {
        ioScreen.clearText();
    }
    
}
