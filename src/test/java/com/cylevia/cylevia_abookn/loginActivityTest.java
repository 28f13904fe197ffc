/*
 * Tests the login screen against an AttendanceServer started before each test. A missing field
 * stops before any request, a right password saves the login and closes the screen, a wrong one
 * shows the message, and prelogin mode signs in by itself.
 */
package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class loginActivityTest {

	@Before
	public void setUp() throws Exception {
		Timetable.server();
	}

	@Test
	public void emptyFieldsGiveTheToast() {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.idedit)).setText("20231234");
		// Only the id is filled, so the empty password triggers the toast.
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("아이디와 비밀번호를 입력하세요", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rightPasswordSavesTheLoginAndCloses() throws Exception {
		loginActivity login = Timetable.login("20231234", "pass1234");
		assertTrue(login.isFinishing());
		XidPreference xidpref = new XidPreference(login);
		assertEquals("20231234", xidpref.getValue(XidPreference.PREF_MAIN_VALUE_ID, ""));
		assertEquals("pass1234", xidpref.getValue(XidPreference.PREF_MAIN_VALUE_PASS, ""));
		// Name, student type and department are never typed. They come from the server's reply for
		// this user, loaded back into the launcher's fields.
		assertEquals("홍길동", Xidstory_main.xidname);
		assertEquals(1, Xidstory_main.studentgubun);
		assertEquals("컴퓨터공학과", Xidstory_main.xiddeptnm);
	}

	@Test
	public void wrongPasswordGivesTheToast() throws Exception {
		loginActivity login = Timetable.login("20231234", "wrong");
		assertEquals("아이디 또는 비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void preloginLogsInWithTheSavedValues() throws Exception {
		// Only the id and password are saved and the name is empty, so the name asserted below
		// must come from the reply to the login that onCreate started.
		new XidPreference(RuntimeEnvironment.getApplication()).put_main_value("20231234", "pass1234", "", "", "", "", "", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), loginActivity.class).putExtra("mode", "prelogin");
		final loginActivity login = Robolectric.buildActivity(loginActivity.class, intent).setup().get();
		Timetable.await(() -> login.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("홍길동", Xidstory_main.xidname);
	}
}
