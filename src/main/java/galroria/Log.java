/*
 * Holds the timing and identity of one logged transaction: wall-clock start and end dates plus
 * numeric start and end times, each set through its own setter, which returns the value it stored.
 */
package galroria;

import java.util.Date;

class Log {
	protected Date startDate;
	protected Date endDate;
	/**
	 * -1 marks a time that has not been set yet.
	 */
	protected long startTime = -1;
	protected long endTime = -1;
	protected int transactionID;
	protected int clientID;
	protected int serverConType;
	
	protected int getClient(){
		return clientID;
	}
	
	protected Date setStartDate(){
		startDate = new Date();
		return startDate;
	}
	
	protected Date getStartDate(){
		return startDate;
	}
	
	protected Date setEndDate(){
		endDate = new Date();
		return endDate;
	}
	
	protected Date getEndDate(){
		return endDate;
	}
	
	public long setStartTime(long startT){
		startTime = startT;
		return startT;
	}
	
	protected long getStartTime(){
		return startTime;
	}
	
	public long setEndTime(long endT){
		endTime = endT;
		return endT;
	}
	
	protected long getEndTime(){
		return endTime;
	}
	
	public int getTransactionID(){ 
		return transactionID;
	}
	
}
