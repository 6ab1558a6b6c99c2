/*
 * Authenticates a login and, on success, prepares the session's user information. execute finds
 * the user by numeric id in dropdown mode (the default) or by name, then checks the password and,
 * for anyone but "admin", permission on the chosen connection. Any failure goes through showError,
 * which rebuilds the selection lists from the previous result and adds the message. On success it
 * stores adminlevel, lastvisittime, connID and tabletypes, adds a catalog list for privilege 9,
 * and loads the menus; the connID stored here is the one the monitor and insert handlers read
 * back.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CatData;
import com.solrilor.rview.relay.LoginData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;
import com.solrilor.rview.utils.ResultMerger;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

import rview.LoginData2;
import rview.CategoryBusiness;
import rview.CatalogEntity;
import rview.UserBusiness;
import rview.UserConnectionBusiness;
import rview.ViewMenuLoader;
import rview.ViewSettings;

public class LoginB00 extends GeneralSession {
	/** The Logger instance */
	private final static SimpleLogger logger = new SimpleLogger(LoginB00.class);
	/**
	 * Request form data from "condition"; showError puts it back into the reply so the form keeps
	 * its values.
	 */
	private LoginData loginData = null;
	private DefaultResult resultData = null;
	/**
	 * Result of the previous request, which showError uses to keep the user and connection lists.
	 */
	private DefaultResult lastResult = null;

	@Override
	protected void init(int Len) {
		super.init(Len);
		loginData = (LoginData) input.getInputDataMap().get(
			"condition");
		resultData = new DefaultResult();
		lastResult = (DefaultResult) ((AbstractInput) input).getLastResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		String errorMessage = null;
		// When true, the submitted user field holds a numeric id rather than a name.
		boolean dropdown = OakConfig.getBoolean("oak.login.dropdown", true);

		UserBusiness userIns = new UserBusiness();
		userIns.setDatabaseConnection(databaseConnection);
		LoginData2 userRec = null;

		if (!dropdown) {
			userRec = userIns.findUserByName(loginData.getUserID());
		} else {
			userRec = userIns
				.findUserById(new BigDecimal((loginData.getUserID() == null) ? "-1"
					: loginData.getUserID()));
		}

		// no user chosen, or a deleted one: the branch below answers "Please choose a username"
		BigDecimal userID = userRec == null ? null : userRec.getUserId();
		String userName = userRec == null ? null : userRec.getUserName();
		String pass = loginData.getPassword();
		int connID = CommonUtils.parseInt(loginData.getConnID());
		UserConnectionBusiness userConnIns = new UserConnectionBusiness();
		userConnIns.setDatabaseConnection(databaseConnection);
		UserInformation userInformation = input.getUserInformation();

		boolean adminUser = false;
		if (userName != null) {
			// Only the exact name "admin" counts as admin, and admin skips the connection
			// permission check.
			adminUser = userName.equals("admin");
			if (!userIns.checkPassword(userID, pass)) {
				errorMessage = Messages.getMessage("error.login.passworderror");
			} else if (!adminUser && !userConnIns.hasConnection(userID, new BigDecimal(connID))) {
				errorMessage = Messages.getMessage("error.login.permission");
			}
		} else {
			errorMessage = "Please choose a username to login.";
		}
		// Returns before any user property is written, so a failed login leaves the session's user
		// information as it was.
		if (errorMessage != null) {
			new BigDecimal(connID);
			showError(errorMessage);
			logger.info("execute, end with warning");
			return;
		}

		// Admin always gets level 999 regardless of the stored privilege; everyone else gets the
		// stored privilege.
		if ("admin".equals(userName)) {
			input.getUserInformation().setUserProperty("adminlevel", 999);
		} else {
			input.getUserInformation().setUserProperty("adminlevel",
				userRec.getPrivilege().intValue());
		}
		// Only privilege 9 gets "catlist"; it always begins with a "Default Catalog" entry with id
		// -1, followed by each catalog of the chosen connection.
		if (userRec.getPrivilege().intValue() == 9) {
			CategoryBusiness catInstance = new CategoryBusiness();
			catInstance.setDatabaseConnection(databaseConnection);

			CatalogEntity[] catResult = catInstance.findByConnection(
				new BigDecimal(connID));
			RemoteDataList resultList = new RemoteDataList();
			CatData data = new CatData();
			data.setCatID("-1");
			data.setCatName("Default Catalog");
			resultList.addRemoteData(data);
			if (catResult != null && catResult.length > 0) {
				for (int i = 0; i < catResult.length; i++) {
					data = new CatData();
					data.setCatID(String.valueOf(catResult[i].getCatId()));
					data.setCatName(catResult[i].getCatName());
					resultList.addRemoteData(data);
				}
			}
			resultData.putResultDataMap("catlist", resultList);
		}

		// The stored create date serves as the last login time and is formatted before
		// updateCreateDate overwrites it, so the user sees the previous visit, or "First Login"
		// when it is null.
		String lastLogTime = "First Login";
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Timestamp logonTime = userRec.getCreateDate();
		if (logonTime != null) {
			lastLogTime = dFormat.format(logonTime);
		}
		userInformation.setUserProperty("lastvisittime", lastLogTime);
		userIns.updateCreateDate(userID);

		// Stored as a BigDecimal parsed from the raw request string, which is the form other
		// sessions cast it back to.
		userInformation.setUserProperty("connID", new BigDecimal(
			loginData.getConnID()));

		ViewSettings vsIns = new ViewSettings();
		vsIns.setDatabaseConnection(databaseConnection);

		// A semicolon-separated list; for example "TABLE;VIEW" is stored as the array ["TABLE",
		// "VIEW"], and an empty value is stored as null.
		String tableTypeString = vsIns.getTableTypes(input.getUserInformation());
		if (CommonUtils.isEmpty(tableTypeString)) {
			userInformation.setUserProperty("tabletypes", null);
		} else {
			String[] tableTypes = tableTypeString.split(";"); 
			userInformation.setUserProperty("tabletypes", tableTypes);
		}

		ViewMenuLoader vmIns = new ViewMenuLoader();
		vmIns.setDatabaseConnection(databaseConnection);

		// Returns null on success, otherwise the error text.
		String loadMenuError = vmIns.connectAndLoadMenus(resultData, input, userID
			.toString(), userName, String.valueOf(connID));

		// showError replaces resultData, so menus already loaded are dropped, while the session
		// properties set above stay in place.
		if (loadMenuError != null) {
			userID.toString();
			new BigDecimal(connID);
			showError(loadMenuError);
		}

		logger.info("execute, end");
	}

	/**
	 * Each addSelectionCondition is followed by buildResult, and the second build is the one kept.
	 * The message and the submitted form data are then added to it.
	 */
	private void showError(String errorMessage) {
		ResultMerger resultMerger = new ResultMerger(input, lastResult);
		resultMerger.addSelectionCondition("userlist", "userID");
		resultData = resultMerger.buildResult();
		resultMerger.addSelectionCondition("connlist", "connID");
		resultData = resultMerger.buildResult();

		DefaultMessageData messageData = new DefaultMessageData("JIN3COM001",
			errorMessage);
		resultData.addMessageDataList(messageData);
		resultData.addResultDataList(loginData);
	}

	@Override
	protected void finish(int Len) {
		result = resultData;
		super.finish(Len);
	}
}
