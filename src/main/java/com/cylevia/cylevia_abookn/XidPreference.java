/*
 * Stores login details, one saved cookie, and any string, int or boolean value in one private
 * SharedPreferences file, and loads them back into static fields of Xidstory_main. put_main_value
 * and put_cookie each write a group of keys in a single commit. get_main_value copies the login
 * keys into Xidstory_main. get_cookie and add_cookie rebuild cookies from the saved domain and
 * path and put them in new PersistentCookieStore instances held by Xidstory_main. add_cookie reads
 * Xidstory_main.studentgubun, xidid and sitename, so those fields should be set before it runs.
 */
package com.cylevia.cylevia_abookn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

/**
 * All reads and writes use one preferences file, PREF_NAME, opened with MODE_PRIVATE.
 */
public class XidPreference {
	private final String PREF_NAME = "com.cylevia.cylevia_abookn";

	/**
	 * Static, so every instance shares one context and each constructor call replaces it for all
	 * of them; calling any method before an instance is built dereferences null.
	 */
	static Context mContext = null;
	public XidPreference(Context context) {
		mContext = context;
	}

	/**
	 * Keys under which put_main_value stores the login fields and get_main_value reads them back.
	 */
	public static final String PREF_MAIN_VALUE_ID = "PREF_MAIN_VALUE_ID";
	public static final String PREF_MAIN_VALUE_PASS = "PREF_MAIN_VALUE_PASS";
	public static final String PREF_MAIN_VALUE_NAME = "PREF_MAIN_VALUE_NAME";
	public static final String PREF_MAIN_VALUE_REID = "PREF_MAIN_VALUE_REID";
	public static final String PREF_MAIN_VALUE_SGUBUN = "PREF_MAIN_VALUE_SGUBUN";
	public static final String PREF_MAIN_VALUE_DEPTNAME = "PREF_MAIN_VALUE_DEPTNAME";
	public static final String PREF_MAIN_VALUE_MACID = "PREF_MAIN_VALUE_MACID";
	public static final String PREF_MAIN_VALUE_MACNAME = "PREF_MAIN_VALUE_MACNAME";
	
	
	
	/**
	 * Keys for the single saved cookie; put_cookie writes them, get_cookie reads all four and
	 * add_cookie reuses only the domain and path.
	 */
	public static final String PREF_USER_AGREEMENT_COOKIE_NAME = "PREF_USER_AGREEMENT_COOKIE_NAME";
	public static final String PREF_USER_AGREEMENT_COOKIE_VALUE = "PREF_USER_AGREEMENT_COOKIE_VALUE";
	public static final String PREF_USER_AGREEMENT_COOKIE_DOMAIN = "PREF_USER_AGREEMENT_COOKIE_DOMAIN";
	public static final String PREF_USER_AGREEMENT_COOKIE_PATH = "PREF_USER_AGREEMENT_COOKIE_PATH";
	public static final String PREF_MAIN_VALUE_HYEAR = "PREF_MAIN_VALUE_HYEAR";
	public static final String PREF_MAIN_VALUE_HSEMESTER = "PREF_MAIN_VALUE_HSEMESTER";
	// Value 값들 저장
	public void put(String key, String value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns a success flag that is ignored here, so a failed
		// write goes unnoticed.
		editor.commit();
	}

	public void put(String key, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void put(String key, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public String getValue(String key, String dftValue) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			// If the key holds a non-string value, getString throws ClassCastException and the
			// catch returns dftValue instead.
			return pref.getString(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	public int getValue(String key, int dftValue) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			// The same fallback applies: a key stored with another type yields dftValue rather
			// than an exception.
			return pref.getInt(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	public boolean getValue(String key, boolean dftValue) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getBoolean(key, dftValue);
		} catch (Exception e) {

			return dftValue;
		}
	}

	public void put_main_value(String id, String pass,String name,String reid,String sgubun,String dname,String macid,String macname){

		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// All eight values share one editor and one commit, so they are saved together.
		editor.putString(PREF_MAIN_VALUE_ID, id);
		editor.putString(PREF_MAIN_VALUE_PASS, pass);
		editor.putString(PREF_MAIN_VALUE_NAME, name);
		editor.putString(PREF_MAIN_VALUE_REID, reid);
		editor.putString(PREF_MAIN_VALUE_SGUBUN, sgubun);
		editor.putString(PREF_MAIN_VALUE_DEPTNAME, dname);
		editor.putString(PREF_MAIN_VALUE_MACID, macid);
		editor.putString(PREF_MAIN_VALUE_MACNAME, macname);
		editor.commit();
		
	}
	
	@SuppressLint("DefaultLocale")
	public void get_main_value(){
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			Xidstory_main.xidid = pref.getString(PREF_MAIN_VALUE_ID, "");
			Xidstory_main.xidpass = pref.getString(PREF_MAIN_VALUE_PASS, "");
			Xidstory_main.xidname = pref.getString(PREF_MAIN_VALUE_NAME, "");
			Xidstory_main.did = pref.getString(PREF_MAIN_VALUE_REID, "");
			// A missing or non-numeric SGUBUN makes parseInt throw NumberFormatException; the
			// catch swallows it and the three assignments below are skipped, so those fields keep
			// their earlier values.
			Xidstory_main.studentgubun = Integer.parseInt(pref.getString(PREF_MAIN_VALUE_SGUBUN, ""));
			Xidstory_main.xiddeptnm = pref.getString(PREF_MAIN_VALUE_DEPTNAME, "");
			Xidstory_main.mac_id = pref.getString(PREF_MAIN_VALUE_MACID, "");
			Xidstory_main.mac_name = pref.getString(PREF_MAIN_VALUE_MACNAME, "");
		} catch (Exception e) {
		}
		
	}
	
	
	
	
	public void put_cookie(String name, String value, String domain,String path){

		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_USER_AGREEMENT_COOKIE_NAME, name);
		editor.putString(PREF_USER_AGREEMENT_COOKIE_VALUE, value);
		editor.putString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, domain);
		editor.putString(PREF_USER_AGREEMENT_COOKIE_PATH, path);
		editor.commit();
		
	}
	
	@SuppressLint("DefaultLocale")
	public void get_cookie(){
		
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			// Missing keys default to empty strings, so a cookie is still built and added even
			// when nothing was saved.
			BasicClientCookie cookie = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME,""),
					pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE,""));
			cookie.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
			cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
			cookie.setVersion(0);
			cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));
			// A new store replaces any earlier one in Xidstory_main before the saved cookie is
			// added to it.
			Xidstory_main.myCookieStoremain = new PersistentCookieStore(mContext);
			Xidstory_main.myCookieStoremain.addCookie(cookie);
		} catch (Exception e) {
		}
		
		
	}
	
	@SuppressLint("DefaultLocale")
	public void add_cookie(){
		
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			// This cookie, built from the saved name and value, is replaced below before it is
			// added anywhere; only the saved domain and path carry over.
			BasicClientCookie cookie = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME,""),
					pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE,""));
			cookie.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
			cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
			cookie.setVersion(0);
			cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));
			Xidstory_main.tempCookieStoremain= new PersistentCookieStore(mContext);
	    	// The pattern yields a 14-digit string in local time.
	    	SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.KOREA); 
	    	long mNow = System.currentTimeMillis();
	    	Date mReDate = new Date(mNow);
	    	String curTime = mFormat.format(mReDate);  
	    	
	    	// reversed timestamp
	    	int curlen = curTime.length();
	    	String strtime = "";
	    	// Builds the string back to front one character at a time; for example
	    	// "12345678901234" becomes "43210987654321".
	    	for(int i = curlen;i>0;i--){
	    		strtime = strtime + curTime.substring(i-1,i);
	    	}
	    	String userType = "";
	    	// Any value other than 1 selects the second type.
	    	if(Xidstory_main.studentgubun == 1){
	    		userType = "STUDENT";
	    	}else{
	    		userType = "PROFFESOR";
	    	}
	    	// Joins five comma-separated fields, e.g.
	    	// "43210987654321,id,site,STUDENT,12345678901234": reversed time, xidid, sitename,
	    	// type, forward time.
	    	strtime = strtime+","+Xidstory_main.xidid+","+Xidstory_main.sitename+","+userType+","+curTime;
	    	
	    	kisa tempKisa = new kisa();
	    	// The cookie name is fixed and its value is the result of kisa.sencrypt on the joined
	    	// string; setValue then assigns the same result again.
	    	cookie = new BasicClientCookie("xidstory_client_type", tempKisa.sencrypt(strtime));
	    	cookie.setValue(tempKisa.sencrypt(strtime));
	    	cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
			cookie.setVersion(0);
			cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));
			// If any step above throws, this add never happens and the catch below hides the
			// failure from the caller.
			Xidstory_main.tempCookieStoremain.addCookie(cookie);
		} catch (Exception e) {
		}
		
		
	}
	
}
