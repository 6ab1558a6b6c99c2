package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * 
 *         This class is used to hold information about a bookmark, a row of T_BOOKMARK.
 */
public final class BookmarkEntity implements EntityData {
	
	//define a private field for the bookmark markContent
	private String markContent = null;
	
	//define a private field for the bookmark creatorId
	private BigDecimal creatorId = null;
	
	//define a private field for the bookmark createDate
	private Timestamp createDate = null;
	
	/**
	 * @return	bookmark markContent
	 */
	public final String getMarkContent(){
		return this.markContent;
	}

	/**
	 * @param	the bookmark markContent
	 *
	 */
	public final void setMarkContent(String markContent){
		// Stored as given; null is the initial value.
		this.markContent = markContent;
	}
	
	/**
	 * @return	bookmark creatorId
	 */
	public final BigDecimal getCreatorId(){
		return this.creatorId;
	}

	/**
	 * @param	the bookmark creatorId
	 *
	 */
	public final void setCreatorId(BigDecimal creatorId){
		// Stored as given; null is the initial value.
		this.creatorId = creatorId;
	}
	
	/**
	 * @return	createDate
	 */
	public final Timestamp getCreateDate(){
		return this.createDate;
	}

	/**
	 * @param	the createDate
	 *
	 */
	public final void setCreateDate(Timestamp createDate){
		// The Timestamp is stored by reference, so later changes by the caller show here.
		this.createDate = createDate;
	}
}
