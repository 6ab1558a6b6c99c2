package com.solrilor.rview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import vendor.VendorServer;

/** The version check, the feedback and the licence registration, against the vendor's stand-in. */
class VendorServicesTest {

	private static VendorServer vendor;

	private static RviewClient user;

	private static final String[] SETTINGS = { "oak.autocheck", "oak.autoupdate.url", "oak.check.url", "rview.feedback.url" };

	@BeforeAll
	static void vendor() throws Exception {
		File folder = new File("target/test-data/vendor");
		folder.mkdirs();
		Files.writeString(new File(folder, "version.properties").toPath(), "1.0=1.1\n");
		Files.deleteIfExists(new File(folder, "entries.log").toPath());
		vendor = new VendorServer(0, folder);
		String base = "http://localhost:" + vendor.getPort();
		System.setProperty("oak.autoupdate.url", base + "/update/version.properties");
		System.setProperty("oak.check.url", base + "/guestbook/addentry.php");
		System.setProperty("rview.feedback.url", base + "/guestbook/addentry.php");
		user = new RviewClient();
	}

	@AfterAll
	static void stop() {
		vendor.stop();
		for (String setting : SETTINGS) {
			System.clearProperty(setting);
		}
	}

	/** The recorded entries, once one holds the text; a registration is posted in the background. */
	private static String entries(String text) throws Exception {
		String entries = "";
		for (int wait = 0; wait < 50 && !entries.contains(text); wait++) {
			Thread.sleep(wait == 0 ? 0 : 100);
			entries = vendor.getEntries().exists() ? Files.readString(vendor.getEntries().toPath(), StandardCharsets.UTF_8) : "";
		}
		return entries;
	}

	@Test
	void theVersionIsCheckedOnlyWithAutoCheckOn() throws Exception {
		System.setProperty("oak.autocheck", "false");
		assertEquals(" ", user.text("requestID", "checkversion"));
		System.setProperty("oak.autocheck", "true");
		assertEquals("1.1", user.text("requestID", "checkversion"));
	}

	@Test
	void feedbackIsSentOrReportedAsNotSent() throws Exception {
		assertEquals("Thank you, the feedback was sent.", user.text("requestID", "contact", "userName", " ", "email",
				"ann@example.org", "subject", "Hello", "content", "Fine"));
		String sent = "gb_name=anonymous\tgb_comment=Hello#Fine\tgb_action=Submit\tgb_private=1\tgb_email=ann@example.org";
		assertTrue(entries(sent).contains(sent));
		System.setProperty("rview.feedback.url", "http://localhost:" + vendor.getPort() + "/nowhere");
		try {
			assertEquals("The feedback could not be sent.", user.text("requestID", "contact", "userName", "Ann", "email", "",
					"subject", "s", "content", "c"));
		} finally {
			System.setProperty("rview.feedback.url", "http://localhost:" + vendor.getPort() + "/guestbook/addentry.php");
		}
	}

	@Test
	void aLicenceKeyIsSavedAndRegistered() throws Exception {
		System.setProperty("oak.autocheck", "true");
		assertTrue(user.text("requestID", "regist").contains("\"licenceKey\":\"\""));
		assertTrue(user.text("requestID", "saveregist", "registName", "Ann", "registCompany", "", "licenseKey", "K-1")
				.startsWith("The registration name, registration company and the license key must be input."));
		assertTrue(user.text("requestID", "saveregist", "registName", "Ann", "registCompany", "ACME", "licenseKey", "K-2")
				.contains("license key has been saved"));
		String licence = Files.readString(new File("target/test-data/conf/rview.lic").toPath());
		assertTrue(licence.contains("rview.license.registorganization = ACME") && licence.contains("rview.license.key = K-2"),
				licence);
		assertTrue(entries("#regist:Ann , ACME , K-2").contains("#regist:Ann , ACME , K-2"));
	}
}
