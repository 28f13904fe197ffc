/*
 * Checks anne's two buttons. Back opens this app's page in the system settings and home closes the
 * screen. A second case covers devices whose settings have no such page.
 */
package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class anneTest {

	@Test
	public void settingsOpensTheDetailsPageAndHomeCloses() {
		anne activity = Robolectric.buildActivity(anne.class).setup().get();
		activity.findViewById(R.id.backbutton).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.cylevia.cylevia_abookn", intent.getDataString());

		activity.findViewById(R.id.homebutton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutADetailsPageSettingsOpensTheApplicationList() {
		// With checkActivities on, Robolectric throws when no activity resolves an intent, so the
		// details page counts as missing. Registering a settings activity for the application list
		// makes that the only target, and the test expects anne to fall back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName list = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
		IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(list);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(list, filter);

		anne activity = Robolectric.buildActivity(anne.class).setup().get();
		activity.findViewById(R.id.backbutton).performClick();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
