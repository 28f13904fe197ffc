/*
 * Launcher screen of the attendance app. On start it loads the saved login and cookie into its
 * static fields, which the login and attendance screens also read and write, and it sends the user
 * to the login screen when no id is saved. The attendance button looks up the local timetable for
 * classes running at this minute and opens the check screen with them. The guide button opens
 * anne.
 */
package com.cylevia.cylevia_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.PersistentCookieStore;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Xidstory_main extends Activity {

	/**
	 * Session state shared by every screen. The fields are static, so they last as long as the
	 * process; XidPreference and the login reply fill them, not this screen.
	 */
	static String xidid = "", xidpass = "", xidname = "", did = "", xiddeptnm = "", mac_id = "", mac_name = "";
	static String sitename = "", blogin_gubun = "", blogin_key1 = "";
	static int studentgubun = 0;
	static long logouttime = 0;
	static PersistentCookieStore myCookieStoremain = null;
	static PersistentCookieStore tempCookieStoremain = null;

	Button chulbutton, annebutton;

	/**
	 * The server's address (the rollserverurl2 setting) followed by str.
	 */
	public static String MainURL(Context context, String str) {
		// str is appended as is, so for calls such as "rb_login.php" to form a path, the setting
		// must end with a slash.
		return context.getResources().getString(R.string.rollserverurl2) + str;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xidstory_main);

		XidPreference xidpref = new XidPreference(this);
		xidpref.get_main_value();
		xidpref.get_cookie();
		// onCreate keeps building its buttons after starting the login screen. That screen sits on
		// top, and once it finishes the user is back here.
		if (xidid.equals("")) {
			startActivity(new Intent(getApplicationContext(), loginActivity.class));
		}

		chulbutton = (Button) findViewById(R.id.chulbutton);
		annebutton = (Button) findViewById(R.id.annebutton);

		// Opens the attendance check for every timetable row whose time holds now.
		chulbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				// HHmm is zero-padded, so the query's text comparison orders times correctly. At
				// 09:30, "0930" matches a row from "0900" to "1015" because "0900" <= "0930" <=
				// "1015"; both ends count.
				String strtime = new SimpleDateFormat("HHmm", Locale.KOREA).format(new Date(System.currentTimeMillis()));
				ArrayList<String> sclass = new ArrayList<String>();
				ArrayList<String> stime = new ArrayList<String>();
				ArrayList<String> rnolist = new ArrayList<String>();
				Intent intent = new Intent(getApplicationContext(), chsangstunew3.class);

				SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				try {
					Cursor cursor = db.rawQuery("select scode,sweek,sname,sstarttime,sendtime,policy,detail,sno from roll_book_subject_stu where sgubun='rollbook' and sstarttime<=? and sendtime>=?", new String[]{strtime, strtime});
					while (cursor.moveToNext()) {
						// chsangstunew3 cuts the week off the end of each sclass again.
						String classid = cursor.getString(0) + "-" + cursor.getString(1);
						// Only the first matching row sets the single-class extras. Every row, the
						// first included, goes into the three lists, which keep the same length
						// and order as each other.
						if (rnolist.isEmpty()) {
							intent.putExtra("classid", classid);
							intent.putExtra("classname", cursor.getString(2));
							intent.putExtra("timet", cursor.getString(3) + " ~ " + cursor.getString(4));
							intent.putExtra("policy", cursor.getString(5));
							intent.putExtra("detail", cursor.getString(6));
						}
						sclass.add(classid);
						stime.add(cursor.getString(3) + "-" + cursor.getString(4));
						rnolist.add(cursor.getString(7));
					}
					cursor.close();
				} catch (SQLiteException e) {
					// No timetable yet.
				}
				// The database is closed on both paths. When the table does not exist yet, the
				// catch leaves all three lists empty.
				db.close();

				// No row, or no table, gives the toast and opens nothing.
				if (rnolist.isEmpty()) {
					Toast.makeText(Xidstory_main.this, getText(R.string.chmsg_str14), Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("sclass", sclass.toArray(new String[0]));
				intent.putExtra("stime", stime.toArray(new String[0]));
				intent.putStringArrayListExtra("rnolist", rnolist);
				startActivity(intent);
			}
		});

		annebutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), anne.class));
			}
		});
	}
}
