package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PhoneNumberUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsEventReceiver extends BroadcastReceiver {
	final private String tag = "SmsEventReceiver";
	final private String serviceName = "remotecall service";
	final private String marker = "[360]";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Logger.debug(tag, "SMS_RECEIVED");

				if (intent != null) {
					handleSmsIntent(context, intent);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleSmsIntent(Context context, Intent intent) {
		String msgBody = "";
		SmsMessage[] msgs = null;
		int ok = 0;

		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < msgs.length; i++) {
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					msgBody += msgs[i].getMessageBody().toString();
				}

				if (context.getPackageName().equals("com.raltetix.rs.activity.ktp")) {
					if(msgBody.contains("원격지원")){
						launchIntroActivity(context, null);
						abortBroadcast();
					}
					return;
				}

				msgBody = stripMarker(context, msgBody);

				if (verifySmsCode(context, msgBody)) {
					ok = 1;
				}

				if (ok == 1) {
					launchIntroActivity(context, extractCode(context, msgBody));
					abortBroadcast();
				}// if end
			}
		}
	}

	// Compares the last 10 characters of the message, brackets removed, with a hash of the SIM's phone number (the stored one when the SIM has none)
	private static boolean verifySmsCode(Context context, String smsMsg) {
		if (smsMsg == null || smsMsg.length() < 10) {
			return false;
		}

		smsMsg.substring(smsMsg.length() - 10);

		String tmp = smsMsg;
		tmp = tmp.replace("(", "");
		tmp = tmp.replace(")", "");
		tmp = tmp.replace("[", "");
		tmp = tmp.replace("]", "");

		smsMsg = tmp.substring(tmp.length() - 10);

		String nph = PhoneNumberUtil.normalize(AppUtils.getPhoneNumber());
		if (nph == null || nph.equals("")) {
			Logger.debug("SmsEventReceiver", "Failed to obtain the phone number.");
			nph = loadStoredPhoneNumber(context);
		}
		if (nph == null || nph.trim().equals("") || nph.length() < 6) {
			Logger.error("SmsEventReceiver", "Failed to obtain the cache number.");
			return false;
		}

		nph = nph.substring(nph.length() - 6);

		if (AppUtils.isService360(context) || AppUtils.isRemoteCallService(context) || AppUtils.isRemoteCallOemService(context)) {
			nph = "remotecall service" + ((AppUtils.isService360(context)) ? context.getPackageName() : "") + nph;
		} else {
			nph = context.getPackageName() + nph;
		}

		String middleHash = AppUtils.hashHex(nph);
		middleHash = middleHash.substring(11, 21);

		Logger.debug("SmsEventReceiver", "middleHash computed");
		Logger.debug("SmsEventReceiver", "this : " + middleHash.charAt(3) + middleHash.charAt(middleHash.length() - 2) + ", " + "sms : " + smsMsg.charAt(3) + smsMsg.charAt(smsMsg.length() - 2));
		if (middleHash.equalsIgnoreCase(smsMsg)) {
			return true;
		} else {
			return false;
		}
	}

	private static String loadStoredPhoneNumber(Context context) {
		String phoneNumber = null;
		try {
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			phoneNumber = PhoneNumberUtil.normalize(sp.getString("phonenumber", ""));
		} catch (Exception e) {
			Logger.error("SmsEventReceiver", Log.getStackTraceString(e));
		}

		return phoneNumber;
	}//loadStoredPhoneNumber end

	private static String stripMarker(Context context, String msg) {
		if (AppUtils.isService360(context) && msg != null && msg.length() >= 5) {
			int index = msg.lastIndexOf("[360]");
			if (index >= 0) {
				msg = msg.substring(0, index);
			}
		}

		return msg;
	}

	// 현재 Service 설정값이 remotecall service일 수도 다른 사용자 정의일수도 있으므로 분기 처리 한다.
	private static String extractCode(Context context, String msg) {
		if (AppUtils.isService360(context)) {
			if (msg != null && msg.length() >= 16) {
				String tmp = msg.substring(msg.length() - 16);

				if (!tmp.contains(" ")) {
					tmp = tmp.substring(0, 6);
					try {
						Integer.parseInt(tmp);
						return tmp;
					} catch (NumberFormatException e) {
						Logger.error("SmsEventReceiver", Log.getStackTraceString(e));
					}
				}

			}
		} else {
			Matcher m = Pattern.compile("[\\?&]a=\\d{6}").matcher(msg);
			if (m.find()) {
				String ms = m.group(0);
				Matcher m2 = Pattern.compile("\\d{6}").matcher(ms);
				if (m2.find()) {
					return m2.group(0);
				}
			}
		}
		return null;
	}//extractCode end

	private static void launchKtActivity(Context context) {
		Intent startupIntent = new Intent("android.intent.action.MAIN");
		startupIntent.setAction("android.intent.action.MAIN");
		startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_FORWARD_RESULT
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		startupIntent.setComponent(new ComponentName("com.raltetix.rs.activity.kt", "com.raltetix.rs.activity.edit.IntroActivity"));
		startupIntent.putExtra("extra_received_connect_sms", true);
		context.startActivity(startupIntent);
	}

	private static void launchIntroActivity(Context context, String conncode) {
		Intent startupIntent = new Intent("android.intent.action.MAIN");
		startupIntent.setAction("android.intent.action.MAIN");
		startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_FORWARD_RESULT
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		if (conncode != null) {
			startupIntent.putExtra("conncode", conncode);
		}
		startupIntent.setComponent(new ComponentName(context.getPackageName(),
				"com.raltetix.rs.activity.edit.IntroActivity"));
		context.startActivity(startupIntent);
	}

	private static void launchMcnActivity(Context context) {
		Intent startupIntent = new Intent("android.intent.action.MAIN");
		startupIntent.setAction("android.intent.action.MAIN");
		startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_FORWARD_RESULT
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		startupIntent.setComponent(new ComponentName("com.raltetix.rs.activity.mcn",
				"com.raltetix.rs.activity.edit.IntroActivity"));
		startupIntent.putExtra("extra_received_connect_sms", true);
		context.startActivity(startupIntent);
	}
}//SmsEventReceiver class end
