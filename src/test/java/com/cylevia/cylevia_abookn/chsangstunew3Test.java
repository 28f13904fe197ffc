package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class chsangstunew3Test {

	static String text(chsangstunew3 activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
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
		Timetable.move(Timetable.hhmm(2));
		chsangstunew3 activity = Timetable.open(intent);

		assertFalse(activity.findViewById(R.id.pbutton).isEnabled());
		assertFalse(activity.findViewById(R.id.messageedit).isEnabled());
		assertEquals(activity.getString(R.string.chmsg_str14), text(activity, R.id.memtexta2));
	}

	@Test
	public void noNumberOrAReservedOneAsksForTheNumber() {
		Timetable.add("101", "CS101-01", "3", "0000", "2359");
		chsangstunew3 activity = Timetable.open(Timetable.launch());
		for (String number : new String[] {"", "0", "1"}) {
			ShadowToast.reset();
			((EditText) activity.findViewById(R.id.messageedit)).setText(number);
			activity.findViewById(R.id.pbutton).performClick();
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
}
