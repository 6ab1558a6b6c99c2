/*
 * Covers login, home pages, password changes, and the management of users and their rights. One
 * admin client creates users, and a fresh client for each user logs in. Setup creates login_probe,
 * so a logged-in user's table menu has a known entry, and it registers a PostgreSQL connection and
 * a MySQL one on which the new users get no right. newUser creates a user with a right on one
 * connection and answers the id found in the user list; login requests apstart and then logs in.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Log in, the home page, passwords, users and their rights on connections. */
class UsersAndLoginTest {

	private static RviewClient admin;

	private static String pg;

	/**
	 * Connection on which the test users hold no right, used to trigger the no-right refusal.
	 */
	private static String other;

	@BeforeAll
	static void connections() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS login_probe", "CREATE TABLE login_probe (id INT)");
		admin = RviewClient.admin();
		pg = admin.postgres("users-pg");
		other = admin.connection("users-my", "1", RviewClient.MYSQL_URL, "root");
	}

	/**
	 * sUID names the connection on which the user is granted a right at creation; afterwards the
	 * user's id is looked up by name in the user list.
	 */
	private static String newUser(String name, String password, String role, String connection) throws Exception {
		assertEquals("The user " + name + " was created.", admin.text("requestID", "adduser", "userName", name,
				"password", password, "password2", password, "role", role, "sUID", connection));
		return admin.optionCode("userlist", name);
	}

	private static JsonObject login(RviewClient user, String id, String password, String connection) throws Exception {
		// Each login is preceded by apstart, the same order the nameless login check below uses.
		user.json("requestID", "apstart");
		return user.json("requestID", "login", "userID", id, "psd", password, "connID", connection);
	}

	/**
	 * Answers the listCode of the first option flagged listSelflg 1, or null when no option is
	 * flagged.
	 */
	private static String selected(JsonObject answer, String list) {
		for (JsonElement option : entry(answer, list).getAsJsonArray("dataList")) {
			if ("1".equals(option.getAsJsonObject().get("listSelflg").getAsString())) {
				return option.getAsJsonObject().get("listCode").getAsString();
			}
		}
		return null;
	}

	@Test
	void aUserLogsInToTheConnectionAndGetsItsMenus() throws Exception {
		String id = newUser("lena", "secret", "1", pg);
		RviewClient lena = new RviewClient();
		JsonObject menus = login(lena, id, "secret", pg);
		assertTrue(entry(menus, "systemviewlistmenu").toString().contains("login_probe"));
		assertTrue(entry(menus, "replist").has("dataList"));
		JsonObject home = lena.json("requestID", "home");
		assertTrue(entry(home, "systemviewlistmenu").toString().contains("login_probe"));
		// The home page of a role 1 user has no nextPageID, unlike the role 9 user in the next
		// test.
		assertFalse(home.has("nextPageID"));
		assertEquals("{}", lena.json("requestID", "dummy").get("resultDataMap").toString());
	}

	@Test
	void anAdministratorGetsTheAdministratorsHomePage() throws Exception {
		RviewClient mia = new RviewClient();
		assertTrue(entry(login(mia, newUser("mia", "m", "9", pg), "m", pg), "catlist").toString().contains("Default Catalog"));
		// A user created with role 9 gets the catalog list at login and a home page with
		// nextPageID 9.
		assertEquals(9, mia.json("requestID", "home").get("nextPageID").getAsInt());
	}

	@Test
	void aWrongPasswordAMissingRightOrNoUserIsRefused() throws Exception {
		String id = newUser("omar", "right", "1", pg);
		RviewClient omar = new RviewClient();
		// After a wrong password the login page comes back with the user and the connection still
		// selected.
		JsonObject refused = login(omar, id, "wrong", pg);
		assertEquals("The password is wrong.", refused.getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
		assertEquals(id, selected(refused, "userlist"));
		assertEquals(pg, selected(refused, "connlist"));
		// The right password on a connection where the user holds no right is refused, and that
		// connection is shown as selected.
		refused = omar.json("requestID", "login", "userID", id, "psd", "right", "connID", other);
		assertEquals("The user has no right to use this connection.",
				refused.getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
		assertEquals(other, selected(refused, "connlist"));
		RviewClient nobody = new RviewClient();
		nobody.json("requestID", "apstart");
		// A login without any userID is refused with a request to choose a user.
		assertEquals("Please choose a username to login.", nobody.json("requestID", "login", "psd", "", "connID", pg)
				.getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
	}

	@Test
	void aPasswordChangesOnlyWithTheOldOne() throws Exception {
		String id = newUser("pia", "old", "1", pg);
		RviewClient pia = new RviewClient();
		login(pia, id, "old", pg);
		assertEquals("pia", entry(pia.json("requestID", "changepsd", "userID", id), "key_common").get("userName").getAsString());
		// A wrong old password is refused; the right one changes the password, and the new
		// password then logs in.
		assertEquals("The old password is wrong.", pia.text("requestID", "savepsd", "userID", id, "oldPassword", "x", "newPassword", "new"));
		assertEquals("The password was changed.", pia.text("requestID", "savepsd", "userID", id, "oldPassword", "old", "newPassword", "new"));
		assertTrue(entry(login(new RviewClient(), id, "new", pg), "systemviewlistmenu").has("dataList"));
	}

	@Test
	void aNewUserNeedsANameMatchingPasswordsAndAFreeName() throws Exception {
		// Both errors are reported in one answer: the empty name, and the passwords a and b that
		// do not match.
		String refused = admin.text("requestID", "adduser", "userName", "", "password", "a", "password2", "b", "role", "1", "sUID", pg);
		assertTrue(refused.contains("username must not be empty") && refused.contains("not matched"), refused);
		newUser("quinn", "q", "1", pg);
		assertTrue(admin.text("requestID", "adduser", "userName", "quinn", "password", "q", "password2", "q", "role", "1",
				"sUID", pg).contains("already used"));
	}

	@Test
	void rightsAreListedAndRevokedAndUsersAndConnectionsDeleted() throws Exception {
		String id = newUser("rita", "r", "1", pg);
		String rights = entry(admin.json("requestID", "connlist"), "conprivilegelist").toString();
		assertTrue(rights.contains("\"userName\":\"rita\",\"connName\":\"users-pg\""), rights);
		// Removing the user's only right makes the next login fail with no right.
		assertTrue(admin.text("requestID", "deleteuserconn", "userID", id, "connID", pg).contains("right on the connection was removed"));
		assertTrue(login(new RviewClient(), id, "r", pg).toString().contains("no right"));
		// connID -1 with a user id deletes the user, and userID -1 with a connection id deletes
		// the connection.
		assertTrue(admin.text("requestID", "deleteuserconn", "userID", id, "connID", "-1").contains("user was deleted"));
		assertEquals(null, admin.optionCode("userlist", "rita"));
		// A new connection is registered here only so that it can be deleted.
		String gone = admin.postgres("users-gone");
		assertTrue(admin.text("requestID", "deleteuserconn", "userID", "-1", "connID", gone).contains("connection was deleted"));
		assertEquals(null, admin.optionCode("connlist", "users-gone"));
	}
}
