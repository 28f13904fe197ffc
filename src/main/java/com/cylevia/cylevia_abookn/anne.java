/*
 * Shows a screen with two buttons: one closes it, the other opens this app's details page in the
 * system settings, falling back to the general app list when that page cannot be opened.
 */
package com.cylevia.cylevia_abookn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class anne extends Activity {
	
	Button backbutton, homebutton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anne);
		
		backbutton = (Button) findViewById(R.id.backbutton);
		
		homebutton = (Button) findViewById(R.id.homebutton);
		homebutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				// Closes only this activity; no other screen is started.
				anne.this.finish();

			}
		});
		
		
		// Opens this app's details page in the system settings
		backbutton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View view) {
				PackageInfo packageInfo = null;
				try {
					// Looks up the app's own package; if NameNotFoundException occurs, packageInfo
					// stays null and the click does nothing.
					packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException ex) {
	    		}
	    		if (packageInfo == null) return;
			     String appPackageName = packageInfo.packageName;
	    		 try {
	    		     Intent appIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    		     appIntent.setData(Uri.parse("package:" + appPackageName));
	    		     startActivity(appIntent);
	    		 } catch (ActivityNotFoundException ex) {
	    		     // Reached when no activity handles the details-settings intent, so the
	    		     // broader application list opens instead.
	    		     final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
	    		     startActivity(intent);
	    		 }
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	

}
