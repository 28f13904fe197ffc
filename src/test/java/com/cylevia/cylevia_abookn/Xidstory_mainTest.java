/*
 * Drives the launcher under Robolectric. It covers restoring the saved login and cookie in
 * onCreate, opening the login screen when nothing is saved, and which timetable rows the
 * attendance button passes on. Rows are written straight into the database before the launcher
 * reads them.
 */
package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Xidstory_mainTest {

	@Test
	public void restoresTheSavedLoginAndCookie() {
		XidPreference xidpref = new XidPreference(RuntimeEnvironment.getApplication());
		xidpref.put_main_value("20231234", "pw", "홍길동", "dev1", "1", "컴퓨터공학과", "", "");
		xidpref.put_cookie("PHPSESSID", "abc123", "localhost", "/");
		// Cleared so the first assertion proves onCreate reloaded the id.
		Xidstory_main.xidid = "";

		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		assertEquals("20231234", Xidstory_main.xidid);
		assertEquals("abc123", Xidstory_main.myCookieStoremain.getCookies().get(0).getValue());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void withoutASavedIdOpensTheLoginScreen() {
		// The field is set to an id, yet the test expects the login screen. So what decides is
		// what onCreate loads from the saved values, which are empty here.
		Xidstory_main.xidid = "20231234";
		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		assertEquals(loginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void attendanceOpensForTheClassOnNow() {
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		Timetable.add("102", "CS101-02", "3", "0000", "2359");
		// Start and end are both two hours ahead, so this row never matches now.
		Timetable.add("103", "CS102-01", "3", Timetable.hhmm(2), Timetable.hhmm(2));
		Intent intent = Timetable.launch();

		assertEquals(chsangstunew3.class.getName(), intent.getComponent().getClassName());
		// The single extras come from the first row. The arrays hold both running rows in the
		// order the test expects, and the later class is absent.
		assertEquals("CS101-01-3", intent.getStringExtra("classid"));
		assertEquals("자료구조", intent.getStringExtra("classname"));
		assertArrayEquals(new String[] {"CS101-01-3", "CS101-02-3"}, intent.getStringArrayExtra("sclass"));
		assertEquals(Arrays.asList("101", "102"), intent.getStringArrayListExtra("rnolist"));
		assertEquals("1,30,90,0,0,0,0,0,0,0,0,0", intent.getStringExtra("detail"));
	}

	@Test
	public void withoutAClassOnNowAttendanceGivesTheToast() {
		Timetable.add("103", "CS102-01", "3", Timetable.hhmm(2), Timetable.hhmm(2));
		// null because the button started nothing.
		assertNull(Timetable.launch());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chmsg_str14), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideButtonOpensTheGuide() {
		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.annebutton).performClick();
		assertEquals(anne.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
