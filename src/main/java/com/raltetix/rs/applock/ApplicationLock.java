package com.raltetix.rs.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.service.AgentService;

import java.util.ArrayList;

/**
 * Watches the foreground app from a background thread and raises the lock screen. In AppState.mode
 * 2, lockedApps lists the apps that stay open. In any other mode, it lists the apps to lock.
 */
public final class ApplicationLock {
   private final String tag = "ApplicationLock";
   private Thread worker;
   private Thread secondaryWorker;
   Context context;
   /**
    * Static and shared by every instance. It is null until the first foreground read, and isOwnApp
    * reads it.
    */
   public static String currentPackage;
   public static String lastPackage = "";
   public static String cachedName = "";
   static long tickCount;
   private final int pollIntervalMs;
   private final int maxRetries;
   ActivityManager activityManager;
   boolean pending;
   String lockedPackage;
   LockWatchThread watchThread;
   public Handler handler;
   public static boolean active;
   String[] lockedApps;
   public static boolean locked;
   private ArrayList listeners;

   /**
    * The poll interval and retry count are fixed. lockedApps stays null until setLockedApps is
    * called, and the list checks read its length.
    */
   public ApplicationLock(Context context) {
      this.pollIntervalMs = 200;
      this.maxRetries = 10;
      this.handler = new Handler();
      this.listeners = new ArrayList();
      this.pending = false;
      this.lockedPackage = null;
      this.context = context;
      this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      tickCount = 0L;
      AppState.defaultPackage = AppUtils.getDefaultPackageName();
      locked = false;
   }

   /**
    * Starts at most one watcher. The thread clears watchThread itself when it exits, so a later
    * call can start a new one.
    */
   public final void startWatching() {
      if (this.watchThread == null) {
         locked = false;
         this.watchThread = new LockWatchThread(this);
         this.watchThread.start();
      }

   }

   private void ensureWatching() {
      if (this.watchThread == null) {
         locked = false;
         this.watchThread = new LockWatchThread(this);
         this.watchThread.start();
      }

   }

   /**
    * Setting locked makes a running watcher leave its loop at its next check. It also restarts the
    * tick count used by periodicFlush.
    */
   public static void lockNow() {
      locked = true;
      tickCount = 0L;
   }

   public final void setLockedApps(String[] lockedApps) {
      this.lockedApps = lockedApps;
   }

   /**
    * With lastPackage cleared, the next check treats whatever app is in front as newly arrived.
    */
   private static void resetCache() {
      lastPackage = "";
      cachedName = "";
   }

   /**
    * Flushes on every 600th tick and skips tick 0. At 200 ms per counted tick, that is about every
    * 120 s of active polling.
    */
   static void periodicFlush() {
      if (tickCount != 0L && tickCount % 600L == 0L) {
         AppUtils.flush();
      }

   }

   private static void setCachedName(String name) {
      cachedName = name;
   }

   /**
    * The result depends only on currentPackage, lastPackage and this app's own package.
    */
   private boolean isSameApp(String packageName) {
      packageName.equals("com.android.mms");
      return currentPackage.equals(lastPackage) || currentPackage.equals(this.context.getPackageName());
   }

   // Reads the foreground package and shows the lock screen when the lock list requires it.
   void checkForeground() {
      try {
         if (this.activityManager != null && this.context != null) {
            // Below API 21 the top task is read directly. Later versions take the first package of
            // the first entry in EngineBinder.getSessionList(). An empty list throws, and the
            // catch below logs it.
            if (Build.VERSION.SDK_INT < 21) {
               currentPackage = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } else {
               EngineBinder.getOrCreateInstance(null);
               currentPackage = ((ActivityManager.RunningAppProcessInfo)EngineBinder.getSessionList().get(0)).pkgList[0];
            }

            currentPackage.equals("com.android.mms");
            // Nothing happens while the same app stays in front or this app is in front.
            // lastPackage is not updated on this return, so each app is checked once when it
            // arrives.
            if (currentPackage.equals(lastPackage) || currentPackage.equals(this.context.getPackageName())) {
               return;
            }

            cachedName = "";
            int index;
            // Lock any package that matches no entry, unless isOwnApp exempts it. Matching is by
            // substring, so one entry covers every package name containing it.
            if (AppState.mode == 2) {
               boolean found = false;
               index = 0;

               while(true) {
                  if (index >= this.lockedApps.length) {
                     if (!found && !isOwnApp()) {
                        this.lockedPackage = currentPackage;
                        this.showLockScreen();
                     }
                     break;
                  }

                  if (currentPackage.contains(this.lockedApps[index])) {
                     found = true;
                     break;
                  }

                  ++index;
               }
            } else {
               // Lock the first package that contains any entry.
               index = 0;

               while(true) {
                  if (index >= this.lockedApps.length) {
                     break;
                  }

                  if (currentPackage.contains(this.lockedApps[index])) {
                     this.lockedPackage = currentPackage;
                     this.showLockScreen();
                     break;
                  }

                  ++index;
               }
            }
         }

         lastPackage.equals(currentPackage);
         // Recording the package after the check keeps the same app from being rechecked on every
         // tick.
         lastPackage = currentPackage;
      } catch (Exception e) {
         Logger.e("ApplicationLock", Log.getStackTraceString(e));
      }
   }

   /**
    * Applies the same mode rules as checkForeground to the currentPackage last read, without
    * reading the foreground again.
    */
   private void checkLockList() {
      boolean found;
      int index;
      if (AppState.mode == 2) {
         found = false;
         index = 0;

         while(true) {
            if (index >= this.lockedApps.length) {
               if (!found && !isOwnApp()) {
                  this.lockedPackage = currentPackage;
                  this.showLockScreen();
               }
               break;
            }

            if (currentPackage.contains(this.lockedApps[index])) {
               found = true;
               break;
            }

            ++index;
         }
      } else {
         index = 0;

         while(true) {
            if (index >= this.lockedApps.length) {
               break;
            }

            if (currentPackage.contains(this.lockedApps[index])) {
               this.lockedPackage = currentPackage;
               this.showLockScreen();
               break;
            }

            ++index;
         }
      }

   }

   /**
    * Acts only once until locked is cleared. locked is set once starting the service succeeded,
    * and that also ends the watch loop; after a failed start the watch goes on. The intent carries
    * "applock:" plus the package.
    */
   final void showLockScreen() {
      if (!locked && !AppState.suspended) {
         try {
            Intent intent = new Intent(this.context, AgentService.class);
            intent.putExtra("type", "applock:" + currentPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startService(intent);
            Logger.info("ApplicationLock", "sendAppLockMsg");
            if (EngineBinder.getOrCreateInstance(null) != null && EngineBinder.getOrCreateInstance(null).engineHost != null) {
               EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 180);
            }
         } catch (Exception e) {
            Logger.e("ApplicationLock", "AgentService catched : " + e.getMessage());
            return;
         }

         locked = true;
      }

   }

   private static void sendLockMessage() {
      Logger.info("ApplicationLock", "sendAppLockMsg");
      if (EngineBinder.getOrCreateInstance(null) != null && EngineBinder.getOrCreateInstance(null).engineHost != null) {
         EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 180);
      }

   }

   private boolean isAllowed(int mode, String packageName) {
      boolean result = false;
      if (this.lockedApps.length == 0) {
         if (mode == 2) {
            String[] apps = this.lockedApps;
            int count = apps.length;

            for(int i = 0; i < count; ++i) {
               String app = apps[i];
               if (app.equals(packageName)) {
                  Logger.info("ApplicationLock", "WHITE LIST APP DONT_LOCK : " + app);
                  return result;
               }
            }

            if (!isOwnApp()) {
               result = true;
            }
         } else {
            String[] apps = this.lockedApps;
            int count = apps.length;

            for(int i = 0; i < count; ++i) {
               String app = apps[i];
               if (app.equals(packageName)) {
                  return true;
               }
            }
         }
      } else {
         Logger.info("ApplicationLock", "WHITE LIST APP DONT_LOCK : " + this.lockedApps[0]);
      }

      return result;
   }

   /**
    * Exempts the default package, this app, and any package whose name contains "setting". Throws
    * if no foreground package has been read yet.
    */
   static boolean isOwnApp() {
      boolean ownApp = currentPackage.equals(AppState.defaultPackage);
      if (currentPackage.equals(AppUtils.appContext.getPackageName())) {
         ownApp = true;
      }

      if (currentPackage.contains("setting")) {
         ownApp = true;
      }

      return ownApp;
   }

   /**
    * Each listener is added only once, compared by equals.
    */
   private void addListener(ApplicationLockListener listener) {
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }

   private void notifyLockedListeners() {
      for (Object listener : this.listeners) {
      }

   }

   private void notifyUnlockedListeners() {
      for (Object listener : this.listeners) {
      }

   }

}
