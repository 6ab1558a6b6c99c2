package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Form records through FormDao; each method makes a fresh DAO on this object's connection.
 */
public final class FormBusiness extends BusinessBase {
	
	public FormBusiness() {
		super();
		// Starts with no connection; each DAO gets whatever databaseConnection holds when a method
		// runs.
		databaseConnection = null;
	}
	/**
	 * Inserts a form stamped with the current time and returns the affected row count.
	 */
	public final int insertForm(String formName, String description, String loadAction, String xml, BigDecimal creatorId) {

		//get the form dao
		FormDao formDao = new FormDao();
		
		//set its connection to that of the business object
		formDao.setConnection(databaseConnection);
		
		//create a new entity data object
		FormEntity formInfo = new FormEntity();
		
		//and populate information into it
		formInfo.setFormName(formName);
		formInfo.setFormDescription(description);
		formInfo.setLoadAction( loadAction );
		formInfo.setFormXml(xml);
		formInfo.setCreatorId(creatorId);
		// The placeholder list and the column list below must name the same fields in the same
		// order.
		formInfo.setCreateDate(new Timestamp(System.currentTimeMillis()));
		
		//then call the insert method of the form dao, passing it that data object
		int affectedRows = formDao.insertForm(
			":formName, :formDescription, :loadAction, :formXML, :creatorID, :createDate",
			"formName, formDescription, loadAction, formXML, creatorID, createDate",
			formInfo
		);
		
		//finally return the number of affected rows
		return affectedRows;
	}

	/**
	 * Returns every form with no filter or ordering.
	 */
	public final FormEntity[] listForms() {

		//get the form dao
		FormDao formDao = new FormDao();
		
		//set its connection to that of the business object
		formDao.setConnection(databaseConnection);
		
		//call the select method of the form dao, passing null values for where clause and order by clause, and empty extras
		FormEntity[] forms = formDao.selectForms(null, null, "");
		
		//finally return the results
		return forms;
	}


	/**
	 * Returns the first form whose formID matches, or null when none does.
	 */
	public final FormEntity findForm(BigDecimal formId) {

		//get the form dao
		FormDao formDao = new FormDao();
		
		//set its connection to that of the business object
		formDao.setConnection(databaseConnection);
		
		//create an entity data object holding the form id
		FormEntity formInfo = new FormEntity();
		formInfo.setFormId(formId);
		
		//and use it to find the form information
		FormEntity[] forms = formDao.selectFormsMatching("formID = :formID", "", "", formInfo);
		
		//validate the records found
		if (forms == null || forms.length == 0) {
			return null;
		}

		return forms[0];	
	}

	/**
	 * Deletes the rows matching formID; the row count is not returned.
	 */
	public final void deleteForm(BigDecimal formId) {

		//get the form dao
		FormDao formDao = new FormDao();
		
		//set its connection to that of the business object
		formDao.setConnection(databaseConnection);
		
		//create an entity data object holding the form id
		FormEntity formInfo = new FormEntity();
		formInfo.setFormId(formId);
		
		//call the delete method of the form dao, specifying that when formID matches a particular value, it should be deleted
		formDao.deleteForm("formID = :formID", formInfo);
		}

	/**
	 * Rewrites name, description, load action and XML of the matching form; creator and create
	 * date are left as stored. Returns the affected row count.
	 */
	public final int updateForm(
		BigDecimal formId,
		String formName,
		String formDescription,
		String loadAction,
		String formXML
	) {

		//get the form dao
		FormDao formDao = new FormDao();
		
		//set its connection to that of the business object
		formDao.setConnection(databaseConnection);

		//create a new entity data object
		FormEntity forms = new FormEntity();
		
		//and populate information into it
		forms.setFormId(formId);
		forms.setFormName(formName);
		forms.setFormDescription(formDescription);
		forms.setLoadAction(loadAction);
		forms.setFormXml(formXML);
		
		//then call the update method of the form dao, passing it that data object
		int affectedRows = formDao.updateForm(
			"formName = :formName, formDescription = :formDescription, loadAction = :loadAction, formXML=:formXML",
			"formID = :formID",
			forms
		);
		
		//finally return the number of affected rows
		return affectedRows;
	}
}
