/*
 * Helpers shared by the Robolectric tests. They write rows straight into the timetable database
 * the launcher queries, and they press the launcher's and login screen's buttons as a user would.
 * They also run an AttendanceServer on the port of the app's server setting. Replies from the
 * asynchronous HTTP client arrive on the main looper, so tests that reach the server call await to
 * let them through.
 */
package com.cylevia.cylevia_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.AttendanceServer;

/**
 * Test helper: rows of the local timetable, the attendance screen that the launcher opens, and
 * the stand-in attendance server that the screens talk to.
 */
class Timetable {

	static AttendanceServer server;

	/** The stand-in server, started once for the run, with no attendance recorded. */
	static AttendanceServer server() throws IOException {
		// The server starts once per test JVM and stays in the static field. Later calls reuse it
		// and only clear the recorded attendance, so every test starts with none.
		if (server == null) {
			server = new AttendanceServer("stubs/attendance.txt").start(AttendanceServer.port());
		}
		server.attended.clear();
		return server;
	}

	/** Idles the main looper, where loopj hands in its replies, until done or ten seconds pass. */
	static void await(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms give ten seconds. The condition is checked before each round, and
		// running out of time does not fail here, so the caller's assertions report it.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The login screen, as the user types and presses login; waits for its answer. */
	static loginActivity login(String id, String pass) throws Exception {
		final loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.idedit)).setText(id);
		((EditText) login.findViewById(R.id.passedit)).setText(pass);
		login.findViewById(R.id.loginbutton).performClick();
		// A right login finishes the screen; a rejection or an error shows a toast. Either one
		// ends the wait.
		await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/** Runs one statement on the local timetable database. */
	static void sql(String statement, Object... args) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL(statement, args);
		db.close();
	}

	static void add(String sno, String scode, String sweek, String start, String end) {
		// Creates the table with the columns the launcher selects, if it is absent, so tests can
		// add rows before anything else has made it.
		sql("create table if not exists roll_book_subject_stu(sno TEXT, scode TEXT, sname TEXT, sweek TEXT,"
				+ " sstarttime TEXT, sendtime TEXT, sgubun TEXT, policy TEXT, detail TEXT)");
		sql("insert into roll_book_subject_stu(sno, scode, sname, sweek, sstarttime, sendtime, sgubun, policy, detail)"
				+ " values (?, ?, '자료구조', ?, ?, ?, 'rollbook', '1', '1,30,90,0,0,0,0,0,0,0,0,0')",
				sno, scode, sweek, start, end);
	}

	/** HHmm, hours from now. */
	static String hhmm(int hours) {
		// At 22:40, hhmm(2) gives "0040". A row whose start and end are both that minute matches
		// only at that minute, so for a test it is never running now.
		return new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	/** The launcher's attendance button, as the user presses it. */
	static Intent launch() {
		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		// Clearing here drops any login screen onCreate started for lack of a saved id, so it is
		// not mistaken for what the button opened. The result is null when the button only shows a
		// toast.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.chulbutton).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static chsangstunew3 open(Intent intent) {
		return Robolectric.buildActivity(chsangstunew3.class, intent).setup().get();
	}
}
