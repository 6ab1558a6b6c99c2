package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Business object for operations
 */
public final class OperationLogBusiness extends BusinessBase {

	/**
	 * Starts with no connection. Each method passes the current databaseConnection to a new DAO,
	 * so it has to be assigned before any call.
	 */
	public OperationLogBusiness() {
		databaseConnection = null;
	}
	
	public final int updateOperation(BigDecimal qbID,
			BigDecimal connID,
			BigDecimal creatorID,
			String qbName,
			String qbDescription,
			int category,
			int type, int status, String qbContent, String notes, java.math.BigDecimal version) {
		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		
		QueryEntity op = new QueryEntity();
		op.setQbID(qbID);
		op.setConnID(connID);
		op.setCreatorID(creatorID);
		op.setQbName(qbName);
		op.setQbDescription(qbDescription);
		op.setCategory(new BigDecimal(category));
		op.setType(new BigDecimal(type));
		op.setStatus(new BigDecimal(status));
		op.setQbContent(qbContent);
		op.setNotes(notes);
		op.setVersion(version);
		op.setCreateDate(new Timestamp(System.currentTimeMillis()));
		
		return operationDao.updateOperation(
				"connID=:connID, opType=:opType, opName=:opName, opDescription=:opDescription, formID=:formID, pageFlow=:pageFlow, cat=:cat, sqlContent = :sqlContent, opTip = :opTip, creatorID = :creatorID, createDate=:createDate",
				"opID = :opID",
				op);
	}
	
	public final int insertOperation(java.math.BigDecimal connID, 
			java.math.BigDecimal creatorID, 
			java.lang.String qbName, 
			java.lang.String qbDescription, 
			java.math.BigDecimal category, 
			java.math.BigDecimal type, 
			java.math.BigDecimal status, 
			java.lang.String qbContent, 
			java.lang.String notes, 
			java.math.BigDecimal version) {

	OperationDao operationDao = new OperationDao();
	operationDao.setConnection(databaseConnection);
	QueryEntity op = new QueryEntity();
	op.setConnID(connID);
	op.setCreatorID(creatorID);
	op.setQbName(qbName);
	op.setQbDescription(qbDescription);
	op.setCategory(category);
	op.setType(type);
	op.setStatus(status);
	op.setQbContent(qbContent);
	op.setNotes(notes);
	op.setVersion(version);
	op.setCreateDate(new Timestamp(System.currentTimeMillis()));
	return operationDao.insertOperation(
			":connID, :opType, :opName, :opDescription, :formID, :pageFlow, :cat, :sqlContent, :opTip, :creatorID, :createDate",
			"connID, opType, opName, opDescription, formID, pageFlow, cat, sqlContent, opTip, creatorID, createDate",
			op);
	}
	
	/**
	 * The argument is bound as connID, so this returns every operation of one connection, with
	 * empty order and extra clauses.
	 */
	public final QueryEntity[] findOperations(java.math.BigDecimal qbid){
		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		String where = "connID = :connID";
		QueryEntity qe = new QueryEntity();
		qe.setConnID(qbid);
		return operationDao.findOperations(where, "", "", qe);    
	}
	
	public final QueryEntity findOperation(java.math.BigDecimal connID, 
			java.math.BigDecimal qbID) {

		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		String where = null;
		QueryEntity qe = null;
		// With a null connID the match is by opID alone, across all connections.
		if(connID != null) {
			where = "connID = :connID AND opID = :opID";
		} else {
			where = "opID = :opID";
		}
		qe = new QueryEntity();
		qe.setConnID(connID);
		qe.setQbID(qbID);
		QueryEntity[] found = operationDao.findOperations(where, "", "", qe);

		// Returns only the first match, and null when the DAO returns null or an empty array.
		if(found != null && found.length != 0) {
			return found[0];
		}

		return null;   

	}
	
	/**
	 * Deletes by opID only; the return value is whatever the DAO reports.
	 */
	public final int deleteOperation(BigDecimal qbID) {

		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		QueryEntity op = new QueryEntity();
		op.setQbID(qbID);
		return operationDao.deleteOperation("opID = :opID", op);
	}
	
	public final int deleteOperations(BigDecimal qbid) {

		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		QueryEntity qe = new QueryEntity();
		qe.setConnID(qbid);
		return operationDao.deleteOperation("connID = :connID", qe);
	}
	
	public final void clearCategory(BigDecimal qbid, BigDecimal category) {
		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		
		QueryEntity qe = new QueryEntity();
		qe.setConnID(qbid);
		qe.setStatus(category);
		operationDao.updateOperation("pageFlow=-1", "connID=:connID and pageFlow=:pageFlow", qe);
	}
}
