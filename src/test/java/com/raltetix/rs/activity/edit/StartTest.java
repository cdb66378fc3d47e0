package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.stub.gateway.GatewayStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: IntroActivity hands on to the screen its extras ask for. */
public class StartTest extends GatewayFixture {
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
		assertEquals("L1", gateway.requests().get(2).form.get("legalNoticeId")); // after the update check and the locales
	}

	@Test
	public void theTermsAndPrivacyScreensShowTheirTexts() throws Exception {
		openTerms();
		TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
		assertEquals(GatewayStandIn.TERMS_EN, ((TextView) terms.findViewById(R.id.terms_textview)).getText().toString());
		PrivacyTermsActivity privacy = Robolectric.buildActivity(PrivacyTermsActivity.class).setup().get();
		assertEquals(GatewayStandIn.PRIVACY_EN, ((TextView) privacy.findViewById(R.id.terms_textview)).getText().toString());
	}

	/** A help request still pending (help mode, no reconnect): the window list opens, and no other screen. */
	@Test
	public void aPendingHelpRequestOpensTheWindowListAlone() {
		com.raltetix.app.AppState.helpMode = true;
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(WindowIntroActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(intro).getNextStartedActivity());
		assertTrue(intro.isFinishing());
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
