package com.cylevia.cylevia_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: rows of the local timetable, and the attendance screen that the launcher opens. */
class Timetable {

	static void add(String sno, String scode, String sweek, String start, String end) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		db.execSQL("create table if not exists roll_book_subject_stu(sno TEXT, scode TEXT, sname TEXT, sweek TEXT,"
				+ " sstarttime TEXT, sendtime TEXT, sgubun TEXT, policy TEXT, detail TEXT)");
		db.execSQL("insert into roll_book_subject_stu(sno, scode, sname, sweek, sstarttime, sendtime, sgubun, policy, detail)"
				+ " values (?, ?, '자료구조', ?, ?, ?, 'rollbook', '1', '1,30,90,0,0,0,0,0,0,0,0,0')",
				new Object[] {sno, scode, sweek, start, end});
		db.close();
	}

	static void move(String time) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		db.execSQL("update roll_book_subject_stu set sstarttime = ?, sendtime = ?", new Object[] {time, time});
		db.close();
	}

	/** HHmm, hours from now. */
	static String hhmm(int hours) {
		return new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	/** The launcher's attendance button, as the user presses it. */
	static Intent launch() {
		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.chulbutton).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static chsangstunew3 open(Intent intent) {
		return Robolectric.buildActivity(chsangstunew3.class, intent).setup().get();
	}
}
