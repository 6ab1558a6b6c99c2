package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * 
 *         This class is used to hold information about a log entry.
 */
public final class LogEntry implements EntityData {
	
	//define a private field for the log entry message
	private String message = null;
	
	//define a private field for the log entry code
	private BigDecimal code = null;
	
	//define a private field for the logging timestamp
	private Timestamp timestamp = null;
	
	/**
	 * @return	log entry message
	 */
	public final String getMessage(){
		return this.message;
	}

	/**
	 * @param	the log entry message
	 *
	 */
	public final void setMessage(String message){
		// Stored as given; null is the initial value.
		this.message = message;
	}
	
	/**
	 * @return	logging code
	 */
	public final BigDecimal getCode(){
		return this.code;
	}

	/**
	 * @param	the logging code
	 *
	 */
	public final void setCode(BigDecimal code){
		// Stored as given; null is the initial value.
		this.code = code;
	}
	
	/**
	 * @return	timestamp
	 */
	public final Timestamp getTimestamp(){
		return this.timestamp;
	}

	/**
	 * @param	the timestamp
	 *
	 */
	public final void setTimestamp(Timestamp timestamp){
		// The Timestamp is stored by reference, so later changes by the caller show here.
		this.timestamp = timestamp;
	}
}
