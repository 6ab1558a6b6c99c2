/*
 * Creates, finds, updates and deletes saved query-builder entries. Every method makes a fresh
 * QueryBuilderDao, hands it the databaseConnection inherited from BusinessBase, and fills a
 * QueryBuilderEntity with the values to bind. It then passes the DAO SQL fragments whose named
 * placeholders refer to those values. The constructor sets that connection to null, so it has to
 * be assigned before any method is called.
 */
package rview;

import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

public final class QueryBusiness extends BusinessBase
{
	public QueryBusiness()
	{
		databaseConnection = null;
	}
	
	/**
	 * Stamps the entry with the current time and returns the DAO's result.
	 */
	public final int insertQuery(String name, String description, String content, BigDecimal connectionId, BigDecimal creatorId)
	{
		QueryBuilderDao qDao = new QueryBuilderDao();
		qDao.setConnection(databaseConnection);
		
		QueryBuilderEntity q = new QueryBuilderEntity();
		q.setName(name);
		q.setDescription(description);
		q.setSqlContent(content);
		q.setCreatorId(creatorId);
		q.setCreateDate(new Timestamp(System.currentTimeMillis()));
		q.setConnectionId(connectionId);
		
		// The placeholders and the column names must stay in the same order.
		int val = qDao.insertQueryBuilder(":qbName, :qbDescription, :qbContent, :connID, :creatorID, :createDate"
				, "qbName, qbDescription, qbContent, connID, creatorID, createDate", q);
		return val;
	}
	
	public final QueryBuilderEntity[] findByCreator(BigDecimal creatorId)
	{
		QueryBuilderDao qDao = new QueryBuilderDao();
		qDao.setConnection(databaseConnection);
		String where = "creatorID = :creatorID";
		
		QueryBuilderEntity q = new QueryBuilderEntity();
		q.setCreatorId(creatorId);
		
		return qDao.findQueryBuilders(where, "", "", q);
	}
	
	/**
	 * Returns the first match, or null when the DAO returns null or an empty array.
	 */
	public final QueryBuilderEntity findById(BigDecimal id)
	{
		QueryBuilderDao qDao = new QueryBuilderDao();
		qDao.setConnection(databaseConnection);
		String where = "qbID = :qbID";
		
		QueryBuilderEntity q = new QueryBuilderEntity();
		q.setId(id);
		
		QueryBuilderEntity[] result = qDao.findQueryBuilders(where, "", "", q);
		
		if(result != null && result.length > 0)
		{
			return result[0];
		}
		return null;
	}
	
	public final void deleteQuery(BigDecimal id)
	{
		QueryBuilderDao qDao = new QueryBuilderDao();
		qDao.setConnection(databaseConnection);
		String where = "qbID = :qbID";
		
		QueryBuilderEntity q = new QueryBuilderEntity();
		q.setId(id);
		
		qDao.deleteQueryBuilder(where, q);
	}
	
	/**
	 * Adds name and description to the SET list only when CommonUtils.isEmpty is false for them,
	 * each ending in a comma. qbContent always comes last without one, so the list stays well
	 * formed. For example, name "A" with an empty description gives "qbName = :qbName,qbContent =
	 * :qbContent".
	 */
	public final int updateQuery(BigDecimal id, String name, String descripton, String content)
	{
		QueryBuilderDao qDao = new QueryBuilderDao();
		qDao.setConnection(databaseConnection);
		String where = "qbID = :qbID";
		
		QueryBuilderEntity q = new QueryBuilderEntity();
		q.setId(id);
		
		StringBuilder updater = new StringBuilder();
		if(!CommonUtils.isEmpty(name))
		{
			q.setName(name);
			updater.append("qbName = :qbName,");
			
		}
		if(!CommonUtils.isEmpty(descripton))
		{
			q.setDescription(descripton);
			updater.append("qbDescription = :qbDescription,");
		}
		updater.append("qbContent = :qbContent");
		q.setSqlContent(content);
		int result = qDao.updateQueryBuilder(updater.toString(), where, q);
		return result;
	}
}
