package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.util.RsupApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: IntroActivity hands on to the screen its extras ask for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RsupApplication.class)
public class StartTest {
	private GatewayStandIn gateway;

	@Before
	public void startGateway() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new java.io.File("target/native").getAbsolutePath();
		gateway = new GatewayStandIn(0);
		gateway.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", "127.0.0.1:" + gateway.getPort()).putBoolean("ssl", false).commit();
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	/** Runs the main looper until the condition holds or 10 s pass. */
	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the confirm button of the shown app dialog whose text is the given one. */
	static void confirmDialog(String text) {
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			TextView description = dialog.findViewById(R.id.tvdesc);
			if (dialog.isShowing() && description != null && text.equals(description.getText().toString())) {
				dialog.findViewById(R.id.positive_text).performClick();
				return;
			}
		}
		throw new AssertionError("no dialog shows: " + text);
	}

	/** Opens the terms screen as the launcher does and waits until it shows the fetched terms. */
	private AgreeActivity openTerms() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class, next).setup().get();
		confirmDialog(agree.getString(R.string.data_charge_notice));
		final TextView terms = agree.findViewById(R.id.terms_textview);
		waitFor(() -> terms.getText().length() > 0);
		return agree;
	}

	@Test
	public void withoutExtrasTheTermsScreenShowsTheGatewaysTerms() throws Exception {
		AgreeActivity agree = openTerms();
		assertEquals(GatewayStandIn.TERMS_EN, ((TextView) agree.findViewById(R.id.terms_textview)).getText().toString());
		assertEquals("L1", gateway.requests().get(1).form.get("legalNoticeId"));
	}

	@Test
	public void theTermsAndPrivacyScreensShowTheirTexts() throws Exception {
		openTerms();
		TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
		assertEquals(GatewayStandIn.TERMS_EN, ((TextView) terms.findViewById(R.id.terms_textview)).getText().toString());
		PrivacyTermsActivity privacy = Robolectric.buildActivity(PrivacyTermsActivity.class).setup().get();
		assertEquals(GatewayStandIn.PRIVACY_EN, ((TextView) privacy.findViewById(R.id.terms_textview)).getText().toString());
	}

	@Test
	public void aConnectionCodeHandsOnToTheConnectScreen() throws Exception {
		Intent start = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort()).putExtra("conncode", "123456");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, start).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(AutoConnActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("123456", next.getStringExtra("conncode"));
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, next).setup().get();
		assertTrue(conn.findViewById(R.id.progcircle) != null);
		assertEquals("127.0.0.1:" + gateway.getPort(), conn.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", null));
	}
}
