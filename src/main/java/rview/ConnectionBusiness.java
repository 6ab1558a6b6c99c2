/*
 * Wraps ConnectionDao searches and writes of connection records behind methods that take ids,
 * names or a ConnectionData bundle of strings. Each method makes a new ConnectionDao, hands it the
 * inherited databaseConnection, and fills a ConnectionEntity whose set fields feed the named tags
 * in a condition or value list. The DAO result is turned into one entity, an id, a row count or a
 * boolean. Numeric strings from ConnectionData are parsed into BigDecimal, so non-numeric text
 * fails with NumberFormatException before any query runs.
 */
package rview;

import com.solrilor.rview.relay.ConnectionData;

import java.math.BigDecimal;

import org.tommick.oak.core.business.BusinessBase;

public final class ConnectionBusiness extends BusinessBase {

	public ConnectionBusiness() {
		super();
		// The inherited connection starts null; each method passes its current value to the DAO,
		// so it has to be assigned before a call.
		this.databaseConnection = null;
	}

	public final ConnectionEntity[] getAllConnections() {
		ConnectionDao dao = new ConnectionDao();

		dao.setConnection(this.databaseConnection);

			// Passes empty strings for all three arguments and no example entity.
			return dao.searchConnections("", "", "");
	}

	/**
	 * Looks up by primary key and returns the first match, or null when the search gives null or
	 * no rows.
	 */
	public final ConnectionEntity getConnection(BigDecimal connectionId) {
		ConnectionDao dao = new ConnectionDao();

		dao.setConnection(this.databaseConnection);

		String sqlCondition = "connID = :connID";

		ConnectionEntity exampleEntity = new ConnectionEntity();

		exampleEntity.setConnectionId(connectionId);

		ConnectionEntity entities[] = dao.searchConnectionsByExample(sqlCondition, "", "",
			exampleEntity);

		if (entities != null && entities.length > 0) {
					return entities[0];
		}

		return null;
	}

	/**
	 * Finds a connection by name within a source; connectionSource must be numeric text, e.g. "2"
	 * becomes BigDecimal 2. Returns the id of the first match, or null.
	 */
	public final BigDecimal getConnectionIdByName(String connectionName, String connectionSource)
	{
		ConnectionDao dao = new ConnectionDao();
		dao.setConnection(this.databaseConnection);

		String sqlCondition = "connName = :connName and connSource=:connSource";
		ConnectionEntity exampleEntity = new ConnectionEntity();

		exampleEntity.setConnectionName(connectionName);
		exampleEntity.setConnectionSource(new BigDecimal(connectionSource));

		ConnectionEntity entities[] = dao.searchConnectionsByExample(sqlCondition, "", "",exampleEntity);
		if (entities == null || entities.length == 0) {
			return null;
		}
		BigDecimal id=entities[0].getConnectionId();
		return id;
	}

	public final ConnectionEntity getConnectionById(int connectionId) {
		// -1 means no connection and returns null with no query; any other value, e.g. 42, is
		// searched as BigDecimal 42.
		if (connectionId == -1)
		return null;

		ConnectionDao dao = new ConnectionDao();

		dao.setConnection(this.databaseConnection);

		String sqlCondition = "connID = :connID";

		ConnectionEntity exampleEntity = new ConnectionEntity();

		exampleEntity.setConnectionId(new BigDecimal(connectionId));

		ConnectionEntity entities[] =
			dao.searchConnectionsByExample(sqlCondition, "", "", exampleEntity);

		if (entities != null && entities.length != 0) {
			return entities[0];
		}

		return null;
	}

	public final int deleteConnection(BigDecimal connectionId) {
		ConnectionDao dao = new ConnectionDao();
		dao.setConnection(this.databaseConnection);

		ConnectionEntity exampleEntity = new ConnectionEntity();
		exampleEntity.setConnectionId(connectionId);

		// Returns the DAO's row count, which is expected to be 0 when no row has that id.
		return dao.deleteConnection("connID = :connID", exampleEntity);
	}

	/**
	 * Stores a new connection with creatorID fixed at 1 and no connID set, returning true only
	 * when the DAO returns exactly 1.
	 */
	public final boolean insertConnection(ConnectionData connectionData) {
		String connName = connectionData.getConnName();
		String connType = connectionData.getConnType();
		String connSource = connectionData.getConnSource();
		String dburl = connectionData.getDburl();
		String connAccessUserName = connectionData.getConnAccessUserName();
		String connAccessPassword = connectionData.getConnAccessPassword();

		ConnectionDao dao = new ConnectionDao();
		dao.setConnection(this.databaseConnection);

		String sqlValues =
			":connName, :connType, :connSource, :dburl, :connAccessUserName, :connAccessPassword, :creatorID";
		String sqlFields =
			"connName, connType, connSource, dburl, connAccessUserName, connAccessPassword, creatorID";

		ConnectionEntity exampleEntity = new ConnectionEntity();
		exampleEntity.setConnectionName(connName);
		exampleEntity.setConnectionType(new BigDecimal(connType));
		exampleEntity.setConnectionSource(new BigDecimal(connSource));
		exampleEntity.setDbUrl(dburl);
		exampleEntity.setAccessUserName(connAccessUserName);
		exampleEntity.setAccessPassword(connAccessPassword);
		exampleEntity.setCreatorId(new BigDecimal(1));

		int r = dao.insertConnection(sqlValues, sqlFields, exampleEntity);

		if (r == 1) {
			return true;
		}

		return false;
	}

	public final boolean updateConnection(ConnectionData connectionData, BigDecimal creatorId) {
		// connID, connType and connSource are parsed as numbers below, so each must hold numeric
		// text.
		String connId = connectionData.getConnID();
		String connName = connectionData.getConnName();
		String connType = connectionData.getConnType();
		String connSource = connectionData.getConnSource();
		String dburl = connectionData.getDburl();
		String connAccessUserName = connectionData.getConnAccessUserName();
		String connAccessPassword = connectionData.getConnAccessPassword();

		ConnectionDao dao = new ConnectionDao();

		dao.setConnection(this.databaseConnection);

		String sqlCondition = "connID = :connID";

		String sqlValues =
			"connName = :connName, connType = :connType, connSource = :connSource, dburl = :dburl, connAccessUserName = :connAccessUserName, connAccessPassword = :connAccessPassword, creatorID = :creatorID";

		ConnectionEntity exampleEntity = new ConnectionEntity();

		exampleEntity.setConnectionId(new BigDecimal(connId));
		exampleEntity.setConnectionName(connName);
		exampleEntity.setConnectionType(new BigDecimal(connType));
		exampleEntity.setConnectionSource(new BigDecimal(connSource));
		exampleEntity.setDbUrl(dburl);
		exampleEntity.setAccessUserName(connAccessUserName);
		exampleEntity.setAccessPassword(connAccessPassword);
		exampleEntity.setCreatorId(creatorId);

		// Every column is overwritten from connectionData, with creatorId taken from the argument;
		// true only when the DAO returns exactly 1.
		int r = dao.updateConnection(sqlValues, sqlCondition, exampleEntity);

		if (r == 1) {
			return true;
		}

		return false;
	}
}
