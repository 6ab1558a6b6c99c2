/*
 * Creates, changes, looks up and deletes operation records, each a stored SQL text with name,
 * description, category, type, status, tip and creator, grouped by connection. Every method builds
 * a new OperationDao over the inherited databaseConnection and loads an OperationEntity with the
 * values for the named parameters. It then hands the DAO SQL fragments: a SET list, a column list
 * or a WHERE clause.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Business object for operations
 */
public final class OperationLogBusiness extends BusinessBase {

	public OperationLogBusiness() {
		databaseConnection = null;
	}
	
	public final int updateOperation(BigDecimal opId,
			BigDecimal connID,
			BigDecimal creatorID,
			String opName,
			String opDescription,
			int category,
			int type, int status, String sqlContent, String opTip, java.math.BigDecimal version) {
		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		
		OperationEntity op = new OperationEntity();
		op.setOpId(opId);
		op.setConnID(connID);
		op.setCreatorID(creatorID);
		op.setOpName(opName);
		op.setOpDescription(opDescription);
		// The int arguments are wrapped as BigDecimal because the entity setters take that type;
		// insertOperation receives them as BigDecimal directly.
		op.setCategory(new BigDecimal(category));
		op.setType(new BigDecimal(type));
		op.setStatus(new BigDecimal(status));
		op.setSqlContent(sqlContent);
		op.setOpTip(opTip);
		op.setVersion(version);
		// The create date is reset to now on every update as well as on insert.
		op.setCreateDate(new Timestamp(System.currentTimeMillis()));
		
		// The row is chosen by opID alone; the connID argument only becomes a new column value.
		return operationDao.updateOperation(
				"connID=:connID, opType=:opType, opName=:opName, opDescription=:opDescription, formID=:formID, pageFlow=:pageFlow, cat=:cat, sqlContent = :sqlContent, opTip = :opTip, creatorID = :creatorID, createDate=:createDate",
				"opID = :opID",
				op);
	}
	
	public final int insertOperation(java.math.BigDecimal connID, 
			java.math.BigDecimal creatorID, 
			java.lang.String opName, 
			java.lang.String opDescription, 
			java.math.BigDecimal category, 
			java.math.BigDecimal type, 
			java.math.BigDecimal status, 
			java.lang.String sqlContent, 
			java.lang.String opTip, 
			java.math.BigDecimal version) {

	OperationDao operationDao = new OperationDao();
	operationDao.setConnection(databaseConnection);
	OperationEntity op = new OperationEntity();
	op.setConnID(connID);
	op.setCreatorID(creatorID);
	op.setOpName(opName);
	op.setOpDescription(opDescription);
	op.setCategory(category);
	op.setType(type);
	op.setStatus(status);
	op.setSqlContent(sqlContent);
	op.setOpTip(opTip);
	op.setVersion(version);
	op.setCreateDate(new Timestamp(System.currentTimeMillis()));
	// The placeholder list and the column list are in the same order, which pairs each value with
	// its column.
	return operationDao.insertOperation(
			":connID, :opType, :opName, :opDescription, :formID, :pageFlow, :cat, :sqlContent, :opTip, :creatorID, :createDate",
			"connID, opType, opName, opDescription, formID, pageFlow, cat, sqlContent, opTip, creatorID, createDate",
			op);
	}
	
	public final OperationEntity[] findOperations(java.math.BigDecimal connId){
		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		String where = "connID = :connID";
		OperationEntity qe = new OperationEntity();
		qe.setConnID(connId);
		return operationDao.findOperations(where, "", "", qe);    
	}
	
	public final OperationEntity findOperation(java.math.BigDecimal connID, 
			java.math.BigDecimal opId) {

		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		String where = null;
		OperationEntity qe = null;
		// A null connID drops the connection condition, so the operation is found by opID alone.
		if(connID != null) {
			where = "connID = :connID AND opID = :opID";
		} else {
			where = "opID = :opID";
		}
		qe = new OperationEntity();
		qe.setConnID(connID);
		qe.setOpId(opId);
		OperationEntity[] found = operationDao.findOperations(where, "", "", qe);

		// The first match is returned; no match, or a null array from the DAO, gives null.
		if(found != null && found.length != 0) {
			return found[0];
		}

		return null;   

	}
	
	public final int deleteOperation(BigDecimal opId) {

		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		OperationEntity op = new OperationEntity();
		op.setOpId(opId);
		return operationDao.deleteOperation("opID = :opID", op);
	}
	
	public final int deleteOperations(BigDecimal connId) {

		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		OperationEntity qe = new OperationEntity();
		qe.setConnID(connId);
		// Deletes every operation of the connection, not a single one.
		return operationDao.deleteOperation("connID = :connID", qe);
	}
	
	public final void clearCategory(BigDecimal connId, BigDecimal category) {
		OperationDao operationDao = new OperationDao();
		operationDao.setConnection(databaseConnection);
		
		OperationEntity qe = new OperationEntity();
		qe.setConnID(connId);
		// The category argument goes into the entity's status field. Matching rows of this
		// connection get pageFlow set to -1, and the DAO's count is discarded.
		qe.setStatus(category);
		operationDao.updateOperation("pageFlow=-1", "connID=:connID and pageFlow=:pageFlow", qe);
	}
}
