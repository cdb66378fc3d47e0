package com.raltetix.rs.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.raltetix.core.CoreVariables;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.logcat.LogReader;
import com.raltetix.rs.service.AgentService;
import com.raltetix.stub.gateway.Relay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** Files on the engine's ftp channel during a session, either way. */
public class FileTransferTest extends SessionFixture {
	@Before
	public void connect() throws Exception {
		startSession(gateway.addCode("123456"));
	}

	@After
	public void stop() {
		CoreVariables.fileTransferAgreeOption = false;
	}

	@Test
	public void theSupportersFileIsWrittenToTheDownloads() throws Exception {
		CoreVariables.fileTransferAgreeOption = true;
		relay.sendFtp(209, 60, "notes.txt".getBytes("UTF-16LE"));
		relay.sendFtp(209, 61, "first part, ".getBytes("UTF-8"));
		relay.sendFtp(209, 61, "second part".getBytes("UTF-8"));
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
		waitFor(() -> file.length() == 23);
		assertEquals("first part, second part", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertEquals("notes.txt", AgentService.transferName);
		// The gateway asks for the user's consent to transfers: the prompt opens.
		Intent prompt = nextStarted(ApplicationLockActivity.class, true);
		assertEquals("ftp", prompt.getStringExtra("type"));
		assertEquals(2, prompt.getIntExtra("ftptype", 0));
	}

	@Test
	public void theDumpFileGoesToTheSupporter() throws Exception {
		LogReader.dumpFileName = "dumpstate(1).txt";
		File file = new File(Environment.getExternalStorageDirectory(), "dumpstate/" + LogReader.dumpFileName);
		file.getParentFile().mkdirs();
		byte[] content = new byte[40000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		Files.write(file.toPath(), content);
		AppUtils.onDumpFileCreated();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent start = nextStarted(AgentService.class, false);
		while (start != null && !"upload".equals(start.getStringExtra("type"))) {
			start = nextStarted(AgentService.class, false);
		}
		Robolectric.buildService(AgentService.class, start).create().startCommand(0, 1);
		// The upload handler runs on the main looper.
		Relay.Packet[] name = new Relay.Packet[1];
		waitFor(() -> (name[0] = relay.takeFtp(209, 60, 1)) != null);
		assertEquals(LogReader.dumpFileName, name[0].text());
		byte[] first = relay.takeFtp(209, 61, 10000).payload, second = relay.takeFtp(209, 61, 10000).payload;
		byte[] received = new byte[first.length + second.length];
		System.arraycopy(first, 0, received, 0, first.length);
		System.arraycopy(second, 0, received, first.length, second.length);
		assertArrayEquals(content, received);
	}
}
