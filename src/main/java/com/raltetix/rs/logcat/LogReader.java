/*
 * Runs logcat by one of three routes and turns its "-v time" output into filtered LogEntry
 * objects, then packs a chosen slice of them into length-prefixed UTF-16LE byte chunks. The routes
 * are a process spawned directly, a command sent to the engine that answers through a callback,
 * and a file descriptor opened by the engine. readLogBytes builds the logcat command, starts a
 * LogFetchTask thread and waits on this object's monitor for up to ten seconds, then serializes
 * whatever the entries list holds. readEntries opens the reader lazily through openLogReader and
 * keeps it open across calls when a capped read stops early. The reader, logCommand and entries
 * are per instance, while outputChunks, receivedData and activity are static and shared by every
 * instance.
 */
package com.raltetix.rs.logcat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.ByteEncoder;
import com.raltetix.rs.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class LogReader {
	/**
	 * Set by dumpState to "dumpstate(" plus a 14-digit yyyyMMddHHmmss stamp plus ").txt", then
	 * sent to the engine.
	 */
	public static String dumpFileName;
	/**
	 * Non-null only between a read that stopped at MAX_CHARS and its continuation. While it is
	 * set, readLogBytes keeps the previous logCommand and isReading reports true.
	 */
	private BufferedReader reader;
	/**
	 * Static buffers reused by every call and returned directly, so a caller's result is
	 * overwritten by the next readLogBytes. The outer array is only ever grown, so it can be
	 * longer than getChunkCount().
	 */
	private static byte outputChunks[][];
	/**
	 * Cleared by readLogViaCallback before sending the command and then polled until it becomes
	 * non-null.
	 */
	static byte[] receivedData = null;
	private final int MODE_FIRST_500 = 0;
	// STATIC_RESOURCE
	static final String CLOG_LEVEL_KEY = "clog_level";
	static final String TAG_FILTER_KEY = "tag_filter";
	static final String PID_FILTER_KEY = "pid_filter";
	private static final String TAG = "LogInfo";
	/**
	 * Bits tested against filterLevels in parseLogLine. For example a mask of 24 (WARN | ERROR)
	 * keeps only W and E lines, and letters outside V/D/I/W/E/F/S need FLAG_NONE.
	 */
	private static final int FLAG_VERBOSE = 1;
	private static final int FLAG_DEBUG = 2;
	private static final int FLAG_INFO = 4;
	private static final int FLAG_WARN = 8;
	private static final int FLAG_ERROR = 16;
	private static final int FLAG_ASSERT = 32;
	private static final int FLAG_SILENT = 64;
	private static final int FLAG_NONE = 128;
	/**
	 * Static, so each new LogReader replaces the Activity used by hasReadLogsPermission for all
	 * instances.
	 */
	static Activity activity;
	private final int MODE_FIRST_1000 = 1;
	private final int MODE_LAST_500 = 2;
	private final int MODE_LAST_1000 = 3;
	/**
	 * Limit on the summed line lengths (newlines excluded) read in one readEntries call for modes
	 * other than 0 to 3.
	 */
	private final int MAX_CHARS = 500000;

	private String logCommand;
	ArrayList entries = new ArrayList();
	private ArrayList chunks = new ArrayList();
	private int chunkCount = 0;

	public LogReader(Activity _activity) {
		activity = _activity;
	}

	/**
	 * Returns null when no entries exist after the wait. Otherwise each chunk is a 4-byte
	 * ByteEncoder length, the UTF-16LE text and two zero bytes. For example a 3-character chunk
	 * gives 6 text bytes, a 12-byte array and a header value of 8.
	 */
	public final byte[][] readLogBytes(int logType, int logLength) {
		byte[][] logbytes = null;

		try {
			Logger.debug(TAG, "logType : " + logType + ", logLength : "
					+ logLength);

			chunks.clear();
			entries.clear();

			// An open reader means an earlier capped read is being continued, so the command is
			// left as it was.
			if (this.reader == null) {
				// Without READ_LOGS and in service mode, logcat writes through -f into temp.log
				// under the engine's package data directory instead of standard output.
				if (!hasReadLogsPermission()
						&& EngineBinder.peekInstance() != null
						&& EngineBinder.peekInstance().isServiceMode()) {

					String packageName = EngineBinder.peekInstance()
							.getPackageName();

					// logLength 0 to 5 use a fixed dump command. Other values reuse EngineHost's
					// adb command with every "adb " removed: "adb logcat -b main" becomes
					// "/system/bin/logcat -b main -f /data/data/<pkg>/temp.log -v time -d".
					if (logLength <= 5 && logLength >= 0) {
						this.logCommand = "/system/bin/logcat -f /data/data/"
								+ packageName + "/temp.log -d -v time";
					} else {
						this.logCommand = EngineHost.getAdbCommand().toString();
						this.logCommand = this.logCommand.replace("adb ", "");
						// Without this check a command that already holds the full path would turn
						// into "/system/bin//system/bin/logcat".
						if (!this.logCommand.contains("/system/bin/logcat")) {
							this.logCommand = this.logCommand.replace("logcat",
									"/system/bin/logcat");
						}
						this.logCommand = this.logCommand + " -f /data/data/"
								+ packageName + "/temp.log -v time -d";
						Logger.debug(TAG, "adbCommand : " + this.logCommand);

					}

				} else {
					if (logLength <= 5 && logLength >= 0) {
						this.logCommand = "logcat -d -v time";
					} else {
						this.logCommand = EngineHost.getAdbCommand().toString();
						this.logCommand = this.logCommand.replace("adb ", "");
						this.logCommand = this.logCommand + " -v time" + " -d";
						Logger.debug(TAG, "adbCommand : " + this.logCommand);
					}
				}
			}
			// implement logcat Task.
			Thread thread = new Thread(new LogFetchTask(this, logType,
					logLength));
			thread.start();

			// The timed wait returns on a notify or after ten seconds. The task thread is not
			// joined, so entries is read in whatever state it has reached.
			synchronized (this) {
				try {
					wait(1000 * 10);
				} catch (InterruptedException e) {
					Logger.error(TAG, Log.getStackTraceString(e));
					notify();
				}
			}

			int count = 0;
			if (entries != null && entries.size() != 0) {
				count = entries.size();
				Logger.debug(TAG, "logcat_count : " + count);
			} else {
				return null;
			}

			StringBuilder wholeLog = new StringBuilder();
			// 0 takes the first 500 entries, 1 the first 1000, 2 the last 500 and 3 the last 1000.
			// Any other value, including 4 and 5, takes all entries.
			switch (logLength) {
			case 0:
				appendFirst500Entries(wholeLog, count);
				break;
			case 1:
				appendFirst1000Entries(wholeLog, count);
				break;
			case 2:
				appendLast500Entries(wholeLog, count);
				break;
			case 3:
				appendLast1000Entries(wholeLog, count);
				break;
			default:
				appendAllEntries(wholeLog, count);
				break;
			}
			entries.clear();

			// Drops the "&&" separator that appendEntry adds after the last entry, so the text
			// ends with that entry's detail.
			if (wholeLog.lastIndexOf("&&") >= wholeLog.length() - 3) {
				wholeLog.replace(wholeLog.lastIndexOf("&&"), wholeLog.length(),
						"");
			}

			// Splits the text into 50000-character pieces: 120000 characters give chunks of 50000,
			// 50000 and 20000, so chunkCount is 3.
			while (wholeLog.length() > 50000) {
				chunks.add(wholeLog.substring(0, 50000));
				wholeLog.delete(0, 50000);
			}
			if (wholeLog.length() > 0) {
				chunks.add(wholeLog.toString());
				wholeLog.delete(0, wholeLog.length() - 1);
			}
			chunkCount = chunks.size();

			// allocate
			if (outputChunks == null) {
				outputChunks = new byte[chunkCount][];
			} else if (outputChunks.length < chunkCount) {
				for (int i = 0; i < outputChunks.length; i++) {
					outputChunks[i] = null;
				}
				outputChunks = null;
				outputChunks = new byte[chunkCount][];
			}
			byte[] zerobuf = new byte[2];
			int length = 0;
			for (int i = 0; i < chunkCount; i++) {
				// Each character in the Basic Multilingual Plane takes 2 bytes, so a full
				// 50000-character chunk becomes 100000 bytes in a 100006-byte buffer.
				byte[] data = ((String) chunks.get(i)).getBytes("UTF-16LE");
				length = data.length;
				if (outputChunks[i] == null) {
					outputChunks[i] = new byte[length + 4 + 2];
				} else if (outputChunks[i].length < length + 4 + 2) {
					outputChunks[i] = null;
					outputChunks[i] = new byte[length + 4 + 2];
				} else {
					// A reused buffer may be longer than the new payload, so it is zeroed to clear
					// bytes left from an earlier, longer chunk.
					Arrays.fill(outputChunks[i], (byte) 0);
				}
				// The stored length counts the text and the 2-byte terminator but not the 4-byte
				// header itself.
				System.arraycopy(ByteEncoder.toBytes(length + 2), 0,
						outputChunks[i], 0, 4);
				System.arraycopy(data, 0, outputChunks[i], 4, length);
				System.arraycopy(zerobuf, 0, outputChunks[i], (length + 4),
						zerobuf.length);
			}

			logbytes = outputChunks;
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, Log.getStackTraceString(e));
			logbytes = null;
		} catch (Error e) {
			Logger.error(TAG, Log.getStackTraceString(e));
			logbytes = null;
		}

		return logbytes;
	}

	private void appendFirst500Entries(StringBuilder builder, int count) {
		int index;
		// Caps at 500, or takes all entries when there are fewer.
		if (count > 500) {
			index = 500;
		}
		else {
			index = count;
		}

		for (int i = 0; i < index; i++) {
			appendEntry(builder, (LogEntry) entries.get(i));
		}
	}

	private void appendFirst1000Entries(StringBuilder builder, int count) {
		int index;
		if (count > 1000) {
			index = 1000;
		}
		else {
			index = count;
		}

		for (int i = 0; i < index; i++) {
			appendEntry(builder, (LogEntry) entries.get(i));
		}
	}

	private void appendLast500Entries(StringBuilder builder, int count) {
		int index;
		if (count > 500) {
			// Starts 500 from the end: with 1200 entries this appends indices 700 to 1199 in
			// order.
			index = count - 500;

			for (int i = index; i < count; i++) {
				appendEntry(builder, (LogEntry) entries.get(i));
			}
		} else {
			for (int i = 0; i < count; i++) {
				appendEntry(builder, (LogEntry) entries.get(i));
			}
		}
	}

	private void appendLast1000Entries(StringBuilder builder, int count) {
		int index;
		// With 1500 entries this appends indices 500 to 1499; with 1000 or fewer it appends all of
		// them.
		if (count > 1000) {
			index = count - 1000;

			for (int i = index; i < count; i++) {
				appendEntry(builder, (LogEntry) entries.get(i));
			}
		} else {
			for (int i = 0; i < count; i++) {
				appendEntry(builder, (LogEntry) entries.get(i));
			}
		}
	}

	private void appendAllEntries(StringBuilder builder, int count) {
		for (int i = 0; i < count; i++) {
			appendEntry(builder, (LogEntry) entries.get(i));
		}
	}

	/**
	 * Writes "LEVEL&/<timestamp> tag(pid)detail&&". The "&/" and "&&" separators are what
	 * readLogBytes trims at the end.
	 */
	private static final StringBuilder appendEntry(StringBuilder sbe,
			LogEntry entry) {
		sbe.append(entry.levelName).append("&/").append(entry.timestamp)
				.append(" ").append(entry.tag).append("(").append(entry.pid)
				.append(")").append(entry.getDetail()).append("&&");

		return sbe;
	}

	@SuppressWarnings("unused")
	private static final StringBuilder appendEntryDetailed(StringBuilder sbe,
			LogEntry entry) {
		sbe.append(entry.timestamp).append("  ").append(entry.levelName)
				.append("  ").append(entry.tag).append("(").append(entry.pid)
				.append(")\r\n").append(entry.getDetail()).append("\r\n\r\n\r\n");

		return sbe;
	}

	@SuppressWarnings("unused")
	private static final StringBuilder appendEntryCompact(StringBuilder sbe,
			LogEntry entry) {
		sbe.append(entry.levelName).append("&/").append(entry.timestamp)
				.append(" ").append(entry.tag).append("(").append(entry.pid)
				.append(")").append(entry.getDetail()).append("&&");

		return sbe;
	}

	private void startLogcatAndWait(int logType, int logLength) {

		if (this.reader == null) {

			if (!hasReadLogsPermission()
					&& EngineBinder.peekInstance() != null
					&& EngineBinder.peekInstance().isServiceMode()) {

				String packageName = EngineBinder.peekInstance()
						.getPackageName();

				if (logLength <= 5 && logLength >= 0) {
					this.logCommand = "/system/bin/logcat -f /data/data/"
							+ packageName + "/temp.log -d -v time";
				} else {
					this.logCommand = EngineHost.getAdbCommand().toString();
					this.logCommand = this.logCommand.replace("adb ", "");
					if (!this.logCommand.contains("/system/bin/logcat")) {
						this.logCommand = this.logCommand.replace("logcat",
								"/system/bin/logcat");
					}
					this.logCommand = this.logCommand + " -f /data/data/"
							+ packageName + "/temp.log -v time -d";
					Logger.debug(TAG, "adbCommand : " + this.logCommand);
				}

			} else {
				if (logLength <= 5 && logLength >= 0) {
					this.logCommand = "logcat -d -v time";
				} else {
					this.logCommand = EngineHost.getAdbCommand().toString();
					this.logCommand = this.logCommand.replace("adb ", "");
					this.logCommand = this.logCommand + " -v time" + " -d";
					Logger.debug(TAG, "adbCommand : " + this.logCommand);
				}
			}
		}
		// implement logcat Task.
		Thread thread = new Thread(new LogFetchTask(this, logType, logLength));
		thread.start();

		synchronized (this) {
			try {
				wait(1000 * 10);
			} catch (InterruptedException e) {
				Logger.error(TAG, Log.getStackTraceString(e));
				notify();
			}
		}
	}

	/**
	 * Runtime.exec splits the command on whitespace. Only standard output is wrapped with a 32 KB
	 * buffer, and null is returned if exec throws.
	 */
	private static BufferedReader execLogcat(String logCommand) {
		BufferedReader bufferedReader = null;
		Process process = null;

		try {
			process = Runtime.getRuntime().exec(logCommand);
			bufferedReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()), 32768);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bufferedReader;
	}

	/**
	 * Polls every 20 ms while the counter runs from 0 to 150, giving 151 sleeps (about 3 seconds),
	 * and returns null if nothing arrived.
	 */
	private static BufferedReader readLogViaCallback(String logCommand) {

		receivedData = null;

		EngineBinder.peekInstance().sendPayload(logCommand,
				new LogDataCallback());
		// wait for the callback to deliver the log data
		int timeout = 0;
		while ((receivedData == null) && (timeout <= 150)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			timeout++;
		}

		if (receivedData != null) {
			return new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(receivedData)), 32768);
		} else {
			return null;
		}
	}

	/**
	 * The engine first runs a remove of the previous temp.log, then opens a descriptor for the
	 * logcat command itself.
	 */
	private static BufferedReader readLogViaDescriptor(String logCommand) {
		String packageName = EngineBinder.peekInstance().getPackageName();
		EngineBinder.peekInstance().openDescriptor(
				"/system/bin/rm /data/data/" + packageName + "/temp.log");
		ParcelFileDescriptor fd = EngineBinder.peekInstance()
				.openDescriptor(logCommand);
		ParcelFileDescriptor.AutoCloseInputStream fdis = new ParcelFileDescriptor.AutoCloseInputStream(
				fd);
		InputStreamReader isr = new InputStreamReader(fdis);
		return new BufferedReader(isr);
	}

	private static boolean hasReadLogsPermission() {
		if (activity.checkCallingOrSelfPermission("android.permission.READ_LOGS") != PackageManager.PERMISSION_GRANTED) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reconnect mode is checked before service mode. A caller holding READ_LOGS, or with no engine
	 * instance, always runs logcat itself.
	 */
	private static BufferedReader openLogReader(String logCommand) {
		BufferedReader result = null;

		// Re-connect app
		if (!hasReadLogsPermission() && EngineBinder.peekInstance() != null
				&& EngineBinder.peekInstance().isReconnectMode()) {
			Logger.debug(TAG, "Logcat_type : re");
			result = readLogViaCallback(logCommand);
		}
		// Service mode
		else if (!hasReadLogsPermission()
				&& EngineBinder.peekInstance() != null
				&& EngineBinder.peekInstance().isServiceMode()) {
			Logger.debug(TAG, "Logcat_type : se");
			result = readLogViaDescriptor(logCommand);
		}
		// startSelf
		else {
			Logger.debug(TAG, "Logcat_type : self");
			result = execLogcat(logCommand);
		}

		return result;
	}

	/**
	 * Maps clogLevel to a logcat filterspec appended to logCommand: Log.WARN turns "logcat -d -v
	 * time" into "logcat -d -v time *:W". Log.ASSERT maps to F, and unknown values map to V.
	 */
	final ArrayList readEntries(int clogLevel, String filterTag,
			int filterPid, int filterLevels, int mode) {

		String line = null;
		try {

			if (reader == null) {
				String clog_command = "";
				switch (clogLevel) {
				case Log.ERROR:
					clog_command += (" *:E");
					break;
				case Log.WARN:
					clog_command += (" *:W");
					break;
				case Log.INFO:
					clog_command += (" *:I");
					break;
				case Log.DEBUG:
					clog_command += (" *:D");
					break;
				case Log.ASSERT:
					clog_command += (" *:F");
					break;
				default:
					clog_command += (" *:V");
					break;
				}

				clog_command = logCommand + clog_command;
				reader = openLogReader(clog_command);
			}
			// Tags are matched case-insensitively, so the filter is lowercased on every call.
			if (filterTag != null) {
				filterTag = filterTag.toLowerCase();
			}

			int bytesRead = 0;
			boolean isCustom = isCustomMode(mode);
			if (isCustom) {
				// The limit is checked before each read, so the last line can overshoot it. At
				// 499990 characters a 100-character line is still added, the total becomes 500090
				// and the loop stops with line non-null, which leaves the reader open.
				while (bytesRead < MAX_CHARS && (line = reader.readLine()) != null) {
					bytesRead += line.length();
					LogEntry entry = parseLogLine(line, filterTag, filterPid,
							filterLevels);
					if (entry != null)
						entries.add(entry);
				}
			} else {
				while ((line = reader.readLine()) != null) {
					LogEntry entry = parseLogLine(line, filterTag, filterPid,
							filterLevels);
					if (entry != null)
						entries.add(entry);
				}
			}

			return entries;
		} catch (Exception e) {
			// Clearing line makes the finally block close the reader, and the engine host is sent
			// packet 231 with value 32 to signal the failure.
			line = null;
			Logger.error(TAG, Log.getStackTraceString(e));
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 32);
			return null;
		} catch (Error e) {
			line = null;
			Logger.error(TAG, Log.getStackTraceString(e));
			EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 32);
			return null;
		} finally {
			// a reader stopped at the size limit stays open for the next call
			if (reader != null && line == null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.error(TAG, Log.getStackTraceString(e));
				}
				reader = null;
			}

		}
	}

	private LogEntry parseLogLine(String line, String filterTag,
			int filterPid, int filterLevels) {

		// Skips logcat's "--------" buffer separator lines.
		if (line.startsWith("--------")) {
			return null;
		}
		// The two spaces bound the date and time, the slash follows the level letter, and "):"
		// closes the pid. Taking the last '(' before "):" lets a tag contain '(' while still
		// finding the pid's bracket.
		int first_space_pos = line.indexOf(' ');
		int second_space_pos = line.indexOf(' ', first_space_pos + 1);
		int slash_pos = line.indexOf('/', second_space_pos + 1);
		int colon_pos = line.indexOf("):");
		int paren_begin_pos = line.lastIndexOf('(', colon_pos);

		if (first_space_pos == -1 || second_space_pos == -1 || slash_pos == -1
				|| colon_pos == -1 || paren_begin_pos == -1) {
			return null;
		}

		try {
			// A mask of 0 accepts every level; otherwise the bit matching the letter before the
			// slash must be set.
			if (filterLevels != 0) {
				switch (line.charAt(slash_pos - 1)) {
				case 'D':
					if ((filterLevels & FLAG_DEBUG) <= 0) {
						return null;
					}
					break;
				case 'E':
					if ((filterLevels & FLAG_ERROR) <= 0) {
						return null;
					}
					break;
				case 'W':
					if ((filterLevels & FLAG_WARN) <= 0) {
						return null;
					}
					break;
				case 'I':
					if ((filterLevels & FLAG_INFO) <= 0) {
						return null;
					}
					break;
				case 'S':
					if ((filterLevels & FLAG_SILENT) <= 0) {
						return null;
					}
					break;
				case 'F':
					if ((filterLevels & FLAG_ASSERT) <= 0) {
						return null;
					}
					break;
				case 'V':
					if ((filterLevels & FLAG_VERBOSE) <= 0) {
						return null;
					}
					break;
				default:
					if ((filterLevels & FLAG_NONE) <= 0) {
						return null;
					}
					break;
				}
			}

			// A pid that is not a number throws, which the catch below turns into a null entry.
			int pid = Integer.parseInt(line
					.substring(paren_begin_pos + 1, colon_pos).trim());

			// A filterPid of 0 accepts every process.
			if (filterPid != 0 && filterPid != pid) {
				return null;
			}

			// The tag keeps any padding before '(', because it is not trimmed.
			String tag = line.substring(slash_pos + 1, paren_begin_pos);

			// Substring match, case-insensitive because readEntries lowercases filterTag.
			if (filterTag != null && !tag.toLowerCase().contains(filterTag)) {
				return null;
			}

			LogEntry entry = new LogEntry(this);
			entry.tag = tag;
			entry.pid = pid;
			// Keeps the date and time, up to the second space.
			entry.timestamp = line.substring(0, second_space_pos);
			entry.levelChar = line.charAt(slash_pos - 1);

			switch (entry.levelChar) {
			case 'D':
				entry.levelName = "DEBUG";
				break;
			case 'E':
				entry.levelName = "ERROR";
				break;
			case 'W':
				entry.levelName = "WARN";
				break;
			case 'I':
				entry.levelName = "INFO";
				break;
			case 'S':
				entry.levelName = "SILENT";
				break;
			case 'F':
				entry.levelName = "ASSERT";
				break;
			case 'V':
				entry.levelName = "VERBOSE";
				break;
			default:
				entry.levelName = "NONE";
				break;
			}

			// Skips the two characters "):" and trims the message.
			entry.message = line.substring(colon_pos + 2).trim();

			return entry;
		} catch (Exception e) {
			Logger.error(TAG, e.getLocalizedMessage());
		}

		return null;
	}

	@SuppressWarnings("unused")
	private static String formatEntryHeader(LogEntry entry) {
		return "<" + entry.levelChar + "> "
				+ ((entry.timestamp == null) ? "" : "[" + entry.timestamp + "] ");
	}

	@SuppressWarnings("unused")
	private static String formatEntryLine(LogEntry entry) {
		return entry.timestamp + ' ' + entry.levelChar + '/' + entry.tag + '('
				+ entry.pid + ')';
	}

	static int getPrefInt(Activity act, String key, int defvalue) {
		// Mode 0 is MODE_PRIVATE, giving this Activity's own preferences file.
		SharedPreferences p = act.getPreferences(0);
		return p.getInt(key, defvalue);
	}

	static String getPrefString(Activity act, String key) {
		SharedPreferences p = act.getPreferences(0);
		return p.getString(key, null);
	}

	/**
	 * Returns the number of chunks from the last readLogBytes.
	 */
	public final int getChunkCount() {
		return chunkCount;
	}

	public final boolean isReading() {
		Logger.debug(TAG, "isReading : " + (reader != null));
		// True only while a capped read has left the reader open for continuation.
		return (reader != null);
	}

	/**
	 * Modes 0 to 3 read to end of stream; the others are capped at MAX_CHARS.
	 */
	private static final boolean isCustomMode(int mode) {
		switch (mode) {
		case 0:
		case 1:
		case 2:
		case 3:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Byte 0 is the first byte of ByteEncoder.toBytes(1), bytes 1 to 4 hold the device info
	 * length, and the device info follows. A 40-byte device info gives a 45-byte packet.
	 */
	public static byte[] buildHeaderPacket() {
		byte[] deviceInfo = buildDeviceInfoBytes();
		byte[] headerPacket = new byte[1 + 4 + deviceInfo.length];

		byte[] packetType = new byte[1];
		packetType[0] = ByteEncoder.toBytes(1)[0];
		System.arraycopy(packetType, 0, headerPacket, 0, packetType.length);
		System.arraycopy(ByteEncoder.toBytes(deviceInfo.length), 0,
				headerPacket, 1, 4);
		System.arraycopy(deviceInfo, 0, headerPacket, 5, deviceInfo.length);
		return headerPacket;
	}

	private static byte[] buildDeviceInfoBytes() {
		byte[] result = null;
		byte[] temp = null;
		String tempString = "";
		tempString += ("MSISDN : " + getMsisdn() + "\r\n");
		tempString += ("IMEI : " + getImei());
		try {
			temp = tempString.getBytes("UTF-16LE");
			// The two extra bytes stay zero and end the UTF-16LE text; they are counted in the
			// length that buildHeaderPacket writes.
			result = new byte[temp.length + 2];
			System.arraycopy(temp, 0, result, 0, temp.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;

	}

	private static String getMsisdn() {
		return "";
	}

	private static String getImei() {
		return "";
	}

	/**
	 * Names the file from the current local time and creates the dumpstate directory on external
	 * storage if it is missing. It then hands the name to the engine through sendPayload with a
	 * LogDataCallback.
	 */
	public static void dumpState() {
		Logger.debug(TAG, "START_DUMPSTATE_FileCreation");

		long millis = System.currentTimeMillis();

		Date date = new Date(millis);

		dumpFileName = "dumpstate("
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ").txt";

		String path = Environment.getExternalStorageDirectory().toString()
				.concat("/");
		String dirPath = path + "dumpstate";

		File dir = new File(dirPath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

		EngineBinder.peekInstance().sendPayload(dumpFileName,
				new LogDataCallback());
	}

	private static void ensureDumpDirectory() {
		String path = Environment.getExternalStorageDirectory().toString()
				.concat("/");
		String dirPath = path + "dumpstate";

		File dir = new File(dirPath);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}

	}

}
