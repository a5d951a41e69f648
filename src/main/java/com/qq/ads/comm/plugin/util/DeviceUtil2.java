/*
 * Static helpers report device and process state for the SDK: free external storage, whether this
 * process is in the foreground, screen lock and screen-off state, screen size, battery and plug
 * status, an operator class, a local IPv4 address and a low-end-device flag. Foreground detection
 * chains strategies: the running-task check first, then one of two file-based checks, then a
 * fallback. Both file checks read their input through readFile. The only shared state is
 * lowEndCache, which isLowEndDevice fills on its first call and reuses afterwards.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.encoding.CharsetConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

/* 设备工具处理 */
public class DeviceUtil2
{
  /**
   * Null until isLowEndDevice first runs; after that it holds the result, so later calls skip the
   * settings read and the memory query, and assigning null forces a recompute.
   */
  public static Boolean lowEndCache;

  // 外部存储可用空间（字节），不可用时返回 0
  public static long getAvailableExternalStorageSize()
  {
    String mountedState = Base64DecryptUtils.decrypt(new byte[]{}, 42);
    try
    {
      // Size is computed only when the storage state equals the decrypted constant; any other
      // state, a missing directory or any Throwable from StatFs yields 0.
      if (mountedState.equals(Environment.getExternalStorageState()))
      {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null && externalStorageDirectory.exists())
        {
          StatFs statFs = new StatFs(externalStorageDirectory.getPath());
          long blockSize = statFs.getBlockSize();
          // Free bytes are free blocks times block size, e.g. 1,000 blocks of 4,096 bytes give
          // 4,096,000; blockSize is a long, so the product is computed in 64 bits.
          return statFs.getAvailableBlocks() * blockSize;
        }
      }
    }
    catch (Throwable e)
    {
    }
    return 0L;
  }

  // 按行读取文件内容并拼接
  public static String readFile(String path) throws IOException
  {
    BufferedReader reader = null;

    try
    {
      StringBuilder content = new StringBuilder();
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), CharsetConstants.CHARSET));

      String line = reader.readLine();
      // The separator starts empty and becomes a decrypted constant after the first line, so it
      // goes only between lines, never before the first; an empty file returns an empty string.
      String newline = "";
      while (line != null)
      {
        content.append(newline).append(line);
        newline = Base64DecryptUtils.decrypt(new byte[]{}, 111);
        line = reader.readLine();
      }
      return content.toString();
    }
    finally
    {
      // The reader is closed even when reading throws, and the IOException still reaches the
      // caller.
      if (reader != null)
      {
        reader.close();
      }
    }
  }

  // 根据 pid 对应文件的内容判断进程是否在前台
  public static boolean isProcessForegroundFromStatus(int pid) throws IOException
  {
    // The path template is formatted with the pid, so each call reads the file for the given
    // process.
    String statusPath = String.format(HexDecryptUtils.decrypt(new byte[]{}, 175), pid);
    String status = readFile(statusPath);
    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 136), new Object[] {status});
    // An empty read counts as a failure, letting isProcessForeground fall back to the next
    // strategy instead of reading it as foreground.
    if (TextUtils.isEmpty(status))
    {
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 56));
    }
    // Foreground means that neither of two decrypted markers appears anywhere in the text.
    return !status.contains(HexDecryptUtils.decrypt(new byte[]{}, 222)) && !status.contains(Base64DecryptUtils.decrypt(new byte[]{}, 183));
  }

  // 根据 pid 对应文件中第 41 个字段判断进程是否在前台
  public static boolean isProcessForegroundFromProc(int pid) throws IOException
  {

    String statPath = String.format(HexDecryptUtils.decrypt(new byte[]{}, 220), pid);
    String stat = readFile(statPath);
    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 29), new Object[] {stat});
    if (TextUtils.isEmpty(stat))
    {
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 74));
    }

    // Index 40 is the forty-first field, so at least 41 fields are needed, or an IOException is
    // thrown.
    String[] ar = stat.split(HexDecryptUtils.decrypt(new byte[]{}, 230));

    String process = null;
    if (ar != null && ar.length > 40)
    {
      process = ar[40];
    }
    else
    {
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 106));
    }
    // True only when that field parses to 0, and any other number gives false; a non-numeric field
    // throws NumberFormatException, which is not an IOException and so escapes
    // isProcessForeground.
    return !(process != null && Integer.parseInt(process) != 0);
  }


  // fallback方案：直接返回 false
  public static boolean isAppInForegroundFallback(Context context)
  {
    // Reached only after every earlier strategy threw, and it always reports background.
    return false;
  }

  // 检查当前进程是否在top
  public static boolean isAppOnTop(Context context) throws IllegalStateException
  {
    // A null context throws instead of returning false, so isProcessForeground treats it as a
    // failed strategy and moves on to a file check.
    if (null == context)
    {
      throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 121));
    }

    ActivityManager am = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 122));
    String packageName = context.getPackageName();
    // Only the most recent task is requested, and its top activity's package is compared with this
    // app's package.
    List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
    if (null != appTask && !appTask.isEmpty())
    {
      ComponentName componentName = appTask.get(0).topActivity;
      if (componentName != null && packageName.equals(componentName.getPackageName()))
      {
        return true; // 在top
      }
      return false;
    }
    else
    {
      // A null or empty task list is also reported as a failure, sending isProcessForeground to
      // its next strategy.
      throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 155));
    }
  }


  /**
   * Returns isAppOnTop's answer whenever that call completes, true or false; only when it throws
   * does control reach a file-based check.
   */
  public static boolean isProcessForeground(Context context)
  {
    {
      try
      {
        return isAppOnTop(context);
      }
      catch (SecurityException se)
      {
        // A SecurityException gets a short log line of its own, while other exceptions are logged
        // with their message and stack.
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 231), new Object[0]);
      }
      catch (Exception e)
      {
        Logger2.log(e.getMessage(), e);
      }
    }

    int pid = android.os.Process.myPid(); // 获取当前进程的pid

    // Whether this fixed path exists decides which one file check runs; the other is not tried if
    // the chosen one fails.
    if (new File(HexDecryptUtils.decrypt(new byte[]{}, 62)).exists())
    {
      try
      {
        return isProcessForegroundFromStatus(pid);
      }
      catch (IOException e)
      {
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 130), new Object[0]);
      }
    }
    else
    {
      try
      {
        return isProcessForegroundFromProc(pid);
      }
      catch (IOException e)
      {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 52), new Object[0]);
      }
    }
    // 以上方式均失败时的兜底
    return isAppInForegroundFallback(context);
  }

  /**
   * Returns false for a null context or a missing keyguard service, and otherwise returns whether
   * the keyguard is restricting input.
   */
  public static boolean isScreenLocked(Context context)
  {
    if (context == null)
    {
      return false;
    }
    KeyguardManager km = (KeyguardManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 6));
    if (km != null)
    {
      return km.inKeyguardRestrictedInputMode();
    }
    return false;
  }

  public static boolean isScreenOff(Context context)
  {
    if (context == null)
    {
      return false;
    }
    // From API 20, the screen counts as off only when every display reports STATE_OFF; with two
    // displays, one off, the count is 1 of 2 and the result is false, and null entries also make
    // it false.
    if (Build.VERSION.SDK_INT >= 20)
    {
      DisplayManager dm = (DisplayManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 37));
      if (dm != null)
      {
        Display[] dd = null;
        try
        {
          // A failure here leaves dd null, which falls through to false.
          dd = dm.getDisplays();
        }
        catch (Exception e)
        {
        }
        if (dd != null && dd.length > 0)
        {
          int j = 0;
          for (Display d : dd)
          {
            if (d != null && d.getState() == Display.STATE_OFF)
            {
              j++;
            }
          }
          return j == dd.length;
        }
      }
    }
    else
    {
      // Older APIs use the single power-manager screen flag instead.
      PowerManager pm = (PowerManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 104));
      if (pm != null)
      {
        return !pm.isScreenOn();
      }
    }
    return false;
  }

  /**
   * 屏幕尺寸，依次为高和宽
   */
  public static Pair<Integer, Integer> getScreenSize()
  {
    // Uses the SDK's application context, so it needs SdkContext set up but no activity.
    Context context = SdkContext.getInstance().getApplicationContext();
    WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 147));
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // From API 17 the real display size is read without subtracting system decorations; earlier
    // APIs give the app-usable size, and height always comes first in the pair.
    if (Build.VERSION.SDK_INT >= 17)
    {
      display.getRealMetrics(displayMetrics);
    }
    else
    {
      display.getMetrics(displayMetrics);
    }
    return new Pair<Integer, Integer>(displayMetrics.heightPixels, displayMetrics.widthPixels);
  }

  public static boolean isBatteryFullOrCharging(final Intent batteryStatus)
  {
    if (batteryStatus != null)
    {
      // A missing extra defaults to -1, which matches neither status, so the result is false.
      int status = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 240), -1);
      return status == BatteryManager.BATTERY_STATUS_CHARGING
          || status == BatteryManager.BATTERY_STATUS_FULL;
    }
    return false;
  }

  public static boolean isPluggedIn(final Intent batteryStatus)
  {
    if (batteryStatus != null)
    {
      int plugStatus = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 192), -1);
      // Only AC and USB count as plugged in; other sources and a missing extra (-1) give false.
      return plugStatus == BatteryManager.BATTERY_PLUGGED_AC
          || plugStatus == BatteryManager.BATTERY_PLUGGED_USB;
    }
    return false;
  }

  public static Intent getBatteryStatusIntent(Context context)
  {
    Intent batteryStatus = null;
    if (context != null)
    {
      try
      {
        // With a null receiver, nothing is registered and the call returns the current sticky
        // intent for the filter or null; failures also give null, which both checks above treat as
        // false.
        batteryStatus = context.registerReceiver(null, new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 143)));
      }
      catch (Exception e)
      {
      }
    }
    return batteryStatus;
  }

  @SuppressLint("MissingPermission")
  public static String getDeviceIdentifier()
  {
    return (String) gdtadv.getobjresult(265, 1);
  }

  public static String formatIpAddress(int ipAddress)
  {
    // Takes the int as four bytes, lowest first, joined by decrypted separators, so 0x0100A8C0
    // gives the parts 192, 168, 0 and 1 in that order; the 0xFF mask keeps each part in 0-255
    // despite the signed shift.
    return (ipAddress & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 21) + (ipAddress >> 8 & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 20) + (ipAddress >> 16 & 0xFF) + HexDecryptUtils.decrypt(new byte[]{}, 23) + (ipAddress >> 24 & 0xFF);
  }

  public static int getOperatorType(Context context)
  {
    String ispType = getNetworkOperator(context);
    if (!TextUtils.isEmpty(ispType))
    {
      // The operator code is compared with fixed decrypted values: four of them map to 1, two to 2
      // and two to 3, while an empty or unmatched code returns 0.
      if (ispType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 7)) || ispType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229)) || ispType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25)) || ispType.equals(HexDecryptUtils.decrypt(new byte[]{}, 40)))
      {
        return 1;
      }
      else if (ispType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163)) || ispType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 211)))
      {
        return 2;
      }
      else if (ispType.equals(HexDecryptUtils.decrypt(new byte[]{}, 115)) || ispType.equals(HexDecryptUtils.decrypt(new byte[]{}, 204)))
      {
        return 3;
      }
    }
    return 0;
  }

  public static String getLocalIpAddress()
  {
    try
    {
      Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
      // Returns the first non-loopback IPv4 address in interface order and skips IPv6; with none
      // found, or on SocketException, it returns a decrypted default.
      while (interfaceEnumeration != null && interfaceEnumeration.hasMoreElements())
      {
        Enumeration<InetAddress> addressEnumeration = interfaceEnumeration.nextElement().getInetAddresses();
        while (addressEnumeration.hasMoreElements())
        {
          InetAddress inetAddress = addressEnumeration.nextElement();
          if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address))
          {
            return inetAddress.getHostAddress();
          }
        }
      }
    }
    catch (SocketException e)
    {
      Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 213) + e.toString(), new Object[0]);
    }
    return Base64DecryptUtils.decrypt(new byte[]{}, 142);
  }

  public static String getNetworkOperator(Context context)
  {
    // Starts empty, so a missing service or any exception, including one from a null context,
    // returns empty, which getOperatorType maps to 0.
    String operatorType = "";
    try
    {
      TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 48));
      if (manager != null)
      {
        operatorType = manager.getNetworkOperator();
      }
    }
    catch (Exception e)
    {
      Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 64), e);
    }
    return operatorType;
  }

  /**
   * 检查主线程调用栈最底层元素的类名
   */
  public static boolean isCalledFromMainThreadTrace()
  {
    // Reads the main thread's stack from whichever thread calls; the last element is the outermost
    // frame, and only its class name is compared, with an empty stack giving false.
    StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
    if (stackTraceElements != null && stackTraceElements.length > 0)
    {
      StackTraceElement sz = stackTraceElements[stackTraceElements.length - 1];
      if (sz != null)
      {
        String methodName = sz.getClassName();
        return HexDecryptUtils.decrypt(new byte[]{}, 3).equals(methodName);
      }
    }
    return false;
  }

  public static int getAvailableMemoryMb(Context context)
  {
    int availableMemory = 0;
    ActivityManager am = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 183));
    if (am != null)
    {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(mi);
      // From API 16 totalMem is read, on older APIs availMem; bytes are divided down to megabytes,
      // so 3,221,225,472 gives 3072, and a missing service gives 0.
      long totalMemory = Build.VERSION.SDK_INT >= 16 ? mi.totalMem : mi.availMem;
      availableMemory = (int) (totalMemory / 1024 / 1024);
    }
    return availableMemory;
  }

  /**
   * 根据配置的系统版本与内存阈值判断是否为低端设备，结果会被缓存
   */
  public static boolean isLowEndDevice()
  {
    if (lowEndCache == null)
    {
      // Set to false before parsing, so a JSON failure leaves false cached and the settings are
      // not read again.
      lowEndCache = false;
      String jsonString = SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 182));
      try
      {
        JSONObject jsonObject = new JSONObject(jsonString);
        byte[] encodedKey = {97, 66, 104, 120, 74, 48, 73, 119, 81, 121, 112, 70, 75, 119, 61, 61, 10};
        // Low-end means the SDK level is at or below one configured value, or memory in MB is
        // below another; optInt gives 0 for a missing key, which disables that condition, and with
        // a threshold of 2048 a 1536 MB device is low-end.
        lowEndCache = (Build.VERSION.SDK_INT <= jsonObject.optInt(Base64DecryptUtils.decrypt(encodedKey, 9))) || (getAvailableMemoryMb(SdkContext.getInstance().getApplicationContext()) < jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 235)));
      }
      catch (JSONException e)
      {
      }
    }

    return lowEndCache;
  }
}
