package galroria;

/**
 * An exception that provides information on two concurrent updates to the same row of a table
 *
 */
public class ConcurrentUpdateException  extends Exception {
		
	/**
	 * Constructs a ConcurrentUpdateException with the specified detail message, this detail message is saved for later retrieval by the Throwable.getMessage() method
	 * @param errorMessage the detail message
	 */
	public ConcurrentUpdateException(String errorMessage) {
		// Checked, so sendNextSQLOperation declares it; Client's log methods catch it and retry
		// the transaction.
		super(errorMessage);
	}
	
	/**
	 * Constructs a ConcurrentUpdateException with null value
	 */
	public ConcurrentUpdateException() {
		super();
	}
	
} // end ConcurrentUpdateException()
