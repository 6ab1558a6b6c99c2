/*
 * Drives the form designer, search forms, help tips and user views end to end through one shared
 * administrator client. Setup builds a twelve-row PostgreSQL table, with even ids in Rome and odd
 * ids in Oslo, and an empty table at the MySQL URL, then registers a connection for each. Each
 * test picks a connection with use before it makes requests. Forms are built by posting fields to
 * fbeditfield, wrapping the markup with layout and saving it through saveForm, which answers the
 * new id parsed from the reply. personForm chains these steps into the form that most tests reuse.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Search forms: designed, saved and used; user views: defined and run. */
class SearchFormsAndUserViewsTest {

	/**
	 * Administrator client shared by every test; use switches its session between the two
	 * connections, so each test sets its own connection first.
	 */
	private static RviewClient admin;

	/**
	 * Id of the PostgreSQL connection registered in setup, which sees t7_person.
	 */
	private static String pg;

	/**
	 * Id of the connection to the MySQL URL, which sees the empty t7_item table.
	 */
	private static String my;

	/**
	 * Each table is dropped before it is created, so a table left by an earlier run does not make
	 * CREATE fail.
	 */
	@BeforeAll
	static void tables() throws Exception {
		// generate_series gives ids 1 to 12 and names p1 to p12; even ids get Rome and odd ids
		// Oslo, so each city has six rows, which the search tests count.
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t7_person",
				"CREATE TABLE t7_person (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL, city VARCHAR(20))",
				"INSERT INTO t7_person SELECT i, 'p' || i, CASE WHEN i % 2 = 0 THEN 'Rome' ELSE 'Oslo' END"
						+ " FROM generate_series(1, 12) i");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE IF EXISTS t7_item",
				"CREATE TABLE t7_item (id INT PRIMARY KEY, label VARCHAR(20) NOT NULL, descr VARCHAR(100), made DATETIME)");
		admin = RviewClient.admin();
		pg = admin.postgres("t7-pg");
		my = admin.connection("t7-my", "1", RviewClient.MYSQL_URL, "root");
	}

	@AfterAll
	static void drop() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t7_person");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE IF EXISTS t7_item");
	}

	/** The designer's form: left fields, the split, right fields. */
	private static String layout(String left, String right) {
		// Left fields go before the dummy1 marker in the first cell and right fields after the
		// dummy2 marker in the second, the same two-cell shape the table template has.
		return "<tbody><tr><td id=\"formcontainer\">" + left + "<div id=\"dummy1\"></div></td>"
				+ "<td id=\"formcontainer1\"><div id=\"dummy2\"></div>" + right + "</td></tr></tbody>";
	}

	/** Saves the form as the designer does; answers its id. */
	private static String saveForm(String id, String name, String loadAction, String xml) throws Exception {
		// The description is the name plus " help", which helptip later answers for the form; an
		// empty id creates a new form, and the first test shows that an existing id is saved over
		// and comes back unchanged.
		String saved = admin.text("requestID", "fbupdateform", "formID", id, "formName", name,
				"formDescription", name + " help", "loadAction", loadAction, "formXML", xml);
		// The id is read from a formID:"digits" pair in the answer; if no pair is found, the test
		// fails with the whole answer as its message.
		Matcher m = Pattern.compile("formID:\"(\\d+)\"").matcher(saved);
		assertTrue(m.find(), saved);
		return m.group(1);
	}

	/**
	 * Builds requestID=fbeditfield followed by the given pairs and answers the field markup the
	 * server renders; the arguments must alternate name and value.
	 */
	private static String field(String... form) throws Exception {
		String[] request = new String[form.length + 2];
		request[0] = "requestID";
		request[1] = "fbeditfield";
		System.arraycopy(form, 0, request, 2, form.length);
		return admin.text(request);
	}

	/**
	 * Saves a new form on each call, so each test gets its own id. The load action selects name
	 * and city for the ${id} field. Id is required. Town takes its options from a query over the
	 * cities. Kind takes a fixed list of value:label entries separated by semicolons.
	 */
	private static String personForm() throws Exception {
		return saveForm("", "t7 people", "select name, city from t7_person where id = ${id}", layout(
				field("fieldtype", "1", "labelName", "Id", "scriptName", "id", "reqd", "true", "inputdt", "1"),
				field("fieldtype", "100", "labelName", "Town", "scriptName", "town", "srctype", "2",
						"datasource", "select distinct city from t7_person order by city")
						+ field("fieldtype", "101", "labelName", "Kind", "scriptName", "kind", "srctype", "3",
								"datasource", "a:Alpha;b")));
	}

	/**
	 * Starts a form from the t7_item table template, adds a checkbox field, saves the form,
	 * renames it and deletes it.
	 */
	@Test
	void aFormIsStartedFromATableSavedListedAndDeleted() throws Exception {
		admin.use(my);
		assertTrue(admin.text("requestID", "fbgetalltable").contains("'t7_item'"));
		// The template body has the field markup before <attachment>, and only that part is kept
		// as the form XML.
		String body = admin.text("requestID", "fbtableastemplate", "formName", "t7_item");
		String fields = body.substring(0, body.indexOf("<attachment>"));
		// The NOT NULL label column comes out required and the nullable descr column does not,
		// while the DATETIME column made gets a field type of its own.
		assertTrue(fields.contains("scriptname=\"label\" initval=\"\" isreq=\"true\""), fields);
		assertTrue(fields.contains("fieldtype=\"3\" scriptname=\"descr\" initval=\"\" isreq=\"false\""), fields);
		assertTrue(fields.contains("fieldtype=\"10\" scriptname=\"made\""), fields);
		// In the datasource "x;y:Why" the text after a colon is the label, so the checkbox with
		// value y is labelled Why.
		String checkbox = field("fieldtype", "103", "labelName", "Tags", "srctype", "3", "datasource", "x;y:Why");
		assertTrue(checkbox.contains("scriptname=\"Tags\"") && checkbox.contains("value =\"y\" name='Tags'/><label for=\"Tags\">Why"), checkbox);
		// fbdelfield is called after the field markup is built and before the form is saved, and
		// it answers a success message.
		assertEquals("<div id=\"message\">success</div>", admin.text("requestID", "fbdelfield"));

		// The template marks the split with a dummy2 div that carries classes; the checkbox is
		// inserted right after that div, so it lands in the right-hand cell.
		String split = "<div id=\"dummy2\" class=\"field-outer-container gridItem\"></div>";
		String xml = fields.replace(split, split + checkbox);
		String id = saveForm("", "t7 items", "", xml);
		assertTrue(admin.text("requestID", "fbgetallform").contains("'" + id + "',\"t7 items\""));
		// Saving with the existing id renames the form to t7 goods and answers the same id, not a
		// new one.
		assertEquals(id, saveForm(id, "t7 goods", "", xml));
		String saved = admin.text("requestID", "fbgetform", "formID", id);
		assertTrue(saved.contains("scriptname=\"label\"") && saved.contains("{formID:\"" + id + "\",formName:\"t7 goods\""), saved);
		// fbdelform answers the remaining form list, which must no longer contain the deleted id.
		String list = admin.text("requestID", "fbdelform", "formID", id);
		assertFalse(list.contains("'" + id + "'"), list);
	}

	@Test
	void aSearchFormRendersKeepsItsRequiredFieldsAndLoadsItsValues() throws Exception {
		admin.use(pg);
		String id = personForm();
		// Passing kind=b to getform preselects the radio button with value b. The city options
		// follow the datasource's ORDER BY, Oslo before Rome, and the answer escapes them as
		// <\/option>.
		String form = admin.text("requestID", "getform", "formID", id, "kind", "b");
		assertTrue(form.contains("type='text' isReq='true' size='30' id='id'"), form);
		assertTrue(form.contains("<option value='Oslo'>Oslo<\\/option><option value='Rome'>Rome<\\/option>"), form);
		assertTrue(form.contains("<input value='b' id='kind' name='kind' isReq='false' type='radio' checked/>"), form);
		assertTrue(form.contains("initFormLoadAction('" + id + "')"), form);

		// When sql holds a form id, effectform runs that form's load action with ${id} replaced;
		// id 2 is even, so the row p2 in Rome comes back.
		String loaded = admin.text("requestID", "effectform", "sql", id, "id", "2");
		assertTrue(loaded.startsWith("{\"oak_form_warning\":\"\", \"data\":[{") && loaded.contains("\"name\":\"p2\"")
				&& loaded.contains("\"city\":\"Rome\""), loaded);
		// A literal SQL text with ${town} works too, and Oslo holds the six odd ids.
		assertTrue(admin.text("requestID", "effectform", "sql", "select name from t7_person where city = ${town}",
				"town", "Oslo").contains("6 rows fetched"));
		// Without the id parameter only a warning comes back, with no data key.
		String missing = admin.text("requestID", "effectform", "sql", id);
		assertTrue(missing.startsWith("{\"oak_form_warning\":") && !missing.contains("data"), missing);
		// A database error is passed through as the warning text, here PostgreSQL's message for an
		// unknown table.
		assertTrue(com.google.gson.JsonParser.parseString(admin.text("requestID", "effectform", "sql", "select name from t7_nosuch"))
				.getAsJsonObject().get("oak_form_warning").getAsString().contains("relation \"t7_nosuch\" does not exist"));
	}

	@Test
	void helpTipsComeFromTheBundleAndTheStoredRecords() throws Exception {
		admin.use(pg);
		String form = personForm();
		// Tip type 1 takes a form id and answers the form's description, which saveForm stored as
		// the name plus " help".
		assertEquals("t7 people help", admin.text("requestID", "helptip", "tipType", "1", "param", form));
		// Type 0 with an unknown parameter answers a fixed error text, and the unknown type 7
		// answers that there is no tip.
		assertEquals("Error occurs when getting help message.", admin.text("requestID", "helptip", "tipType", "0", "param", "x"));
		assertEquals("There is no tip for 7.", admin.text("requestID", "helptip", "tipType", "7", "param", "7"));
		admin.text("requestID", "adduserview", "viewName", "t7 tip", "viewDescription", "view help", "sqlContent", "select 1",
				"formID", "-1", "catID", "-1");
		// The view id is taken from the list entry whose viewName matches; [^}]* keeps the match
		// inside one JSON object, so the id of another view is not picked up.
		String views = entry(admin.json("requestID", "userviewlist"), "userviewlist").toString();
		Matcher view = Pattern.compile("\"viewID\":\"(\\d+)\",[^}]*\"viewName\":\"t7 tip\"").matcher(views);
		assertTrue(view.find(), views);
		assertEquals("view help", admin.text("requestID", "helptip", "tipType", "3", "param", view.group(1)));
		// The answer of qbupdatequery carries the new query id as its first run of digits, and the
		// replaceAll keeps only that run.
		String query = admin.text("requestID", "qbupdatequery", "qbID", "", "qbName", "t7 q", "qbDescription", "query help",
				"qbContent", "select 1");
		assertEquals("query help", admin.text("requestID", "helptip", "tipType", "2", "param", query.replaceAll("\\D*(\\d+).*", "$1")));
	}

	@Test
	void aUserViewNeedsANameAndSqlAndIsEditedCopiedAndDeleted() throws Exception {
		admin.use(pg);
		String form = personForm();
		// The new-view page lists the forms a view may use, including the form just saved.
		assertTrue(entry(admin.json("requestID", "newuserview"), "key_formlist").toString().contains("\"listCode\":\"" + form + "\""));
		// Both checks run together, so one refusal names both the missing view name and the
		// missing SQL.
		String refused = "<h1>Please correct the following errors:</h1><p>The view name has not been specified.</p>"
				+ "<p>The sql content for querying has not been specified.</p>";
		assertEquals(refused, admin.text("requestID", "confirmuv", "viewName", "", "sqlContent", ""));
		// An sqlContent of a single space counts as missing, the same as an empty one.
		assertEquals(refused, admin.text("requestID", "adduserview", "viewName", "", "sqlContent", " ", "formID", "-1"));
		assertEquals("The user view is valid.", admin.text("requestID", "confirmuv", "viewName", "v", "sqlContent", "select 1"));
		assertEquals("The user view t7 all was created.", admin.text("requestID", "adduserview", "viewName", "t7 all",
				"viewDescription", "d", "sqlContent", "select 1", "formID", "-1", "catID", "-1"));
		Matcher m = Pattern.compile("\"viewID\":\"(\\d+)\",[^}]*\"viewName\":\"t7 all\"")
				.matcher(entry(admin.json("requestID", "userviewlist"), "userviewlist").toString());
		assertTrue(m.find());
		String id = m.group(1);

		// Saving with empty SQL is refused with a message about the sql content.
		assertTrue(admin.text("requestID", "saveuserview", "viewID", id, "viewName", "t7 all", "sqlContent", "").contains("sql content"));
		// Renames the view, replaces its SQL and links it to the person form.
		assertEquals("The user view t7 town was saved.", admin.text("requestID", "saveuserview", "viewID", id, "viewName", "t7 town",
				"viewDescription", "", "sqlContent", "select 2", "formID", form, "catID", "-1"));
		String edit = admin.json("requestID", "edituserview", "viewID", id).get("resultDataMap").toString();
		assertTrue(edit.contains("\"viewName\":\"t7 town\",\"viewID\":\"" + id + "\"") && edit.contains("\"sqlContent\":\"select 2\""), edit);
		// The linked form is the entry flagged listSelflg 1 in the edit page's form list.
		assertTrue(edit.contains("{\"listCode\":\"" + form + "\",\"listName\":\"t7 people\",\"listSelflg\":\"1\""), edit);

		// duplicate with actionName userview copies the view as "Copy of" plus its name and
		// answers the updated list.
		String copied = entry(admin.json("requestID", "duplicate", "actionName", "userview", "param1", id), "userviewlist").toString();
		m = Pattern.compile("\"viewID\":\"(\\d+)\",[^}]*\"viewName\":\"Copy of t7 town\"").matcher(copied);
		assertTrue(m.find(), copied);
		// Deleting the copy leaves the original view in the list.
		String left = entry(admin.json("requestID", "deleteuserview", "viewID", m.group(1)), "userviewlist").toString();
		assertTrue(left.contains("\"t7 town\"") && !left.contains("Copy of t7 town"), left);
	}

	@Test
	void aUserViewShowsItsFirstPageOrItsFormThenPagesAndSearches() throws Exception {
		admin.use(pg);
		String form = personForm();
		// The column alias holds < and >, which the HTML page must escape.
		admin.text("requestID", "adduserview", "viewName", "t7 plain", "viewDescription", "", "sqlContent",
				"select id, name as \"name <first>\" from t7_person order by id",
				"formID", "-1", "catID", "-1");
		admin.text("requestID", "adduserview", "viewName", "t7 search", "viewDescription", "", "sqlContent",
				"select id, name from t7_person where city = ${town} order by id", "formID", form, "catID", "-1");
		String views = entry(admin.json("requestID", "userviewlist"), "userviewlist").toString();
		Matcher plain = Pattern.compile("\"viewID\":\"(\\d+)\",[^}]*\"viewName\":\"t7 plain\"").matcher(views);
		Matcher search = Pattern.compile("\"viewID\":\"(\\d+)\",[^}]*\"viewName\":\"t7 search\"").matcher(views);
		assertTrue(plain.find() && search.find(), views);

		// A view without a form shows its first page at once. The page holds ids 1 to 10, so it
		// shows ten rows of twelve, and two pages in all.
		String first = admin.json("requestID", "userview", "viewID", plain.group(1)).get("resultDataMap").toString();
		assertTrue(first.contains("[\"1\",\"p1\"]") && first.contains("[\"10\",\"p10\"]") && !first.contains("p11"), first);
		assertTrue(first.contains("\"pageNum\":\"2\",\"pageNo\":\"1\",\"totalNum\":\"12\""), first);
		// Page 2 holds the remaining rows 11 and 12, and the header shows the alias escaped as
		// &lt;first&gt;.
		String second = admin.text("requestID", "uvsearch", "viewID", plain.group(1), "pageNo", "2");
		assertTrue(second.startsWith("<div>12 items found, displaying 11 to 12.</div>") && second.contains("<td>p12</td>")
				&& !second.contains("<td>p10</td>") && second.contains("<th>name &lt;first&gt;</th>"), second);

		// A view linked to a form opens on the form, with a uv_search() hook, rather than on data.
		String withForm = entry(admin.json("requestID", "userview", "viewID", search.group(1)), "key_common").toString();
		assertTrue(withForm.contains("uv_search()") && withForm.contains("isReq='true' size='30' id='id'"), withForm);
		// town=Rome binds ${town}, which leaves the six even ids, so p2 appears and p1 does not.
		String found = admin.text("requestID", "uvsearch", "viewID", search.group(1), "pageNo", "1", "town", "Rome");
		assertTrue(found.contains("6 items found") && found.contains("<td>p2</td>") && !found.contains("<td>p1</td>"), found);
		// Without a town value the search answers an empty result set.
		assertTrue(admin.text("requestID", "uvsearch", "viewID", search.group(1), "pageNo", "1").contains("Empty result set fetched."));
	}
}
