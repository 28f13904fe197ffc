/*
 * Signs the student in. The typed id and password, or the saved ones in prelogin mode, go with
 * device details in one encrypted JSON field to rb_login.php. An accepted reply saves the login
 * through XidPreference, reloads the shared fields on Xidstory_main and closes the screen. The
 * cookie store made for the request is kept in Xidstory_main.myCookieStoremain, so the session
 * cookie the server sets is the one later requests carry.
 */
package com.cylevia.cylevia_abookn;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class loginActivity extends Activity {

	EditText idedit, passedit;
	Button loginbutton;
	kisa shinc;
	XidPreference xidpref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		shinc = new kisa();
		xidpref = new XidPreference(this);
		// Loads the saved values into Xidstory_main's fields first, so the boxes below can be
		// prefilled and the prelogin branch has an id and password to use.
		xidpref.get_main_value();

		idedit = (EditText) findViewById(R.id.idedit);
		passedit = (EditText) findViewById(R.id.passedit);
		loginbutton = (Button) findViewById(R.id.loginbutton);
		idedit.setText(Xidstory_main.xidid);
		passedit.setText(Xidstory_main.xidpass);

		loginbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				String id = idedit.getText().toString().trim();
				String pass = passedit.getText().toString();
				// The id is trimmed but the password is not, so spaces in a password are sent as
				// typed.
				if (id.equals("") || pass.equals("")) {
					Toast.makeText(loginActivity.this, "아이디와 비밀번호를 입력하세요", Toast.LENGTH_SHORT).show();
					return;
				}
				login(id, pass);
			}
		});

		// The attendance screen sends "prelogin" when the server has lost the session.
		if ("prelogin".equals(getIntent().getStringExtra("mode")) && !Xidstory_main.xidid.equals("")) {
			// This runs after the button listener is set, and only when an id is saved; otherwise
			// the screen simply waits for input.
			login(Xidstory_main.xidid, Xidstory_main.xidpass);
		}
	}

	public void login(final String id, final String pass) {
		final String did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String result = "";
		JSONObject jso = new JSONObject();
		try {
			jso.put("duser_id", id);
			// The password is URL-encoded inside the JSON before the whole object is encrypted.
			jso.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));
			jso.put("device_id", did);
			jso.put("device_gubun", "Android");
			jso.put("mac_id", Xidstory_main.mac_id);
			String strnewmacname = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
			// The 40-character limit counts the encoded text. One Korean syllable encodes to nine
			// characters, so four syllables (36) fit and a fifth would be cut.
			jso.put("mac_name", strnewmacname.length() > 40 ? strnewmacname.substring(0, 40) : strnewmacname);
			String pkversion = "";
			try {
				PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				pkversion = packageinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			// With no version name, this field begins with "-".
			jso.put("receive", pkversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
			result = shinc.sencrypt(jso.toString());
		} catch (JSONException | UnsupportedEncodingException e) {
		}

		// If building or encrypting the JSON failed, result is still "", and the request goes out
		// with an empty key.
		RequestParams params = new RequestParams();
		params.put("key", result);

		AsyncHttpClient client = new AsyncHttpClient();
		// Each login replaces the shared store with a new one, which then receives the session
		// cookie from this reply.
		Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);

		client.post(Xidstory_main.MainURL(getApplicationContext(), "rb_login.php"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// If the reply does not decrypt, sdecrypt gives "" and the JSON parse throws;
					// a reply without xidedu also throws. Both cases reach the general message
					// below.
					JSONObject statjso = new JSONObject(shinc.sdecrypt(new String(responseBody))).getJSONObject("xidedu");
					String xmsg = statjso.getString("xmsg");
					// Both "Ok" and "PsOk" count as an accepted login.
					if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {
						xidpref.put_main_value(id, pass, statjso.optString("name"), did, statjso.optString("sgubun"),
								statjso.optString("deptname"), Xidstory_main.mac_id, Xidstory_main.mac_name);
						// Reloading makes the static fields match what was just saved, including
						// the student type parsed from sgubun.
						xidpref.get_main_value();
						finish();
					} else {
						Toast.makeText(loginActivity.this, "아이디 또는 비밀번호가 맞지 않습니다.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException | UnsupportedEncodingException e) {
					Toast.makeText(loginActivity.this, getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(loginActivity.this, getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
