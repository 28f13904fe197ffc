package com.cylevia.cylevia_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class loginActivityTest {

	@Test
	public void emptyFieldsGiveTheToast() {
		Xidstory_main.xidid = "";
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.idedit)).setText("20231234");
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("아이디와 비밀번호를 입력하세요", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
