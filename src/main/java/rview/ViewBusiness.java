package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * business service for view/query
 */
public final class ViewBusiness extends BusinessBase {
	/** constructor */
	public ViewBusiness() {
		super();
		databaseConnection = null;
	}

	/**
	 * update existing query
	 *
	 * @param viewId
	 *            query id
	 * @param connId
	 *            connection id
	 * @param viewType
	 *            query type
	 * @param viewName
	 *            query name
	 * @param sqlContent
	 *            query text
	 * @param creatorId
	 *            query creator id
	 * @param viewDescription
	 *            text description
	 * @return number of updated rows
	 */
	public final int update(
		BigDecimal viewId,
		BigDecimal connId,
		BigDecimal viewType,
		String viewName,
		String sqlContent,
		BigDecimal creatorId,
		String viewDescription,
		int formId, int cat)
	{
		// Each call builds a new ViewDao on databaseConnection. The constructor sets that
		// connection to null, so it must be assigned before any method runs.
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		RecordData data = new RecordData();

		// The RecordData fields carry the query values: costLow the view id, costHigh the
		// connection id, costMid the type, label the name, title the SQL, balance the creator,
		// note the description, rate the form and total the category.
		data.setCostLow(viewId);
		data.setCostHigh(connId);
		data.setCostMid(viewType);
		data.setLabel(viewName);
		data.setTitle(sqlContent);
		data.setBalance(creatorId);
		// createDate is in the SET list, so every update resets it to the current time.
		data.setUpdatedAt(new Timestamp(System.currentTimeMillis()));
		data.setNote(viewDescription);

		// The int formId and cat are wrapped here, whereas insert takes them as BigDecimal.
		data.setRate(new BigDecimal(formId));
		data.setTotal(new BigDecimal(cat));

		return viewDao.updateView(
				"connID = :connID, viewType = :viewType, viewName = :viewName"
				+ ", sqlContent = :sqlContent, creatorID = :creatorID, viewDescription = :viewDescription"
				+ ", formID = :formID, cat = :cat, createDate = :createDate",
				"viewID = :viewID", data);
	}

	/**
	 * insert new query object
	 *
	 * @param connId
	 *            connection id
	 * @param viewType
	 *            query type
	 * @param viewName
	 *            query name
	 * @param sqlContent
	 *            query text
	 * @param creatorId
	 *            query creator id
	 * @param viewDescription
	 *            text description
	 * @return number of inserted rows
	 */
	public final int insert(
		BigDecimal connId,
		BigDecimal viewType,
		String viewName,
		String sqlContent,
		BigDecimal creatorId,
		String viewDescription,
		BigDecimal formId, BigDecimal cat)
	{
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		RecordData data = new RecordData();

		data.setCostHigh(connId);
		data.setCostMid(viewType);
		data.setLabel(viewName);
		data.setTitle(sqlContent);
		data.setBalance(creatorId);
		data.setUpdatedAt(new Timestamp(System.currentTimeMillis()));
		data.setNote(viewDescription);
		data.setRate(formId);
		data.setTotal(cat);

		return viewDao.insertView(
				":connID, :viewType, :viewName, :sqlContent, :creatorID, :viewDescription, :formID, :cat, :createDate",
				"connID, viewType, viewName, sqlContent, creatorID, viewDescription, formID, cat, createDate", data);
	}

	/**
	 * find query object by connection id
	 *
	 * @param connId
	 *            connection id
	 * @return corresponding view array
	 */
	public final RecordData[] findByConnection(BigDecimal connId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		String where = "connID = :connID";
		RecordData data = new RecordData();
		data.setCostHigh(connId);

		return viewDao.findViews(where, "", "", data);
	}

	/**
	 * find query that has given view id and, when a connection id is given,
	 * belongs to that connection
	 *
	 * @param connId
	 *            connection id
	 * @param viewId
	 *            view/query id
	 * @return view data object or null when not found.
	 */
	public final RecordData findByViewAndConnection(BigDecimal connId, BigDecimal viewId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		// A null connId drops the connection condition, so a view of any connection matches. Only
		// the first row is returned.
		String where = " viewID = :viewID";
		if (connId != null)
			where += " AND connID = :connID";

		RecordData data = new RecordData();
		data.setCostHigh(connId);
		data.setCostLow(viewId);

		RecordData[] result = viewDao.findViews(where, "", "", data);
		if (result != null && result.length != 0)
			return result[0];
		return null;
	}

	/**
	 * clear category
	 *
	 * @param connId
	 *            owner connection
	 * @param category
	 *            category code
	 */
	public final void clearCategory(BigDecimal connId, BigDecimal category) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		RecordData data = new RecordData();
		data.setCostHigh(connId);
		data.setTotal(category);

		// Moves every view of this connection in the given category to cat -1. The row count is
		// discarded.
		viewDao.updateView("cat=-1", "connID=:connID and cat=:cat", data);
	}
	
	/**
	 * delete by id
	 */
	public final int deleteByView(BigDecimal viewId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		RecordData data = new RecordData();
		data.setCostLow(viewId);

		return viewDao.deleteView("viewID = :viewID", data);		
	}
	
	/**
	 * delete by connection id
	 */
	public final int deleteByConnection(BigDecimal connId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		RecordData data = new RecordData();
		data.setCostHigh(connId);

		// Removes every view of the connection.
		return viewDao.deleteView("connID = :connID", data);		
	}	
}
