package com.raltetix.ktuinput;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.raltetix.rs.binder.InputEngine;
import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;
import com.raltetix.rs.connection.BindListener;

import java.nio.charset.StandardCharsets;

final public class UInputCaller implements InputEngine {
	final private static String serviceAction = "com.raltetix.ktuinput.service";
	private static final String logTag = "UInputCaller";

	private static final byte cmdConfig = 0x00;
	private static final byte cmdText = 0x01;

	private static final int bufferHeader = 0x01;
	private static final int protocolVersion = 0x01;
	private static final int packetSize = 64;

	private Context context = null;
	static InputService inputService = null;
	static boolean bindingStarted = false;
	private boolean ready = false;
	private final String tag = "UInputCaller";
	BindListener callback = null;
	private boolean bound = false;

	/**
	 * Constructor of Input Engine Class
	 * 
	 * @param parent
	 *            : Context
	 */
	public UInputCaller(Context parent) {
		super();
		context = parent;
		bound = updateBinding(true);
	}

	@Override
	public boolean isBound() {
		return bound;
	}

	/**
	 * Opens the input service; true unless the remote call fails.
	 */
	@Override
	public boolean loadLibrary(String payload) {
		boolean success = false;
		if (inputService != null) {
			try {
				ready = inputService.open(payload) >= 0;
			} catch (RemoteException e) {
				e.printStackTrace();
				return success;
			}
			success = true;
		}
		return success;
	}

	/**
	 * Write a configuration packet with the screen resolution.
	 * 
	 * @return boolean : true on success, else false.
	 * @throws RemoteException
	 */
	@Override
	public boolean sendScreenConfig() throws RemoteException {
		return sendConfig();
	}

	private boolean sendConfig() throws RemoteException {
		boolean success = false;
		if (inputService == null) {
			return success;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);

		byte[] buffer = new byte[12];
		int position = 0;
		buffer[position++] = cmdConfig;
		position = PacketWriter.writeShort(protocolVersion, buffer, position);
		position = PacketWriter.writeShort(65, buffer, position);
		position = PacketWriter.writeShort(metrics.widthPixels, buffer, position);
		position = PacketWriter.writeShort(metrics.heightPixels, buffer, position);
		Logger.debug(logTag, "" + inputService);
		success = inputService.send(buffer, position) > 0;
		return success;
	}

	@Override
	public boolean enableUdsServer(String text) throws RemoteException {
		if (inputService == null) {
			return false;
		}
		byte[] payload = new byte[Math.max(512, text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length + 2)];
		int position = 0;
		payload[position++] = cmdText;
		position = PacketWriter.writeString(payload, position, text);
		boolean result = false;
		
		if(inputService.send(payload, position) > 0) result = true;
		return result;
	}

	/**
	 * Write a zeroed config packet and null text, then unbind
	 */
	@Override
	public boolean closeSession() {
		if (inputService == null) {
			updateBinding(false);
			return false;
		}
		boolean success = false;
		Logger.info(tag, DebugInfo.location());

		if (ready) {
			// Opcode : config(0), followed by four zero values
			byte[] buffer = new byte[12];
			int position = 0;

			buffer[position++] = cmdConfig;
			position = PacketWriter.writeShort(0, buffer, position);
			position = PacketWriter.writeShort(0, buffer, position);
			position = PacketWriter.writeShort(0, buffer, position);
			position = PacketWriter.writeShort(0, buffer, position);
			try {
				inputService.send(buffer, position);
				success = enableUdsServer(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		updateBinding(false);
		return success;
	}

	private synchronized boolean updateBinding(boolean flag) {

		boolean update = false;
		try {
			if (flag) {
				if (inputService == null && !bindingStarted) {
					boolean result = context.bindService(new Intent(serviceAction), connection, Context.BIND_AUTO_CREATE);
					if (!result) {
						context.unbindService(connection);
					} else {
						bindingStarted = true;
						update = true;
					}
				}
			} else {
				if (!flag && bindingStarted) {
					context.unbindService(connection);
					bindingStarted = false;
					inputService = null;
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, "bind error : " + e.getLocalizedMessage());
		}
		return update;
	}

	@Override
	public boolean isEngineReady() {
		return bindingStarted && inputService != null;
	}

	InputCallback inputCallback = new UInputCallback(this);

	ServiceConnection connection = new UInputServiceConnection(this);

	@Override
	public void setBindListener(BindListener bindListener) {
		this.callback = bindListener;
	}
}
