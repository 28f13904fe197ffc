/*
 * Tests the attendance check screen, opened with the intent the launcher builds. It covers what
 * the screen shows inside and outside class time and which numbers it refuses before any request.
 * It also covers how an AttendanceServer answers right, wrong and session-less checks. Server
 * tests first log in through the real login screen, so the check request carries its session
 * cookie.
 */
package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class chsangstunew3Test {

	static String text(chsangstunew3 activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void enter(chsangstunew3 activity, String number) {
		((EditText) activity.findViewById(R.id.messageedit)).setText(number);
		activity.findViewById(R.id.pbutton).performClick();
	}

	@Before
	public void setUp() {
		// Static fields outlive each test within the same JVM, so logouttime is reset before each
		// one.
		Xidstory_main.logouttime = 0;
	}

	@Test
	public void opensInsideClassTimeWithTheClassShown() {
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		chsangstunew3 activity = Timetable.open(Timetable.launch());

		assertEquals(new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(new Date()), text(activity, R.id.memtexta1));
		assertEquals("자료구조", text(activity, R.id.memtexta3));
		assertEquals("0000 ~ 2359", text(activity, R.id.memtexta4));
		assertTrue(activity.findViewById(R.id.pbutton).isEnabled());
	}

	@Test
	public void outsideClassTimeDisablesTheCheck() {
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		Intent intent = Timetable.launch();
		// The class has moved to two hours from now by the time the screen opens.
		Timetable.sql("update roll_book_subject_stu set sstarttime = ?, sendtime = ?", Timetable.hhmm(2), Timetable.hhmm(2));
		chsangstunew3 activity = Timetable.open(intent);

		assertFalse(activity.findViewById(R.id.pbutton).isEnabled());
		assertFalse(activity.findViewById(R.id.messageedit).isEnabled());
		assertEquals(activity.getString(R.string.chmsg_str14), text(activity, R.id.memtexta2));
	}

	@Test
	public void noNumberOrAReservedOneAsksForTheNumber() {
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		chsangstunew3 activity = Timetable.open(Timetable.launch());
		// The empty string, 0 and 1 all get the same prompt. Each is tried after a toast reset, so
		// an earlier toast cannot satisfy the check.
		for (String number : new String[] {"", "0", "1"}) {
			ShadowToast.reset();
			enter(activity, number);
			assertEquals("인증번호를 입력하세요", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backCloses() {
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		chsangstunew3 activity = Timetable.open(Timetable.launch());
		activity.findViewById(R.id.backbutton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rightNumberRecordsTheAttendance() throws Exception {
		final AttendanceServer server = Timetable.server();
		// Logging in first stores the session cookie that the check request needs.
		Timetable.login("20231234", "pass1234");
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		final chsangstunew3 activity = Timetable.open(Timetable.launch());
		// 4821 is the number the server's data expects for week 101. The status text stays empty
		// until the reply arrives.
		enter(activity, "4821");
		Timetable.await(() -> !text(activity, R.id.memtexta2).equals(""));

		assertEquals("출석처리 되었습니다.", text(activity, R.id.memtexta2));
		assertEquals(activity.getString(R.string.chmsg_str20), ShadowToast.getTextOfLatestToast());
		// Exactly one attendance is recorded, as the student id and the week number.
		assertEquals(Arrays.asList("20231234,101"), server.attended);
	}

	@Test
	public void wrongUnmadeOrClosedNumberGivesItsToastAndRecordsNothing() throws Exception {
		AttendanceServer server = Timetable.server();
		Timetable.login("20231234", "pass1234");
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		// Each case points the row at another week number through sno, with the number entered and
		// the toast expected. None of them may record anything.
		String[][] cases = {
				{"101", "1111", "인증번호가 맞지 않습니다."},
				{"102", "4821", "교수님이 아직 인증번호를 생성하지 않았습니다."},
				{"103", "4821", "교수님이 출석체크를 마감하였습니다."}};
		for (String[] c : cases) {
			// The update has to come before launch, because launch reads the row into the intent.
			Timetable.sql("update roll_book_subject_stu set sno = ?", c[0]);
			chsangstunew3 activity = Timetable.open(Timetable.launch());
			ShadowToast.reset();
			enter(activity, c[1]);
			Timetable.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(server.attended.isEmpty());
	}

	@Test
	public void withoutASessionTheDetailsLogInAgainInTheBackground() throws Exception {
		final AttendanceServer server = Timetable.server();
		// A login is saved but never sent in this test, so the first check has no session. The
		// test expects the screen to log in again with the saved values and then record the
		// attendance.
		new XidPreference(RuntimeEnvironment.getApplication()).put_main_value("20231234", "pass1234", "홍길동", "", "1", "", "", "");
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		chsangstunew3 activity = Timetable.open(Timetable.launch());
		enter(activity, "4821");
		Timetable.await(() -> !server.attended.isEmpty());
		assertEquals(Arrays.asList("20231234,101"), server.attended);
	}

	@Test
	public void withoutASessionSendingOpensTheLogin() throws Exception {
		Timetable.server();
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		final chsangstunew3 activity = Timetable.open(Timetable.launch());
		((EditText) activity.findViewById(R.id.messageedit)).setText("4821");
		// Called directly, with no saved login to retry with. The test expects the login screen to
		// open in prelogin mode.
		activity.sendchk();
		// peek leaves the intent in place for the get below.
		Timetable.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("prelogin", intent.getStringExtra("mode"));
	}
}
