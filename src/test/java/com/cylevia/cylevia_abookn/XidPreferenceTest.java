/*
 * Checks XidPreference on its own: typed values and their defaults, the login values it loads into
 * Xidstory_main's static fields, the saved session cookie, and the client-type cookie it builds
 * with kisa.
 */
package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.msebera.android.httpclient.cookie.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XidPreferenceTest {

	XidPreference xidpref;

	@Before
	public void setUp() {
		xidpref = new XidPreference(RuntimeEnvironment.getApplication());
	}

	@Test
	public void valuesRoundTripAndOtherTypesGiveTheDefault() {
		xidpref.put("s", "값");
		xidpref.put("i", 7);
		xidpref.put("b", true);
		assertEquals("값", xidpref.getValue("s", ""));
		assertEquals(7, xidpref.getValue("i", 0));
		assertTrue(xidpref.getValue("b", false));

		// A stored value read with a default of another type gives the default, not a conversion
		// or an exception. "s" holds a string, so asking for an int gives 3.
		assertEquals(3, xidpref.getValue("s", 3));
		assertEquals("d", xidpref.getValue("i", "d"));
		assertFalse(xidpref.getValue("s", false));
		assertEquals("absent", xidpref.getValue("none", "absent"));
	}

	@Test
	public void mainValueLoadsIntoTheLauncherFields() {
		xidpref.put_main_value("20231234", "pw", "홍길동", "dev1", "1", "컴퓨터공학과", "mac1", "phone");
		xidpref.get_main_value();
		assertEquals("20231234", Xidstory_main.xidid);
		assertEquals("pw", Xidstory_main.xidpass);
		assertEquals("dev1", Xidstory_main.did);
		assertEquals(1, Xidstory_main.studentgubun);
		assertEquals("컴퓨터공학과", Xidstory_main.xiddeptnm);
		assertEquals("phone", Xidstory_main.mac_name);
	}

	@Test
	public void aNonNumberSgubunKeepsTheFieldsAfterIt() {
		// Set beforehand so the test can show it is left unchanged.
		Xidstory_main.xiddeptnm = "이전학과";
		xidpref.put_main_value("20231235", "pw", "김철수", "dev2", "학생", "새학과", "mac2", "phone2");
		// With "학생" where a number is expected, the id and device fields are still loaded, but the
		// department, loaded after sgubun, keeps its earlier value.
		xidpref.get_main_value();
		assertEquals("20231235", Xidstory_main.xidid);
		assertEquals("dev2", Xidstory_main.did);
		assertEquals("이전학과", Xidstory_main.xiddeptnm);
	}

	@Test
	public void savedCookieIsRestoredIntoTheStore() {
		xidpref.put_cookie("PHPSESSID", "abc123", "localhost", "/");
		xidpref.get_cookie();
		Cookie cookie = Xidstory_main.myCookieStoremain.getCookies().get(0);
		assertEquals("PHPSESSID", cookie.getName());
		assertEquals("abc123", cookie.getValue());
		assertEquals("localhost", cookie.getDomain());
	}

	@Test
	public void clientTypeCookieCarriesTheEncryptedLogin() throws Exception {
		// add_cookie takes no arguments; it reads these static fields.
		Xidstory_main.xidid = "20231234";
		Xidstory_main.sitename = "cy";
		Xidstory_main.studentgubun = 1;
		xidpref.add_cookie();
		Cookie cookie = Xidstory_main.tempCookieStoremain.getCookies().get(0);
		assertEquals("xidstory_client_type", cookie.getName());

		// The cookie value decrypts to five comma-separated parts: a 14-character value at the
		// end, its reverse at the start, then the id, the site name, and STUDENT for studentgubun
		// 1.
		String[] parts = new kisa().sdecrypt(cookie.getValue()).split(",");
		assertEquals(5, parts.length);
		assertEquals(14, parts[4].length());
		assertEquals(new StringBuilder(parts[4]).reverse().toString(), parts[0]);
		assertEquals("20231234", parts[1]);
		assertEquals("cy", parts[2]);
		assertEquals("STUDENT", parts[3]);
	}
}
