/*
 * Runs the screen where a student enters an attendance code for one or more bundled class sessions
 * and submits it to the server. onCreate reads the sessions and their ids from the launching
 * Intent, looks up each session's start and end times in a local SQLite table, and enables the
 * submit button only inside the combined time window. A tap re-checks the window, then
 * getstudenttime fetches the day's attendance details, compares the entered code with each
 * matching session and, when all match, sendchk posts the attendance. Both requests share the
 * session cookie store on Xidstory_main; a "NoLogin" reply starts a re-login at most once per
 * minute. For getstudenttime that re-login is glogin, which retries the fetch on success.
 */
package com.cylevia.cylevia_abookn;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chsangstunew3 extends Activity {

    /**
     * pbutton submits the code. It stays disabled until onCreate finds the current time inside the
     * session window, and it is disabled again once the server accepts the attendance.
     */
    Button backbutton,pbutton;
    /**
     * ilnumtext is bound to the same view id as messageedit, so both names read and disable the
     * one input field.
     */
    TextView maintext1,maintext2,maintext3,maintext4,ilnumtext;
    EditText messageedit;
    /**
     * Every request body passes through shinc.sencrypt before sending, and every response body
     * passes through shinc.sdecrypt before JSON parsing.
     */
    kisa shinc;
    SQLiteDatabase db;


    static String rno;   //회차

    static String dgubun="";
    static String classid;

    static String classname;

    Handler handler;
    Handler bthandler;

    int val = 0;


    /**
     * Session ids for the bundled classes, aligned by index with sclasslist. onCreate uses
     * grnoList.get(i) as the sno for sclasslist[i], and every id must be matched by the server
     * before sendchk runs.
     */
    static ArrayList<String> grnoList=new ArrayList<String>();
    static String policy;
    static String detail;
    /**
     * These and the other static fields belong to the class rather than to one screen, so their
     * values persist across launches until onCreate overwrites them.
     */
    static int bcnt=0;
    static String timet="";
    /**
     * Set to 1 when the eleventh comma-separated field of detail (index 10) equals "1", otherwise
     * 0.
     */
    static int twochk=0;
    static int twocnt=0;

    /**
     * Earliest start and latest end over all bundled sessions, stored as HHmm strings and compared
     * as integers, so "0900" becomes 900. If extras are absent, they keep any earlier launch's
     * values or the "0000" default, and the button check then only passes at 00:00.
     */
    static String starttime="0000";
    static String endtime="0000";

    static int anicount=0;

    static int chkchul=0;

    static String[] sclasslist=null;
    static String[] stimelist=null;

    static String chkswin="";
    static int timechk=0;

    static String logstr="";

    Bitmap check_round_no=null;
    Bitmap check_round_suc=null;
    Bitmap check_round_error=null;

    Toast t=null;
    /**
     * Reuses a single Toast, so a new message replaces the one on screen instead of queueing
     * behind it.
     */
    public void toastshow(String contents){
        if(t==null){
            t=Toast.makeText(this,contents,Toast.LENGTH_SHORT);
        }else{
            t.setText(contents);
        }
        t.show();

    }
    private boolean mScanning;

    private Handler mHandler;
    private static final long SCAN_PERIOD = 10000;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothAdapter mBtAdapter;
    /**
     * Loads the session list from the extras, derives each session's code, computes the attendance
     * time window from the local table, and enables input only when the current time is inside it.
     * Any early return leaves the button disabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chsang_stu_new3);

        check_round_no= BitmapFactory.decodeResource(getResources(),R.drawable.check_round_no);
        check_round_suc= BitmapFactory.decodeResource(getResources(),R.drawable.check_round_suc);
        check_round_error= BitmapFactory.decodeResource(getResources(),R.drawable.check_round_error);

        backbutton=(Button)findViewById(R.id.backbutton);
        maintext1=(TextView) findViewById(R.id.memtexta1);
        maintext2=(TextView) findViewById(R.id.memtexta2);
        maintext3=(TextView) findViewById(R.id.memtexta3);
        maintext4=(TextView) findViewById(R.id.memtexta4);
        ilnumtext=(TextView) findViewById(R.id.messageedit);
        pbutton=(Button)findViewById(R.id.pbutton);

        messageedit=(EditText)findViewById(R.id.messageedit);

        shinc=new kisa();

        backbutton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Rejects an empty code and the values "0" and "1". getstudenttime treats those two values
        // in the server's code field as status markers (not generated, closed), so they can never
        // be real codes.
        pbutton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ilnumtext.getText().toString().equals("") || ilnumtext.getText().toString().equals("0") || ilnumtext.getText().toString().equals("1") ){
                    toastshow("인증번호를 입력하세요");
                    return;
                }

                // The window is checked again at tap time because the screen may have stayed open
                // past the session end after onCreate enabled the button.
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                SimpleDateFormat sdf2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                String strtime = sdf2.format(date);

                // Inclusive on both ends. With starttime "0900", endtime "1050" and a tap at
                // 10:50, 900 <= 1050 <= 1050 passes. At 10:51 the toast reports that class time is
                // over.
                if(Integer.parseInt(starttime)<=Integer.parseInt(strtime) && Integer.parseInt(endtime)>=Integer.parseInt(strtime)) {
                    getstudenttime();
                }else{
                    toastshow("수업시간이 지났습니다.");
                    return;
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Disabled first so every early return below leaves submission off. Only the success
            // branch at the end turns it back on.
            pbutton.setEnabled(false);
            classid = extras.getString("classid");
            classname = extras.getString("classname");
            timet = extras.getString("timet");

            sclasslist = new String[1];
            stimelist = new String[1];


            sclasslist[0] = classid;


            // The one-element array built just above is replaced here by the Intent's own array.
            // sclasslist[0] below must come from that array, and a missing "sclass" extra leaves
            // it null.
            sclasslist = extras.getStringArray("sclass");
            stimelist = extras.getStringArray("stime");

            policy = extras.getString("policy");
            detail = extras.getString("detail");
            // grnoList must hold at least as many entries as sclasslist, because the loop below
            // indexes it by the same i.
            grnoList = extras.getStringArrayList("rnolist");

            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HHmm", Locale.KOREA);
            String strtoday = sdf.format(date);

            String strtime = sdf2.format(date);

            maintext1.setText(strtoday);
            maintext3.setText(classname);
            maintext4.setText(timet);

            Log.e("policy", policy);

            // The session string is split on "-": everything before the last part joined back with
            // "-" is the subject code, and the last part is the week. For "ABC-01-3", scode is
            // "ABC-01" and swin is "3".
            String[] sclass = sclasslist[0].split("-");
            String scode = sclass[0];
            String swin = sclass[sclass.length - 1];  //맨마지막 주차를 구함

            for (int j = 1; j < sclass.length - 1; j++) {
                scode += "-" + sclass[j];
            }
            Log.e("scode", scode);
            Log.e("swin", swin);

            chkswin=swin;

            // detail must contain at least 11 comma-separated fields; otherwise indexing field 10
            // throws and onCreate fails.
            String[] detailspl = detail.split(",");
            if (detailspl[10].equals("1")) {
                twochk = 1;
            } else {
                twochk = 0;
            }

            // The table is created here if absent so the lookups below can run on a fresh install.
            // An empty table simply yields no times.
            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "" + "sno TEXT," +
                    "" + "scode TEXT," +
                    "" + "sname TEXT," +
                    "" + "spid TEXT," +
                    "" + "spname TEXT," +
                    "" + "sclassroom TEXT," +
                    "" + "sweek TEXT," +
                    "" + "sstarttime TEXT," +
                    "" + "sendtime TEXT," +
                    "" + "sstartdate TEXT," +
                    "" + "senddate TEXT," +
                    "" + "sclass TEXT," +
                    "" + "sgubun TEXT," +
                    "" + "sdcode TEXT," +
                    "" + "policy TEXT," +
                    "" + "detail TEXT," +
                    "" + "pro_id TEXT," +
                    "" + "pro_devicegubun TEXT," +
                    "" + "pro_deviceid TEXT," +
                    "" + "pro_macid TEXT," +
                    "" + "pro_macname TEXT" +
                    ");");

            // Seeds chosen so the first matching row always replaces them: 10000 is above any HHmm
            // value and 0 is below any. If no row matches, they stay 10000 and 0, the window check
            // below always fails, and submission stays disabled.
            String startt="10000";
            String endt = "0";
            for(int i=0;i<sclasslist.length;i++){
                sclass = sclasslist[i].split("-");
                scode = sclass[0];

                for (int j = 1; j < sclass.length-1; j++) {
                    scode += "-" + sclass[j];
                }

                // Each session's row is found by its subject code plus the id at the same index in
                // grnoList. Only the first matching row is used.
                String rrn=grnoList.get(i);
                Cursor cursor = db.rawQuery("select sstarttime,sendtime from roll_book_subject_stu where sgubun='rollbook' and scode=? and sno=?", new String[]{scode, String.valueOf(rrn)});
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    // Keeps the minimum start and maximum end. For sessions 0900–0950 and
                    // 1000–1050, the window becomes 0900–1050, covering both periods.
                    if (Integer.parseInt(startt) > Integer.parseInt(cursor.getString(0))) {
                        startt=cursor.getString(0);
                    }
                    if(Integer.parseInt(endt) < Integer.parseInt(cursor.getString(1))){
                        endt=cursor.getString(1);
                    }
                }
                cursor.close();
            }
            db.close();
            starttime=startt;
            endtime=endt;
            timechk=1;

            // Uses the same inclusive integer comparison as the button handler. Outside the
            // window, the input is also disabled and an explanatory message is shown.
            if (Integer.parseInt(starttime) > Integer.parseInt(strtime) || Integer.parseInt(endtime) < Integer.parseInt(strtime)) {
                timechk = 0;
                pbutton.setEnabled(false);
                maintext2.setText(getText(R.string.chmsg_str14).toString());
                messageedit.setEnabled(false);
                return;
            }else {
                pbutton.setEnabled(true);

            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Posts an empty JSON object to the attendance-detail endpoint and checks the entered code
     * against the reply. It calls sendchk only when every bundled session id is present and
     * matches; otherwise it explains the failure with a toast. glogin can also call it again after
     * a re-login.
     */
    public void getstudenttime() {
        String url = Xidstory_main.MainURL(getApplicationContext(), "") + "today_week_attend_detail";

        RequestParams params = new RequestParams();
        JSONObject jso = new JSONObject();

        String result = "";

        try {
            result = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        Log.e("jso", jso.toString());
        // The encoded body goes in a form parameter named "key", the same name glogin uses.
        params.put("key", result);

        AsyncHttpClient client = new AsyncHttpClient();
        // Reads the shared store at call time, so a store replaced by glogin is picked up on the
        // next request.
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String msg = "";
                if (response != null) {
                    try {
                        msg = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // An empty reply shows the error toast, and parsing "" below then throws, so the
                // catch shows the error toast a second time.
                if (msg.equals("")) {
                    //오류처리부분입니다
                    toastshow(getText(R.string.all_message1).toString());
                }
                try {
                    JSONObject jso = new JSONObject(msg);

                    JSONObject statjso = jso.getJSONObject("xidedu");
                    String xmsg = statjso.getString("xmsg");
                    // Re-login is rate-limited through the shared Xidstory_main.logouttime. A
                    // second NoLogin within 60 s of the last one does nothing. Setting
                    // blogin_gubun tells glogin to call this method again after it logs in.
                    if (xmsg.equals("NoLogin")) {
                        long now = System.currentTimeMillis();
                        if(now-Xidstory_main.logouttime>60000) {
                            Xidstory_main.logouttime = now;
                            Xidstory_main.blogin_gubun="getstudenttime";
                            Xidstory_main.blogin_key1 = "";
                            glogin();
                        }
                    }

                    if (xmsg.equals("Ok")) {
                        JSONArray rollbookList = jso.getJSONArray("rollbook");
                        int cnt = rollbookList.length();
                        int kcnt = 0;
                        String atspolicy = "";
                        for (int i = 0; i < cnt; i++) {
                            JSONObject jj = rollbookList.getJSONObject(i);
                            // The detail string is expected to have at least 12 comma-separated
                            // fields. Any shorter value, including the text "null", is replaced by
                            // the default list, whose field 5 is "0".
                            String sugang_week_info_policy = jj.getString("week_attend_policy");
                            String att = jj.getString("week_attend_detail");

                            String sugangid = jj.getString("sugang_week_info_num");
                            if (att == null) { //처음출석정책
                                att = "1,30,90,0,0,0,0,0,0,0,0,0";
                            }
                            if (att != null) {
                                String[] attspl = att.split(",");
                                if (attspl.length < 12) {
                                    att = "1,30,90,0,0,0,0,0,0,0,0,0";
                                }
                            }

                            // chp counts how many times this entry's session id appears in
                            // grnoList. Entries for sessions not bundled on this screen are
                            // ignored.
                            int chp = 0;
                            for (int j = 0; j < grnoList.size(); j++) {
                                String checkgrno = grnoList.get(j);
                                if (sugangid.equals(checkgrno)) {
                                    chp++;
                                }
                            }
                            if (chp > 0) {
                                String[] spl = att.split(",");
                                // Field 5 holds either the code issued for the session or a status
                                // value. It is compared as text with the input field's content.
                                String check = spl[5];
                                if (check.equals(ilnumtext.getText().toString())) {
                                    kcnt++;
                                }
                                // Only the field from the last matching entry is kept, so the
                                // failure message below reflects that entry alone.
                                atspolicy = spl[5];

                            }
                        }
                        // All bundled sessions must match. With grnoList of size 2 and only one
                        // matching entry, kcnt is 1 and the attempt is rejected. The kcnt != 0
                        // test keeps an empty grnoList from passing.
                        if (kcnt != 0 && kcnt == grnoList.size()) {
                            sendchk();
                        } else {
                            // A status of "0" means no code has been generated yet and "1" means
                            // attendance is closed. Any other value means the entered code was
                            // wrong.
                            if (atspolicy.equals("0")) {
                                toastshow("교수님이 아직 인증번호를 생성하지 않았습니다.");
                            }else if (atspolicy.equals("1")) {
                                toastshow("교수님이 출석체크를 마감하였습니다.");
                            }else {
                                toastshow("인증번호가 맞지 않습니다.");
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                    toastshow(getText(R.string.all_message1).toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                toastshow(getText(R.string.all_message1).toString());
            }
        });
    }



    /**
     * Builds one attendance record per bundled session id, plus a block describing the submission
     * (site, entered code, timestamp, method "TEXT"), and posts it. On an "Ok" reply it locks the
     * screen; a network failure shows an error and closes the screen.
     */
    public void sendchk(){
        //데이터작성, 보내기

        String url = Xidstory_main.MainURL(getApplicationContext(), "") + "stuchk";
        String result = "";
        RequestParams params = new RequestParams();
        JSONObject jso = new JSONObject();

        try {
            // Every session in grnoList gets the same kind value "2" and is submitted in one
            // request.
            JSONArray jArry = new JSONArray();
            for (int i = 0; i < grnoList.size(); i++) {
                String grno=grnoList.get(i);
                JSONObject json = new JSONObject();
                //묶인 수강아이디가 나타남. 
                json.put("sugang_week_info_num", grno);  //수강아이디
                json.put("sugang_attend_kind", "2");
                jArry.put(json);
            }

            long now = System.currentTimeMillis();
            Date date = new Date(now);
            // Timestamp to the second, for example 20240305143012 for 14:30:12 on 5 March 2024, in
            // the device's clock and zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            String strnow = sdf.format(date);


            JSONObject phjso1 = new JSONObject();
            phjso1.put("at_si", Xidstory_main.sitename);
            phjso1.put("at_wh", ilnumtext.getText().toString());
            phjso1.put("ph_time",strnow);
            phjso1.put("method","TEXT");



            // Any JSONException while filling these fields is only printed, so the request is
            // still sent with whatever fields were added before it.
            jso.put("sugang_student_id", Xidstory_main.xidid);
            jso.put("device_id", Xidstory_main.did);
            jso.put("attendResultList", jArry);
            jso.put("attendMethod",phjso1);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            result = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Unlike the other requests, this body goes under the parameter "stuchk" rather than
        // "key".
        params.put("stuchk", result);


        //보내기
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String msg = "";
                if (responseBody != null) {
                    try {
                        msg = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (msg.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {
                    JSONObject jso = new JSONObject(msg);
                    JSONObject statjso = jso.getJSONObject("xidedu");
                    String xmsg = statjso.getString("xmsg");
                    // Uses the same 60 s rate limit as getstudenttime, but opens the login screen
                    // in "prelogin" mode instead of logging in silently, so attendance must be
                    // submitted again afterwards.
                    if (xmsg.equals("NoLogin")) {
                        long now = System.currentTimeMillis();
                        if(now-Xidstory_main.logouttime>60000) {
                            Xidstory_main.logouttime = now;
                            Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            startActivity(intent);
                        }
                    }
                    // Disabling the button and the input field prevents a second submission from
                    // this screen after the server accepted the first.
                    if (xmsg.equals("Ok")) {
                        pbutton.setEnabled(false);
                        ilnumtext.setEnabled(false);
                        maintext2.setText("출석처리 되었습니다.");
                        toastshow(getText(R.string.chmsg_str20).toString());

                    }

                } catch (JSONException e) {
                    toastshow(getText(R.string.all_message1).toString());
                }
            }

            // Transport errors close the screen, whereas in getstudenttime they only show a toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });





    }
    /**
     * Logs in again using the credentials stored on Xidstory_main, under a fresh shared cookie
     * store. On "Ok" or "PsOk" it resumes the caller named in blogin_gubun; failures are silent.
     */
    public void glogin(){
        String url = getResources().getString(R.string.rollserverurl2)+"rb_login.php";
        String result = "";
        JSONObject jso = new JSONObject();
        try {
            jso.put("duser_id", Xidstory_main.xidid);
            // The password is URL-encoded before it goes into the JSON, so the server receives the
            // encoded form inside the encoded body.
            String pass = URLEncoder.encode(Xidstory_main.xidpass, "UTF-8");
            jso.put("duser_pw", pass);
            jso.put("device_id", Xidstory_main.did);
            jso.put("device_gubun", "Android");

            jso.put("mac_id", Xidstory_main.mac_id);
            String strnewmacname = Xidstory_main.mac_name;

            // A missing device name is sent as an empty string. The 40-character limit below
            // applies to the URL-encoded text, where each encoded byte counts as three characters.
            if (strnewmacname != null) {
                strnewmacname = URLEncoder.encode(strnewmacname, "UTF-8");
            } else {
                strnewmacname = "";
            }

            if (strnewmacname.length() > 40) {
                strnewmacname = strnewmacname.substring(0, 40);
            }
            jso.put("mac_name", strnewmacname);

            String pkversion = "";
            PackageInfo packageinfo = null;

            // If the package lookup fails, pkversion stays empty and the receive string starts
            // with "-".
            try {
                packageinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageinfo != null) {
                pkversion = packageinfo.versionName;
            }

            // Combines app version, device model and OS release with "-", for example "1.2.0-Pixel
            // 7-14".
            String stemp = pkversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;

            jso.put("receive", stemp);

        } catch (JSONException | UnsupportedEncodingException e) {

        }

        try {
            result = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {

        }

        RequestParams params = new RequestParams();
        params.put("key", result);

        AsyncHttpClient client = new AsyncHttpClient();
        try {

            // Replaces the shared store before posting, so the new session cookie from this login
            // is used by every later request that reads Xidstory_main.myCookieStoremain.
            Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.myCookieStoremain);
        } catch (Exception e) {
        }

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String msg = "";

                if (responseBody != null) {
                    try {
                        msg = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {

                    }
                }

                if (msg.equals("")) {
                    //오류처리부분입니다
                    toastshow(getText(R.string.all_message1).toString());
                }


                try {
                    JSONObject jso = new JSONObject(msg);
                    JSONObject statjso = jso.getJSONObject("xidedu");
                    String imsg = statjso.getString("xmsg");
                    // "PsOk" is accepted alongside "Ok" as a successful login.
                    if (imsg.equals("Ok") || imsg.equals("PsOk")) {
                        Log.e("뉴로그인","성공");
                        // Only a re-login started by getstudenttime triggers a retry. Because that
                        // caller sets logouttime first, a second NoLogin within 60 s cannot loop
                        // back here.
                        if(Xidstory_main.blogin_gubun.equals("getstudenttime")){
                            getstudenttime();
                        }
                    }
                } catch (JSONException e){

                }


            }

            // A failed re-login is silent: no toast is shown and the pending fetch is not retried.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });


    }

}
