package com.raltetix.rs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.AgreeActivity;
import com.raltetix.rs.activity.edit.GatewayFixture;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.stub.gateway.GatewayStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check of a start from the launcher: the terms screen asks the gateway stand-in first.
 * A newer package it names is offered; confirmed, it is downloaded and checked under the digest
 * name that AppUtils.decodeString hands back undecoded, so the check fails (-1). Either way, and
 * when nothing is newer, the terms follow.
 */
public class UpdateTest extends GatewayFixture {
	private AgreeActivity agree;

	@Before
	public void freshStart() {
		KnownPackages.instance = null; // made anew for this test's screen, as on a fresh start
	}

	/** Starts as the launcher does, past the data charge notice, until the update check answered. */
	private void start() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		agree = Robolectric.buildActivity(AgreeActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		confirmDialog(agree.getString(R.string.data_charge_notice));
		waitFor(() -> gateway.requests().size() > 1 || shows(agree.getString(R.string.update_desc)));
		assertEquals("SupportApp/4/UpdateCheck", gateway.requests().get(0).path);
	}

	private static boolean shows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && text.equals(((TextView) dialog.findViewById(R.id.tvdesc)).getText().toString());
	}

	private boolean termsShown() throws Exception {
		TextView terms = agree.findViewById(R.id.terms_textview);
		waitFor(() -> terms.getText().length() > 0);
		return GatewayStandIn.TERMS_EN.equals(terms.getText().toString());
	}

	private boolean downloaded(String name) {
		for (GatewayStandIn.Request r : gateway.requests()) if (r.path.equals("update/" + name + ".apk")) return true;
		return false;
	}

	@Test
	public void aNewerPackageIsOfferedAndOnceConfirmedDownloadedAndFailsTheUndecodedDigestCheck() throws Exception {
		gateway.addPackage("com.raltetix.engine", 7, "engine package".getBytes("UTF-8"));
		start();
		confirmDialog(agree.getString(R.string.update_desc));
		assertTrue(termsShown());
		assertTrue(downloaded("com.raltetix.engine"));
		assertTrue(shows(ErrorCodeException.getErrorMessage(20002))); // the failed update is told
	}

	@Test
	public void aDeclinedUpdateIsNotDownloadedAndTheTermsFollow() throws Exception {
		gateway.addPackage("com.raltetix.engine", 7, "engine package".getBytes("UTF-8"));
		start();
		assertTrue(shows(agree.getString(R.string.update_desc)));
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_text).performClick();
		assertTrue(termsShown());
		assertFalse(downloaded("com.raltetix.engine"));
	}

	@Test
	public void withNothingNewerTheTermsFollowAtOnce() throws Exception {
		String self = app.getPackageName();
		int installed = (int) app.getPackageManager().getPackageInfo(self, 0).getLongVersionCode();
		gateway.addPackage(self, installed, "same version".getBytes("UTF-8"));
		start();
		assertTrue(termsShown());
		assertFalse(shows(agree.getString(R.string.update_desc)));
		assertFalse(downloaded(self));
	}
}
