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

		ViewEntity data = new ViewEntity();

		data.setViewId(viewId);
		data.setConnId(connId);
		data.setViewType(viewType);
		data.setViewName(viewName);
		data.setSqlContent(sqlContent);
		data.setCreatorId(creatorId);
		// createDate is in the SET list, so every update resets it to the current time.
		data.setCreateDate(new Timestamp(System.currentTimeMillis()));
		data.setViewDescription(viewDescription);

		// The int formId and cat are wrapped here, whereas insert takes them as BigDecimal.
		data.setFormId(new BigDecimal(formId));
		data.setCategoryId(new BigDecimal(cat));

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

		ViewEntity data = new ViewEntity();

		data.setConnId(connId);
		data.setViewType(viewType);
		data.setViewName(viewName);
		data.setSqlContent(sqlContent);
		data.setCreatorId(creatorId);
		data.setCreateDate(new Timestamp(System.currentTimeMillis()));
		data.setViewDescription(viewDescription);
		data.setFormId(formId);
		data.setCategoryId(cat);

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
	public final ViewEntity[] findByConnection(BigDecimal connId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		String where = "connID = :connID";
		ViewEntity data = new ViewEntity();
		data.setConnId(connId);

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
	public final ViewEntity findByViewAndConnection(BigDecimal connId, BigDecimal viewId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		// A null connId drops the connection condition, so a view of any connection matches. Only
		// the first row is returned.
		String where = " viewID = :viewID";
		if (connId != null)
			where += " AND connID = :connID";

		ViewEntity data = new ViewEntity();
		data.setConnId(connId);
		data.setViewId(viewId);

		ViewEntity[] result = viewDao.findViews(where, "", "", data);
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

		ViewEntity data = new ViewEntity();
		data.setConnId(connId);
		data.setCategoryId(category);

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

		ViewEntity data = new ViewEntity();
		data.setViewId(viewId);

		return viewDao.deleteView("viewID = :viewID", data);		
	}
	
	/**
	 * delete by connection id
	 */
	public final int deleteByConnection(BigDecimal connId) {
		ViewDao viewDao = new ViewDao();
		viewDao.setConnection(databaseConnection);

		ViewEntity data = new ViewEntity();
		data.setConnId(connId);

		// Removes every view of the connection.
		return viewDao.deleteView("connID = :connID", data);		
	}	
}
