package com.raltetix.rs.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.raltetix.core.CoreVariables;
import com.raltetix.rs.activity.edit.view.FloatingView;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.logcat.LogReader;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.DumpStateService;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.stub.gateway.Relay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Files on the engine's ftp channel during a session, either way, and their bytes on the floating data bar. */
public class FileTransferTest extends SessionFixture {
	@After
	public void stop() {
		CoreVariables.fileTransferAgreeOption = false;
		CoreVariables.adbDumpStateOption = false;
	}

	/** A figure of the floating data bar, as the engine's traffic statistics last gave it. */
	private static String dataUsed(int id) {
		View bar = ReflectionHelpers.getStaticField(FloatingView.class, "dataView");
		return ((TextView) bar.findViewById(id)).getText().toString();
	}

	@Test
	public void theSupportersFileIsWrittenToTheDownloads() throws Exception {
		startSession(gateway.addCode("123456"));
		CoreVariables.fileTransferAgreeOption = true;
		waitFor(() -> dataUsed(R.id.receive_data_used).equals("0 B"));
		relay.sendFtp(209, 60, "notes.txt".getBytes("UTF-16LE"));
		relay.sendFtp(209, 61, "first part, ".getBytes("UTF-8"));
		relay.sendFtp(209, 61, "second part".getBytes("UTF-8"));
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
		waitFor(() -> file.length() == 23);
		assertEquals("first part, second part", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// The three frames the engine carried: 4 + 6 + 18, 4 + 6 + 12 and 4 + 6 + 11 bytes.
		waitFor(() -> dataUsed(R.id.receive_data_used).equals("71 B"));
		assertEquals("71 B", dataUsed(R.id.receive_data_used));
		assertEquals("notes.txt", AgentService.transferName);
		// The gateway asks for the user's consent to transfers: the prompt opens.
		Intent prompt = nextStarted(ApplicationLockActivity.class, true);
		assertEquals("ftp", prompt.getStringExtra("type"));
		assertEquals(2, prompt.getIntExtra("ftptype", 0));
	}

	/** The gateway's dumpstate option: at the session's start the dumpstate is made and sent. */
	@Test
	public void theDumpstateTheGatewayAsksForGoesToTheSupporter() throws Exception {
		GatewayStandIn.Session session = gateway.addCode("123456");
		session.fields.put("ConfigOption", String.valueOf(0x800000000L)); // option bit 35
		startSession(session);
		waitFor(() -> dataUsed(R.id.send_data_used).equals("0 B"));
		Intent dump = nextStarted(DumpStateService.class, false);
		assertNotNull(dump);
		Robolectric.buildService(DumpStateService.class, dump).create().startCommand(0, 1);
		Intent[] upload = new Intent[1];
		waitFor(() -> (upload[0] = nextStarted(AgentService.class, false)) != null && "upload".equals(upload[0].getStringExtra("type")));
		Robolectric.buildService(AgentService.class, upload[0]).create().startCommand(0, 1);
		Relay.Packet[] name = new Relay.Packet[1];
		waitFor(() -> (name[0] = relay.takeFtp(209, 60, 1)) != null);
		assertEquals(LogReader.dumpFileName, name[0].text());
		File file = new File(Environment.getExternalStorageDirectory(), "dumpstate/" + LogReader.dumpFileName);
		assertArrayEquals(Files.readAllBytes(file.toPath()), relay.takeFtp(209, 61, 10000).payload);
		waitFor(() -> !dataUsed(R.id.send_data_used).equals("0 B"));
		assertTrue(!dataUsed(R.id.send_data_used).equals("0 B"));
	}
}
