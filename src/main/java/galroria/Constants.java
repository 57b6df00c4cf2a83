package galroria;

final class Constants {
	// ---------------------------------------
	// Just for creating and loading the database
	public static int MAXITEMS = 100000;// 100,000
	public static int DIST_PER_WARE = 10;// 10
	public static int CUST_PER_DIST = 3000;// 3,000
	/**
	 * Copied once at class initialisation; changing CUST_PER_DIST later leaves this value as it
	 * was.
	 */
	public static int ORDER_PER_DIST = CUST_PER_DIST;// 3,000 pre-loaded orders
														// per district

	// ---------------------------------------
	// RANDOM SEED CONSTANTS

	// constants for non-uniform distribution
	// used in random number generator (for customer, item, etc)
	// chosen from the range [0..255]
	// Certain restriction apply to what values of C are allowed for
	// each client run - see the TPC-C specification,
	// clause 2.1.6.
	// Values of C used for C_FIRST specified in clause 2.1.6.1
	// Values of C used for C_LAST specified in clause 2.1.6.
	// ---------------------------------------
	public static int CLOAD = 0;
	public static int CRUN = 0;

	// ---------------------------------------
	// A constant CID_A is fixed for the test. and the item id
	// Items are available in the range given by this value.
	// ---------------------------------------
	public static final int CID_A = 1023;
	public static int CID_C = 0;

	public static int IID_A = 8191;
	public static int IID_C = 0;

	// =====================================================================
	// Shared variables

	public static int[] MAX_LCT_ID;
	public static Integer[][] maxOIDs;

	public static final boolean CONTINUOUS_CLIENT_LOG = true;

	public static final Integer UNCOMMITED_O_ID = new Integer(-999);

	public static void SetConstants(ConnectionManager conMan,
			ConnectionManager tpccConMan, RandomTools randomTools) {
		int cdelta = 0;

		MiscellaneousManager mm = new MiscellaneousManager(conMan, tpccConMan);

		CLOAD = mm.GetCLoad(); // load CLOAD

		// CRUN must differ from CLOAD by at least 65
		// Choose CRUN between [0..255]; restrictions explained in
		// 2.1.6.1
		do {
			// Redraws until |CLOAD - CRUN| lies in 65..119 and is neither 96 nor 112. For example,
			// CLOAD 0 accepts CRUN 65 to 119 except 96 and 112. With CLOAD in 0..255 some CRUN
			// always qualifies, so the loop ends.
			CRUN = randomTools.RandomNumber(0, 255);
			cdelta = Math.abs(CLOAD - CRUN);
		} while ((cdelta < 65 || cdelta > 119) || (cdelta == 96)
				|| (cdelta == 112));
		// choose C_ID for NURand(1023, 1, 3000) per clause 2.1.6
		CID_C = randomTools.RandomNumber(0, CID_A);
		// choose IID for NURand(8191, 1, 100000) per clause 2.1.6
		IID_C = randomTools.RandomNumber(0, IID_A);

		System.out
				.println("Setting the size of the MAX_LCT_ID to: "
						+ ExperimentManager.NUMBER_OF_CLIENTS + " ...");
		// Sized from NUMBER_OF_CLIENTS, which must already hold the current load when this runs.
		MAX_LCT_ID = new int[ExperimentManager.NUMBER_OF_CLIENTS];
		System.out.println("... the size of MAX_LCT_ID has been set to: "
				+ ExperimentManager.NUMBER_OF_CLIENTS);
		for (int i = 0; i < MAX_LCT_ID.length; i++)
			MAX_LCT_ID[i] = mm.GetMaxLCT_ID(i + 1);

		// Row i, column j hold warehouse i+1, district j+1.
		maxOIDs = new Integer[ExperimentManager.NUMBER_OF_WAREHOUSES][DIST_PER_WARE];
		for (int i = 0; i < ExperimentManager.NUMBER_OF_WAREHOUSES; i++)
			for (int j = 0; j < DIST_PER_WARE; j++)
				// getting the max order id per warehouse and district
				maxOIDs[i][j] = new Integer(
						mm.getMaxOID(i + 1, j + 1));

	}

	public static int GetNextLCT_ID(int clientID) {
		// clientID is 1-based, so client 1 uses slot 0. The value is raised before it is returned,
		// so a loaded maximum of 7 yields 8. An ID outside 1..NUMBER_OF_CLIENTS throws
		// ArrayIndexOutOfBoundsException.
		return ++MAX_LCT_ID[clientID - 1];
	}

	public static final boolean IS_TIME_RECORDING_NANO_PRECISION = true;
}
