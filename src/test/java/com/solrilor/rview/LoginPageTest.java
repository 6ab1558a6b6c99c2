/*
 * Opens the login page as a new session that has not logged in, and checks three things: the user
 * list names admin, its first entry is marked selected, and the connection list has a dataList.
 */
package com.solrilor.rview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class LoginPageTest {

	@Test
	void theLoginPageListsTheAdminAndTheConnections() throws Exception {
		JsonObject page = new RviewClient().json("requestID", "apstart");
		JsonObject lists = page.getAsJsonObject("resultDataMap");
		JsonArray users = lists.getAsJsonObject("userlist").getAsJsonArray("dataList");
		assertTrue(users.toString().contains("\"listName\":\"admin\""), users.toString());
		assertEquals("1", users.get(0).getAsJsonObject().get("listSelflg").getAsString());
		assertTrue(lists.getAsJsonObject("connlist").has("dataList"));
	}
}
