package com.raltetix.rs.download;

import com.raltetix.rs.activity.edit.GatewayFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltetix.stub.gateway.GatewayStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The update check against the gateway stand-in: a newer package it names is downloaded and checked
 * under the digest name that AppUtils.decodeString hands back undecoded, so the check fails (-1).
 */
public class UpdateTest extends GatewayFixture {
	private Activity activity;
	private final List<Integer> results = new CopyOnWriteArrayList<Integer>();

	@Before
	public void openScreen() throws Exception {
		KnownPackages.instance = null; // made anew for this test's screen, as on a fresh start
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}


	private boolean downloaded(String name) {
		for (GatewayStandIn.Request r : gateway.requests()) if (r.path.equals("update/" + name + ".apk")) return true;
		return false;
	}

	@Test
	public void aNewerPackageIsDownloadedAndFailsTheUndecodedDigestCheck() throws Exception {
		gateway.addPackage("com.raltetix.engine", 7, "engine package".getBytes("UTF-8"));
		KnownPackages.checkUpdate(activity, results::add);
		waitFor(() -> !results.isEmpty());
		assertEquals(Integer.valueOf(1), results.get(0)); // an update is available
		assertEquals("SupportApp/4/UpdateCheck", gateway.requests().get(0).path);

		KnownPackages.startUpdate(activity); // the user confirmed the update
		waitFor(() -> results.size() > 1);
		assertTrue(downloaded("com.raltetix.engine"));
		assertEquals(Integer.valueOf(-1), results.get(1));
	}

	@Test
	public void aPackageNotNewerThanInstalledIsNotDownloaded() throws Exception {
		String self = activity.getPackageName();
		int installed = (int) activity.getPackageManager().getPackageInfo(self, 0).getLongVersionCode();
		gateway.addPackage(self, installed, "same version".getBytes("UTF-8"));
		KnownPackages.checkUpdate(activity, results::add);
		waitFor(() -> !results.isEmpty());
		assertEquals(Integer.valueOf(0), results.get(0)); // all up to date

		KnownPackages.startUpdate(activity);
		Thread.sleep(500);
		assertFalse(downloaded(self));
		assertEquals(1, results.size());
	}
}
