/*
 * Holds a start time, end time and duration that HTTPProcessing sets through the setters and reads
 * back.
 */
package dorsafen.nmp.sdk.statistics;

public class TimeRange {


	private long mStartTime;
	private long mEndTime;

	/**
	 * Stored as given, not computed from the start and end times.
	 */
	private long mDuration;

	
	
	public TimeRange() {
		
	}
	
	// ----------------------------------
	// Get / Set
	// ---------------------------------- 
	
	
	public long getStartTime(){
		return(mStartTime);
	}
	

	public long getEndTime(){
		return(mEndTime);
	}
	
	public long getDuration(){
		return(mDuration);
	}
	
	public void setStartTime(long startTime){
		mStartTime = startTime;
	}
	
	public void setEndTime(long  endTime){
		mEndTime = endTime;
	}
	
	public void setDuration(long duration){
		mDuration = duration;
	}

}
