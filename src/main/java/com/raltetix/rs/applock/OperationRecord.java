package com.raltetix.rs.applock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

import java.io.UnsupportedEncodingException;

/**
 * Turns session events into localized text. The text is shown in the chat log on the UI thread and
 * also sent to the engine host. Types with an app or file name fill that name into %s.
 */
public final class OperationRecord {
   private final String tag;
   public static final int rcStart = 0;
   public static final int rcEnd = 1;
   public static final int scnRecordStart = 8;
   public static final int scnRecordEnd = 9;
   public static final int paintStart = 10;
   public static final int paintEnd = 11;
   public static final int sysinfoSend = 12;
   public static final int loginfoSend = 13;
   public static final int fileUpload = 14;
   public static final int fileDownload = 15;
   public static final int appRun = 2;
   public static final int appRunFail = 3;
   public static final int appDelete = 4;
   public static final int appEnd = 5;
   public static final int appEndFail = 6;
   public static final int appInstall = 7;
   public static final int fileCustomerCancel = 16;
   public static final int settingChange = 17;
   public static final int screenCapture = 18;
   public static final int fileCancel = 19;
   public static final int scnRecordReject = 20;
   private static OperationRecord operationRecord;

   private OperationRecord() {
      this.tag = "OperationRecord";
   }

   public static OperationRecord getInstance() {
      if(operationRecord == null) {
         operationRecord = new OperationRecord();
      }

      return operationRecord;
   }

   /**
    * With no package name, types that name an app or file show "Unknown" in its place.
    */
   public final void recordEvent(int type) {
      String message = buildMessage(type, null);
      this.postToUi(message);
      sendToService(message);
   }

   /**
    * Does nothing while reconnectFlag is false, or for names containing "examplesoft" in any
    * letter case. A null name throws here.
    */
   public final void recordWithName(int type, String packageName) {
      if(EngineBinder.reconnectFlag && !packageName.toLowerCase().contains("examplesoft")) {
         String message = buildMessage(type, packageName);
         this.postToUi(message);
         sendToService(message);
      }

   }

   private void recordMessage(String message) {
      this.postToUi(message);
      sendToService(message);
   }

   /**
    * Posted to the main thread. The Message carries an Object[] of the Integer 4 and the text.
    */
   private void postToUi(String text) {
      Message message = Message.obtain();
      message.obj = new Object[]{Integer.valueOf(4), text};
      AppUtils.handler.post(new OperationLogRunnable(this, message));
   }

   /**
    * Sent only when an engine host exists. Example: "OK" encodes to 4 bytes, so 6 bytes go out
    * with the terminator.
    */
   private static void sendToService(String message) {
      byte[] payload;
      if(message != null) {
         byte[] bytes;
         try {
            bytes = message.getBytes("UTF-16LE");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bytes = null;
         }

         // two trailing zero bytes terminate the UTF-16 string
         payload = new byte[bytes.length + 2];
         System.arraycopy(bytes, 0, payload, 0, bytes.length);
      } else {
         payload = null;
      }

      if(EngineBinder.getOrCreateInstance(null) != null && EngineBinder.getOrCreateInstance(null).engineHost != null) {
         Logger.info("OperationRecord", message);
         EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 42, payload, payload.length);
      }

   }

   /**
    * Uses the installed app's label when the lookup succeeds, otherwise the name as given. Only a
    * null name becomes "Unknown"; a blank one stays blank.
    */
   private static String buildMessage(int type, String packageName) {
      PackageManager packageManager = AppUtils.appContext.getPackageManager();
      String appName = packageName;
      if(packageName != null && !packageName.trim().equals("")) {
         ApplicationInfo info = null;

         try {
            info = packageManager.getApplicationInfo(packageName, 0);
         } catch (PackageManager.NameNotFoundException e) {
            // not installed: the package name is shown instead of a label
         }

         if(info != null) {
            appName = packageManager.getApplicationLabel(info).toString();
         }
      }

      if(appName == null) {
         appName = "Unknown";
      }

      // An unknown type returns an empty string, and that empty string is still posted and sent.
      int resId;
      switch(type) {
      case 0:
         return AppUtils.getString(R.string.operationrecord_rc_start);
      case 1:
         return AppUtils.getString(R.string.operationrecord_rc_end);
      case 2:
         if(appName != null) {
            // String.replace substitutes every literal "%s". Other format specifiers stay as plain
            // text.
            return AppUtils.getString(R.string.operationrecord_app_run).replace("%s", appName);
         }
         break;
      case 3:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_app_run_fail).replace("%s", appName);
         }
         break;
      case 4:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_app_del).replace("%s", appName);
         }
         break;
      case 5:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_app_end).replace("%s", appName);
         }
         break;
      case 6:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_app_end_fail).replace("%s", appName);
         }
         break;
      case 7:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_app_install).replace("%s", appName);
         }
         break;
      case 8:
         return AppUtils.getString(R.string.operationrecord_scn_record_start);
      case 9:
         return AppUtils.getString(R.string.operationrecord_scn_record_end);
      case 10:
         return AppUtils.getString(R.string.operationrecord_paint_start);
      case 11:
         return AppUtils.getString(R.string.operationrecord_paint_end);
      case 12:
         return AppUtils.getString(R.string.operationrecord_sysinfo_send);
      case 13:
         return AppUtils.getString(R.string.operationrecord_loginfo_send);
      case 14:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_file_upload).replace("%s", appName);
         }
         break;
      case 15:
         resId = R.string.operationrecord_file_download;
         if(appName != null) {
            return AppUtils.getString(resId).replace("%s", appName);
         }
         break;
      case 16:
         resId = R.string.operationrecord_file_custmer_cancel;
         if(appName != null) {
            return AppUtils.getString(resId).replace("%s", appName);
         }
         break;
      case 17:
         return AppUtils.getString(R.string.operationrecord_setting_change);
      case 18:
         return AppUtils.getString(R.string.operationrecord_screen_capture);
      case 19:
         if(appName != null) {
            return AppUtils.getString(R.string.operationrecord_file_cancel).replace("%s", appName);
         }
         break;
      case 20:
         return AppUtils.getString(R.string.operationrecord_scn_record_reject);
      default:
         break;
      }

      return "";
   }
}
