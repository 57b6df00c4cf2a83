/*
 * Builds the client's main Swing window: three tabs, a File menu holding Start, and an Options
 * menu that picks JDBC or ODBC and one or more of four servers. Pressing Start runs work for
 * whichever tab is visible, on a new thread: an ExperimentManager given this window, an input
 * check for the regular TPC-C run, or the consistency checks. Those workers read inputs and write
 * output through the getters near the end. The build methods must therefore have run before any
 * getter is used, and the constructor runs them first.
 */
package galroria;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class GUI extends JFrame implements ActionListener {
	static final String DOTSPANEL = "TPC-C+ Experiments";
	static final String TPCCPANEL = "Regular TPC-C Experiments";
	static final String CCPANEL = "Consistency Checks";
	
	JPanel dotsPanel;
	JPanel tpccPanel;
	JScrollPane cPane;
	JTabbedPane tabbedPane;
	JTextField seed;
	JTextField logDB;
	JTextField duration;
	JTextField tpccSeed;
	JTextField tpccLogDB;
	JLabel seedLabel;
	JLabel logDBLabel;
	JLabel transactionsLabel;
	JLabel terminalsLabel;
	JLabel tpccSeedLabel;
	JLabel tpccLogDBLabel;
	JLabel durationLabel;
	JSpinner terminalsNumber;
	JSpinner transactionsNumber;
	JTextArea cPaneArea;
	JTextArea dotsPanelArea;
	JTextArea tpccPanelArea;
	JMenuBar mainMenuBar;
	JMenu options;  // options include the connection type (JDBC or ODBC)
									// and the choice of server
	JMenu file;			  // contains the Start button
	JRadioButtonMenuItem jdbc;
	JRadioButtonMenuItem odbc;
	JMenuItem start;
	JMenuItem about;
	ButtonGroup connectionTypeGroup;
	SpinnerModel terminalsModel;
	SpinnerModel transactionsModel;
	JOptionPane errors;
	/**
	 * One menu item per entry of checkBoxesTitles, so both arrays must keep the same length;
	 * getMenu fills it by index and serversChosen matches its items by these titles.
	 */
	private JCheckBoxMenuItem[] checkBoxArray = new JCheckBoxMenuItem[4];
	private String[] checkBoxesTitles = {"IB1", "IB2", "PG1", "PG2"};
	private static int PANEL_WIDTH = 500;
	private static int PANEL_HEIGHT = 300;
	/**
	 * Keeps a reference to the experiment thread; each Start on the TPC-C+ tab replaces it with a
	 * new one.
	 */
	private Thread theExperimentManagerThread;
	private int serversChosen;
	private TerminalWindow tWindow;
	
	/**
	 * Menu first, then tabs, then pack, so the frame is sized from the panels' preferred sizes of
	 * 500 by 300 before it is shown; closing the window ends the program.
	 */
	public GUI() {
		errors = new JOptionPane();
		setJMenuBar(getMenu());
		addComponentToPane(getContentPane());
		setTitle("TPC-C Client Application");
		setLocation(100,100);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}
	
	public void buildDOTSPanel(){
		dotsPanel = new JPanel(new GridBagLayout());
		dotsPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		GridBagConstraints c = new GridBagConstraints();
		seedLabel = new JLabel("seed");
		c.gridx = 0;
		c.gridy = 0;
		// weightx stays 0.5 for every later component too, because the same constraints object is
		// reused and only gridx and gridy are changed.
		c.weightx = 0.5;
		dotsPanel.add(seedLabel, c);
		// The seed box starts out holding ExperimentManager.SEED as text.
		seed = new JTextField(new Integer(ExperimentManager.SEED).toString(), 10);
		c.gridx = 1;
		c.gridy = 0;
		dotsPanel.add(seed, c);
		logDBLabel = new JLabel("log database");
		c.gridx = 0;
		c.gridy = 1;
		dotsPanel.add(logDBLabel, c);
		logDB = new JTextField("logtpc_c", 10);
		c.gridx = 1;
		c.gridy = 1;
		dotsPanel.add(logDB, c);
		// Clients range from 0 to 100 in steps of 1, starting at 0.
		terminalsModel = new SpinnerNumberModel(0, 0, 100, 1);
		terminalsLabel = new JLabel("number of clients");
		c.gridx = 0;
		c.gridy = 2;
		dotsPanel.add(terminalsLabel, c);
		terminalsNumber = new JSpinner(terminalsModel);
		terminalsNumber.setPreferredSize(new Dimension(60,20));
		c.gridx = 1;
		c.gridy = 2;
		dotsPanel.add(terminalsNumber, c);
		// Transactions range from 0 to 100000, each arrow click moving by 1000; the model is built
		// from int arguments, which is why getNumberOfTransactions can cast its value to Integer.
		transactionsModel = new SpinnerNumberModel(0, 0, 100000, 1000);
		transactionsLabel = new JLabel("number of transactions");
		c.gridx = 0;
		c.gridy = 3;
		dotsPanel.add(transactionsLabel, c);
		transactionsNumber = new JSpinner(transactionsModel);
		transactionsNumber.setPreferredSize(new Dimension(60,20));
		c.gridx = 1;
		c.gridy = 3;
		dotsPanel.add(transactionsNumber, c);
		dotsPanelArea = new JTextArea();
		dotsPanelArea.setEditable(false);
		JScrollPane dotsScrollPane = new JScrollPane(dotsPanelArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		dotsScrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT/2));
		c.gridx = 0;
		// Row 4 holds nothing, and GridBagLayout gives an empty row no height, so the output area
		// sits right under the spinners; gridwidth 2 spreads it over both columns.
		c.gridy = 5;
		c.gridwidth = 2;
		dotsPanel.add(dotsScrollPane, c);
	}
	
	public void buildTPCCPanel(){
		tpccPanel = new JPanel(new GridBagLayout());
		tpccPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		GridBagConstraints c = new GridBagConstraints();
		tpccSeedLabel = new JLabel("seed");
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.5;
		tpccPanel.add(tpccSeedLabel, c);
		// Seed defaults to 1 and duration to 10 minutes; startTPCCExperiment only checks these
		// boxes for being empty and never parses them.
		tpccSeed = new JTextField("1", 10);
		c.gridx = 1;
		c.gridy = 0;
		tpccPanel.add(tpccSeed, c);
		tpccLogDBLabel = new JLabel("log database");
		c.gridx = 0;
		c.gridy = 1;
		tpccPanel.add(tpccLogDBLabel, c);
		tpccLogDB = new JTextField("logtpc_c", 10);
		c.gridx = 1;
		c.gridy = 1;
		tpccPanel.add(tpccLogDB, c);
		durationLabel = new JLabel("experiment duration (min)");
		c.gridx = 0;
		c.gridy = 2;
		tpccPanel.add(durationLabel, c);
		duration = new JTextField("10", 10);
		c.gridx = 1;
		c.gridy = 2;
		tpccPanel.add(duration, c);
		tpccPanelArea = new JTextArea();
		tpccPanelArea.setEditable(false);
		JScrollPane tpccScrollPane = new JScrollPane(tpccPanelArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tpccScrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT/2));
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		tpccPanel.add(tpccScrollPane, c);
	}
	
	public void buildCCPanel(){
		cPaneArea = new JTextArea();
		// Unlike the other two output areas this one is editable, and the scroll pane itself
		// becomes the tab, with no form fields.
		cPaneArea.setEditable(true);
		cPane = new JScrollPane(cPaneArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		cPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
	}
	
	public JMenuBar getMenu(){
		mainMenuBar = new JMenuBar();
		// Installs the bar here as well; the constructor installs the returned bar again, and it
		// is the same object.
		setJMenuBar(mainMenuBar);
		
		file = new JMenu("File");
		
		start = new JMenuItem("Start");
		start.setMnemonic('s');
		start.addActionListener(this);
		file.add(start);
		mainMenuBar.add(file);
		
		options = new JMenu("Options");
		jdbc = new JRadioButtonMenuItem("JDBC");
		odbc = new JRadioButtonMenuItem("ODBC");
		// JDBC starts selected, and the button group lets at most one of the two be on at a time.
		jdbc.setSelected(true);
		jdbc.addActionListener(this);
		odbc.addActionListener(this);
		connectionTypeGroup = new ButtonGroup();
		connectionTypeGroup.add(jdbc);
		connectionTypeGroup.add(odbc);
		options.add(jdbc);
		options.add(odbc);
		options.addSeparator();
		
		// Server boxes are not grouped, so any number can be ticked; the TPC-C and consistency
		// paths reject anything but exactly one.
		for(int i=0; i<checkBoxesTitles.length; i++){
			checkBoxArray[i] = new JCheckBoxMenuItem(checkBoxesTitles[i]);
			checkBoxArray[i].addActionListener(this);
			options.add(checkBoxArray[i]);
		}
		
		mainMenuBar.add(options);
		
		// About is a menu with no items, so it opens empty.
		about = new JMenu("About");
		mainMenuBar.add(about);
		
		return mainMenuBar;
	}
	
	public void addComponentToPane(Container pane) {
		tabbedPane = new JTabbedPane();
		buildDOTSPanel();
		buildTPCCPanel();
		buildCCPanel();
		tabbedPane.addTab(DOTSPANEL, dotsPanel);
		tabbedPane.addTab(TPCCPANEL, tpccPanel);
		tabbedPane.addTab(CCPANEL, cPane);
		pane.add(tabbedPane, BorderLayout.CENTER);
		
    }
	
	public TerminalWindow getTerminalWindow(){
		return tWindow;
	}
	
	/**
	 * Every menu item reports here, but only Start leads to any work; radio and check box clicks
	 * just cause the repaint. The visible tab is found with isShowing, since only the selected
	 * tab's component is on screen. Its work runs on a new thread so the event thread stays free
	 * to redraw while it runs.
	 */
	public void actionPerformed(ActionEvent ae){
		repaint();
		if(ae.getSource() == start){
			if(dotsPanel.isShowing()){
				ExperimentManager expMng = new ExperimentManager(this);
				theExperimentManagerThread = new Thread(expMng);
				theExperimentManagerThread.start();
			}
			else if(tpccPanel.isShowing()){
				Thread tpccThread = new Thread(new Runnable(){
					public void run(){
						startTPCCExperiment();
					}
				});
				tpccThread.start();
			}
			else if(cPane.isShowing()){
				Thread ccThread = new Thread(new Runnable(){
					public void run(){
						startCCs();
					}
				});
				ccThread.start();
			}
		}
	}
	
	/**
	 * Checks, in order, the connection type, exactly one server, then the seed, log database and
	 * duration boxes, and shows a dialog for the first that fails; only empty text is rejected, so
	 * "abc" passes.
	 */
	private void startTPCCExperiment(){
		if(!jdbc.isSelected() && !odbc.isSelected()){
			JOptionPane.showMessageDialog(this, "Choose a connection type", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
		else if(numberOfChosenServers() !=1){
			JOptionPane.showMessageDialog(this, "Choose a server (only one)", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
		else if(tpccSeed.getText().equals("")){
			JOptionPane.showMessageDialog(this, "Choose seed", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
		else if (tpccLogDB.getText().equals("")){
			JOptionPane.showMessageDialog(this, "Enter name of log database", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
		else if (duration.getText().equals("")){
			JOptionPane.showMessageDialog(this, "Enter duration of the experiment", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Uses the same first two checks as the TPC-C path. It then runs the checks and logs them
	 * through a ConsistencyChecks built for the chosen server, printing start and finish times to
	 * standard output.
	 */
	private void startCCs(){
		if(!jdbc.isSelected() && !odbc.isSelected()){
			JOptionPane.showMessageDialog(this, "Choose a connection type", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
		else if(numberOfChosenServers() !=1){
			JOptionPane.showMessageDialog(this, "Choose a server (only one)", "Inane error", JOptionPane.ERROR_MESSAGE);
		}
		else {
			System.out.println("Started CCs at " + DateFormat.getDateTimeInstance().format(new Date()) + "\n");
			ConsistencyChecks cc = new ConsistencyChecks(serversChosen(), this);
			cc.CCs();
			cc.LogCCToDB();
			System.out.println("\nFinished CCs at " + DateFormat.getDateTimeInstance().format(new Date()));
		}
	}
	
	/**
	 * Adds the ServerConnectionType constant for each ticked box, matched by its title; only the
	 * JDBC choice is handled, so with ODBC selected the result is 0. Callers first ensure exactly
	 * one box is ticked, so the sum is that single constant: with only PG1 ticked it is PG_JDBC.
	 */
	private int serversChosen(){
		int servers = 0;
		if(jdbc.isSelected()){
			for(int i=0; i<checkBoxArray.length; i++){
				if(checkBoxArray[i].isSelected()){
					if(checkBoxArray[i].getText().equals("IB1")){
						servers = servers + ServerConnectionType.IB_JDBC;
					}
					if(checkBoxArray[i].getText().equals("IB2")){
						servers = servers + ServerConnectionType.IB_JDBC_2;
					}
					if(checkBoxArray[i].getText().equals("PG1")){
						servers = servers + ServerConnectionType.PG_JDBC;
					}
					if(checkBoxArray[i].getText().equals("PG2")){
						servers = servers + ServerConnectionType.PG_JDBC_2;
					}
				}
			}
		}
		return servers;
	}
	
	/**
	 * Counts ticked server boxes whatever the connection type; both 0 and 2 or more fail the
	 * callers' check.
	 */
	private int numberOfChosenServers(){
		int numberOfChosenServers = 0;
		for(int i=0; i<checkBoxArray.length; i++){
			if(checkBoxArray[i].isSelected()){
				numberOfChosenServers++;
			}
		}
		return numberOfChosenServers;
	}
		
	public int getNumberOfTransactions(){
		transactionsNumber.repaint();
		// repaint only schedules a redraw and does not change the value read here.
		return (Integer) transactionsNumber.getValue();
	}
	
	/**
	 * These getters hand out the live components, so callers read and write the window's fields
	 * and areas directly.
	 */
	public JTextField getLogDB(){
		return logDB;
	}
	
	public JTextArea getCPaneArea(){
		return cPaneArea;
	}
	
	public JTextArea getDotsPaneArea(){
		return dotsPanelArea;
	}
	
	public JTextArea getTpccPanelArea(){
		return tpccPanelArea;
	}
	
	public JTextField getSeedField(){
		return seed;
	}
	
	public static void main(String[] args){
		// Must be set before any frame is created to take effect; the window itself is then built
		// on the event dispatch thread.
		JFrame.setDefaultLookAndFeelDecorated(true);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new GUI();
 			}
		});
	}
}
