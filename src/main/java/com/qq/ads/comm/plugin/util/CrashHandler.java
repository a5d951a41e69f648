/*
 * Captures uncaught exceptions into one cached crash log and sends that log as a report the next
 * time the handler is installed. When a setting is nonzero, scheduleCrashCheck records a timestamp
 * and installs the handler about two seconds later. Installing it first reports and deletes any
 * log left from earlier. saveCrashLog writes matching stack traces and bumps a stored counter for
 * crashes close to that timestamp.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashHandler {
   private static final String CACHE_DIR = HexDecryptUtils.decrypt(new byte[]{}, 202);
   private static final String CACHE_CRASH_FILE = Base64DecryptUtils.decrypt(new byte[]{}, 208);
   private static final String SP_FILE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 209);
   private static final String SP_KEY_CRASH_COUNT = Base64DecryptUtils.decrypt(new byte[]{}, 70);
   /**
    * Set only by scheduleCrashCheck. While it stays 0, the 3000 ms window in saveCrashLog is never
    * met, so no crash is counted.
    */
   public static long lastCrashTime = 0L;

   public CrashHandler() {
   }

   public static void init() {
      installUncaughtHandler();
   }

   public static void reportThrowable(Throwable ex) {
      saveCrashLog(ex);
   }

   /**
    * Returns null when the directory under the app cache cannot be created, and each caller here
    * skips its work on null.
    */
   public static File getCrashLogFile() {
      File cacheDir = new File(SdkContext.getInstance().getContext().getCacheDir(), CACHE_DIR);
      if (!cacheDir.exists()) {
         if (!cacheDir.mkdirs()) {
            return null;
         }
      }

      File crashLog = new File(cacheDir, CACHE_CRASH_FILE);
      return crashLog;
   }

   public static void saveCrashLog(Throwable ex) {
      File crashLog = getCrashLogFile();
      if (crashLog != null) {
         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         ex.printStackTrace(printWriter);
         String crash = stringWriter.toString();
         // Only traces containing a fixed marker string reach the file, but the count check below
         // runs whether or not the trace was written.
         if (!TextUtils.isEmpty(crash) && crash.contains(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
            FileUtil.writeStringToFile(crashLog, crash);
         }

         // a crash within 3 seconds of the scheduled check is counted
         if (System.currentTimeMillis() - lastCrashTime <= 3000L) {
            incrementCrashCount();
         }
      }

   }

   public static void scheduleCrashCheck() {
      if (SdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 176), 0) != 0) {
         lastCrashTime = System.currentTimeMillis();
         // The one-second delay plus the one-second sleep install the handler about 2000 ms after
         // lastCrashTime is set, so roughly 1000 ms of the 3000 ms counting window remain once it
         // is active.
         ThreadPoolUtil.scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
               SystemClock.sleep(1000L);
               CrashHandler.init();
            }
         }, 1000L, TimeUnit.MILLISECONDS);
      }

   }

   public static void installUncaughtHandler() {
      // The earlier default handler is kept so the chain continues after logging. With no earlier
      // handler, the process is killed and exits with status 1, so the crash is not swallowed.
      final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
         @Override
         public void uncaughtException(Thread thread, Throwable ex) {
            CrashHandler.reportThrowable(ex);
            if (previousHandler != null) {
               previousHandler.uncaughtException(thread, ex);
            } else {
               android.os.Process.killProcess(android.os.Process.myPid());
               System.exit(1);
            }

         }
      });
      // Runs after installation, so a log written during an earlier run is sent on the next init.
      reportSavedCrash();
   }

   public static void reportSavedCrash() {
      File crashLog = getCrashLogFile();
      if (crashLog != null && crashLog.exists()) {
         String crash = FileUtil.readFileAsString(crashLog);
         // The file is deleted before reporting, so a failed report is not retried and the same
         // crash is not sent twice.
         crashLog.delete();
         if (!TextUtils.isEmpty(crash)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 80) + crash);
            ReportParams rp = new ReportParams();
            rp.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), crash);
            ReportManager.reportImmediately(9120017, new AdEvent2(), Integer.valueOf(0), rp);
         }
      }

   }

   public static void incrementCrashCount() {
      Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 250));
      SharedPreferences mSharedPreferences = SdkContext.getInstance().getContext().getSharedPreferences(SP_FILE_NAME, 0);
      int currentCrashCount = mSharedPreferences.getInt(SP_KEY_CRASH_COUNT, 0);
      mSharedPreferences.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 102), currentCrashCount + 1).commit();
   }
}
