/*
 * Gathers device identity and hardware facts: IMEI and 14-character device id lists, per-slot IMSI
 * values, the serial number, an advertising id read over a bound service, the ROM name, a device
 * category, screen size and storage totals. The cached getters share one pattern: return a static
 * field if it is non-empty, otherwise derive the value, store it only when non-empty, and return
 * "" on failure, so missing values are looked up again on later calls. Telephony lookups go
 * through Method handles resolved once in the static initializer, with TelephonyManager calls
 * chosen by SDK level as fallbacks. Those lookups, and the API 26+ serial lookup, are gated by
 * PermissionUtils checks. Hashed and encoded variants apply DigestUtils to the raw getters and
 * keep their own caches.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {

   /**
    * Reads the advertising id and the limit-tracking flag from a remote service. It checks that
    * the service package is installed, binds with an AdvertisingConnection, blocks for the binder,
    * makes one raw Parcel call through AdvertisingIdProxy, and then unbinds. Each public call
    * binds and unbinds on its own; no connection is kept between calls.
    */
   public static class GAIDClient {
      private static final String TAG = null;

      private GAIDClient() {
      }

      /**
       * Returns "" when the package is absent, when bindService refuses, or when any step throws,
       * including the timeout in waitForBinder. ServiceConnection callbacks are delivered on the
       * main thread, so this has to run off the main thread; a caller blocked on the main thread
       * cannot receive the binder and waits out the full timeout.
       */
      public static String getAdvertisingId(Context context) {
         if (!isAdServicePresent(context)) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 30));
            return "";
         } else {
            DeviceUtil.GAIDClient.AdvertisingConnection connection = new DeviceUtil.GAIDClient.AdvertisingConnection();
            try {
               Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 125));
               intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 121));
               // Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if it is not
               // already running. A false return means the system could not bind it.
               if (!context.bindService(intent, connection, 1)) {
                  return "";
               }

               // The proxy sends transaction code 1 and reads a String reply. If the connection
               // was already marked disconnected, the binder is null and the proxy answers "".
               return new DeviceUtil.GAIDClient.AdvertisingIdProxy(connection.waitForBinder()).queryAdvertisingId();
            } catch (Exception e) {
               Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 164), e);
               return "";
            } finally {
               context.unbindService(connection);
            }
         }
      }

      /**
       * Uses the same bind, wait and unbind sequence as getAdvertisingId but asks for the boolean
       * flag. Every failure reports false, meaning not limited, so getGaid goes on to fetch the
       * id.
       */
      public static boolean isLimitAdTracking(Context context) {
         if (!isAdServicePresent(context)) {
            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 36));
            return false;
         } else {
            DeviceUtil.GAIDClient.AdvertisingConnection connection = new DeviceUtil.GAIDClient.AdvertisingConnection();
            try {
               Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 215));
               intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 70));
               if (!context.bindService(intent, connection, 1)) {
                  return false;
               }

               // Passes true as the argument written into the request Parcel; the reply int is
               // read back as a boolean.
               return new DeviceUtil.GAIDClient.AdvertisingIdProxy(connection.waitForBinder()).queryLimitAdTracking(true);
            } catch (Exception e) {
               Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 37), e);
               return false;
            } finally {
               context.unbindService(connection);
            }
         }
      }

      /**
       * Only checks that the package exists. getPackageInfo throws NameNotFoundException when the
       * package is not installed, which maps to false.
       */
      private static boolean isAdServicePresent(Context context) {
         try {
            context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 202), 16384);
            return true;
         } catch (PackageManager.NameNotFoundException e) {
            return false;
         }
      }

      /**
       * Hands the service binder from the ServiceConnection callback to the thread blocked in
       * waitForBinder, using this object's monitor. Each query creates a new instance, so binder
       * and disconnected start unset every time.
       */
      public static final class AdvertisingConnection implements ServiceConnection {
         private static final int TIMEOUT_MS = 30000;
         /**
          * Set by onServiceConnected while holding the monitor, and cleared by
          * onServiceDisconnected.
          */
         private IBinder binder;
         private boolean disconnected;

         private AdvertisingConnection() {
            this.disconnected = false;
         }

         // Blocks up to 30 seconds until the service delivers its binder.
         public IBinder waitForBinder() throws InterruptedException {
            // Fast path: if the callback already ran before this call, the binder is returned
            // without waiting.
            IBinder current = this.binder;
            if (current != null) {
               return current;
            } else {
               // If the service was already reported disconnected, the wait is skipped and the
               // null binder is returned; the proxy then answers "" or false.
               if (current == null && !this.disconnected) {
                  synchronized (this) {
                     // wait releases the monitor so onServiceConnected can enter it. Only one wait
                     // is done. If it ends by timeout, or by a wakeup with no binder, the method
                     // throws; the GAIDClient callers catch that and return "" or false.
                     this.wait(30000L);
                     if (this.binder == null) {
                        throw new InterruptedException(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                     }
                  }
               }

               return this.binder;
            }
         }

         @Override
         public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored and notifyAll is called under the same monitor waitForBinder
            // holds. A waiter therefore either sees the binder when it enters, or is woken once it
            // is set.
            synchronized (this) {
               this.binder = service;
               this.notifyAll();
            }
         }

         @Override
         public void onServiceDisconnected(ComponentName name) {
            // Marks the connection so later waitForBinder calls return null at once instead of
            // blocking.
            this.disconnected = true;
            this.binder = null;
         }
      }

      /**
       * Binder proxy written by hand. Each query writes an interface token, calls transact with a
       * fixed code, and lets readException rethrow any exception the remote side reported, then
       * reads the typed reply. Both parcels come from Parcel.obtain and are recycled in finally,
       * reply first, on success and on failure.
       */
      public static final class AdvertisingIdProxy implements IInterface {
         private IBinder remote;

         public AdvertisingIdProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String queryAdvertisingId() throws RemoteException {
            // A null binder short-circuits to "" before any Parcel is obtained.
            if (this.remote == null) {
               return "";
            } else {
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();

               try {
                  data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                  // Flags 0 makes this a blocking two-way call. Code 1 is used here and code 2 in
                  // queryLimitAdTracking.
                  this.remote.transact(1, data, reply, 0);
                  reply.readException();
                  return reply.readString();
               } finally {
                  reply.recycle();
                  data.recycle();
               }
            }
         }

         public boolean queryLimitAdTracking(boolean flag) throws RemoteException {
            if (this.remote == null) {
               return false;
            } else {
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();

               try {
                  data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                  // The boolean is sent as an int, 1 for true and 0 for false; any nonzero reply
                  // int is read back as true.
                  data.writeInt(flag ? 1 : 0);
                  this.remote.transact(2, data, reply, 0);
                  reply.readException();
                  return reply.readInt() != 0;
               } finally {
                  reply.recycle();
                  data.recycle();
               }
            }
         }
      }
   }

   /**
    * Holds the signature check and the ROM name lookup. The ROM lookup combines Settings.Global,
    * system properties, a reflective chip platform probe and the first line of one of several
    * files.
    */
   public static class SystemInfoHelper {
      /**
       * Reference signature built once at class load. isOfficialSignature compares the first
       * signer of a fixed package against it.
       */
      private static final Signature expectedSignature = new Signature(HexDecryptUtils.decrypt(new byte[]{}, 255));
      private static final String PROP_KEY_A;
      /**
       * One-element cache filled on the first isOfficialSignature call. A null element is cached
       * too, so a failed lookup is not retried for the life of the process.
       */
      private static Signature[] cachedSignatures;
      private static final String PROP_KEY_B = HexDecryptUtils.decrypt(new byte[]{}, 138);
      private static final String PROP_KEY_C;
      private static final String PROP_KEY_D = HexDecryptUtils.decrypt(new byte[]{}, 117);
      private static final String PROP_KEY_E = HexDecryptUtils.decrypt(new byte[]{}, 236);

      static {
         PROP_KEY_A = Base64DecryptUtils.decrypt(new byte[]{}, 202);
         PROP_KEY_C = Base64DecryptUtils.decrypt(new byte[]{}, 124);
      }

      private SystemInfoHelper() {
      }

      @SuppressWarnings("unchecked")
      private static <T> T getStaticFieldValue(Class<?> type, String fieldName) {
         try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(null);
         } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 154), e);
            return null;
         }
      }

      /**
       * Returns only the first signer. It returns null when the package info or its signatures
       * array is null, or the array is empty.
       */
      private static Signature getFirstSignature(PackageInfo info) {
         if (info != null) {
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
               return signatures[0];
            }
         }
         return null;
      }

      private static Signature getPackageSignature(Context context) {
         try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which is what fills info.signatures;
            // without it getFirstSignature would see null. Any exception, including an uninstalled
            // package, gives null.
            return getFirstSignature(context.getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 217), 64));
         } catch (Exception e) {
            return null;
         }
      }

      /**
       * Signature.equals compares the encoded certificate bytes. The result is true only when the
       * first signer matches expectedSignature exactly; a missing package gives false on every
       * later call as well.
       */
      public static boolean isOfficialSignature(Context context) {
         if (cachedSignatures == null) {
            cachedSignatures = new Signature[]{getPackageSignature(context)};
         }

         return cachedSignatures[0] != null && cachedSignatures[0].equals(expectedSignature);
      }

      /**
       * Tries Settings.Global first. It then picks one source from Build.PRODUCT, a system
       * property and the chip platform, trims the result, and returns "" when nothing is found or
       * any step throws.
       */
      public static String getRomName(Context context) {
         // Settings.Global exists from API 17, so older devices go straight to the product-based
         // sources. An empty or failing global value also falls through to them.
         if (Build.VERSION.SDK_INT >= 17) {
            try {
               String globalValue = Settings.Global.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 148));
               if (!TextUtils.isEmpty(globalValue)) {
                  return globalValue;
               }
            } catch (Exception e) {
               // fall back to the product specific sources below
            }
         }

         try {
            String product = Build.PRODUCT;
            String propertyValue = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 216));
            String chipPlatform = getChipPlatform();
            // && binds tighter than ||. This is therefore (the platform equals one value and the
            // product is neither of two excluded values) or the product equals either of two other
            // values.
            boolean matchesPlatform = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 34), chipPlatform)
                  && !HexDecryptUtils.decrypt(new byte[]{}, 107).equals(product)
                  && !Base64DecryptUtils.decrypt(new byte[]{}, 226).equals(product)
                  || Base64DecryptUtils.decrypt(new byte[]{}, 223).equals(product)
                  || Base64DecryptUtils.decrypt(new byte[]{}, 192).equals(product);
            String romName;
            // The first matching branch wins. One product reads a system property. A second
            // product with a matching property value, or a third product, reads one file. A
            // platform match reads another file, and everything else reads a default file.
            if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 182), product)) {
               romName = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 187));
            } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 161), product)
                  && TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 186), propertyValue)
                  || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82), product)) {
               romName = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 132));
            } else if (matchesPlatform) {
               romName = readFirstLine(HexDecryptUtils.decrypt(new byte[]{58, 73, 48, 67, 108, 15, 99, 2, 113, 2, 45, 67, 38, 82, 125, 24, 108, 4, 52, 27, 122, 30, 122, 8, 109, 30, 109}, 21));
            } else {
               romName = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 128));
            }

            // readFirstLine returns "" rather than null, but getSystemProperty can return null;
            // TextUtils.isEmpty covers both before trim is called.
            if (!TextUtils.isEmpty(romName)) {
               return romName.trim();
            }

            return "";
         } catch (Exception e) {
            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 27), e);
            return "";
         }
      }

      /**
       * Gets an instance from a reflected class and reads an integer platform id from it. It
       * compares that id with four static fields of a constants class, and the first equal field
       * picks the returned name. "" is returned when nothing matches or any step throws. A null
       * field value becomes the text "null" through String.valueOf, parseInt rejects it, and the
       * catch returns "".
       */
      private static String getChipPlatform() {
         String platform = "";

         try {
            Class<?> holderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            Object instance = holderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 83)).invoke(holderClass);
            // The id goes through String.valueOf and then parseInt, so the reflected method may
            // return any boxed number or numeric string.
            int platformId = Integer.parseInt(String.valueOf(holderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 160)).invoke(instance)));
            Class<?> constantsClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 53));
            if (platformId == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, Base64DecryptUtils.decrypt(new byte[]{}, 85))))) {
               platform = HexDecryptUtils.decrypt(new byte[]{}, 251);
            } else if (platformId == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, HexDecryptUtils.decrypt(new byte[]{}, 192))))) {
               platform = Base64DecryptUtils.decrypt(new byte[]{}, 94);
            } else if (platformId == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, Base64DecryptUtils.decrypt(new byte[]{}, 8))))) {
               platform = Base64DecryptUtils.decrypt(new byte[]{}, 214);
            } else if (platformId == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(constantsClass, Base64DecryptUtils.decrypt(new byte[]{}, 245))))) {
               platform = HexDecryptUtils.decrypt(new byte[]{}, 141);
            }
         } catch (Throwable e) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 119) + e.getMessage());
         }

         return platform;
      }

      /**
       * Reads only the first line, through a 512-character buffer. A missing file, a read error or
       * an empty file each give "". If the FileInputStream constructor throws, reader is still
       * null when it is passed to closeQuietly.
       */
      private static String readFirstLine(String path) {
         BufferedReader reader = null;
         String result = "";

         try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 512);
            String line = reader.readLine();
            if (line != null) {
               result = result + line;
            }
         } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 89), e);
         } finally {
            IoUtils.closeQuietly(reader);
         }

         return result;
      }
   }

   /**
    * The validators below use these numbers as literals: exactly 15 characters for isValidImei15,
    * 14 for isValidImei14, and 6 to 15 for isValidImsi.
    */
   public static final int IMEI_LENGTH = 15;
   public static final int MIN_DEVICE_ID_LENGTH = 6;
   private static final String emptyStringD = null;
   private static final String emptyStringE = null;
   private static final int MAX_DEVICE_ID_LENGTH = 15;
   private static final int MEID_LENGTH = 14;
   private static final String sDeviceKey;
   /**
    * Method handles resolved once in the static initializer. Each stays null when its lookup
    * fails, and each is checked for null before it is invoked.
    */
   private static Method getIdListMethod;
   private static Method getDeviceIdBySlotMethod;
   private static Method getImeiBySlotMethod;
   private static Method sSystemPropertyGet;
   /**
    * Returned by a no-argument static method of the reflected service class, and used as the
    * receiver for the list and by-slot methods.
    */
   private static Object sServiceInstance;
   private static Method getImeiListMethod;
   /**
    * Lazily filled caches. The getters store a value only when it is non-empty, so an empty result
    * is computed again on the next call.
    */
   private static String cachedRomVersion;
   private static String cachedSerialNumber;
   private static String cachedProviderId;
   private static String cachedGaid;
   /**
    * Boxed so that null can mean not yet computed; unlike the string caches, false is cached too.
    */
   private static Boolean cachedOfficialBuild;
   private static String cachedDeviceCategory;
   /**
    * Written by fetchImeiList. imeiQueried makes later calls reuse the first query's result.
    * volatile makes the values written by that query visible to other threads.
    */
   private static volatile String imei1;
   private static volatile String imei2;
   private static volatile boolean imeiQueried;
   private static volatile List<String> imeiList;
   private static String cachedPrimaryDeviceId;
   private static String cachedHashDeviceId;
   private static String cachedEncodedDeviceId;
   private static String cachedHashDeviceIdMd5;
   private static String cachedHashImei1;
   private static String cachedEncodedImei1;
   private static String cachedHashImei2;
   private static String cachedEncodedImei2;
   private static String cachedHashImei2Md5;
   private static String cachedSerialMd5;
   private static String unusedCacheD;
   private static String cachedHashSerial;

   static {
      // Three independent lookups, each in its own try. A missing class for one leaves only that
      // handle null, and the class still initializes; only the exception message is logged.
      try {
         // A static getter taking one String key; getSystemPropertyValue invokes it with null as
         // receiver.
         sSystemPropertyGet = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 247)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 44), String.class);
      } catch (Throwable e) {
         Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 47) + e.getMessage());
      }

      try {
         Class<?> serviceClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 93));
         // invoke(null) calls a static method. If it or any later getMethod fails, the handles
         // after that point stay null, while those assigned before keep their values.
         sServiceInstance = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 27)).invoke(null);
         getImeiListMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 232));
         getIdListMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 165));
         getDeviceIdBySlotMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 76), int.class);
      } catch (Throwable e) {
         Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 113) + e.getMessage());
      }

      try {
         // The by-slot getter is looked up only from API 21. This matches fetchImeiList, which
         // calls getImeiListViaTelephony only on API 21 and above.
         if (Build.VERSION.SDK_INT >= 21) {
            getImeiBySlotMethod = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 123)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 64), int.class);
         }
      } catch (Throwable e) {
         Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 36) + e.getMessage());
      }

      sDeviceKey = HexDecryptUtils.decrypt(new byte[]{}, 212);
   }

   /**
    * Relies on fetchDeviceIdList setting cachedPrimaryDeviceId as a side effect; the list it
    * returns is ignored here. Without phone-state permission the field stays empty, "" is
    * returned, and the lookup runs again on the next call.
    */
   private static String getCachedPrimaryDeviceId(Context context) {
      if (!TextUtils.isEmpty(cachedPrimaryDeviceId)) {
         return cachedPrimaryDeviceId;
      } else {
         fetchDeviceIdList(context);
         return !TextUtils.isEmpty(cachedPrimaryDeviceId) ? cachedPrimaryDeviceId : "";
      }
   }

   /**
    * Calls the by-slot getter on the TelephonyManager for slot 0. Slot 1 is read only on devices
    * isCustomRom accepts. Each value is kept only if isValidImei15 passes. The result is an empty
    * list when no value passes, and null when the getter is missing or a call throws.
    */
   private static List<String> getImeiListViaTelephony(Context context) {
      if (getImeiBySlotMethod == null) {
         return null;
      } else {
         try {
            List<String> list = new ArrayList<>();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 34));
            String firstImei = (String) getImeiBySlotMethod.invoke(telephonyManager, 0);
            if (isValidImei15(firstImei)) {
               list.add(firstImei);
            }

            if (isCustomRom()) {
               String secondImei = (String) getImeiBySlotMethod.invoke(telephonyManager, 1);
               if (isValidImei15(secondImei)) {
                  list.add(secondImei);
               }
            }

            return list;
         } catch (Exception e) {
            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 206) + e.getMessage());
            return null;
         }
      }
   }

   @SuppressLint("MissingPermission")
   private static List<String> getImeiListLegacy(Context context) {
      try {
         List<String> list = new ArrayList<>();
         Class<?> managerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 51));
         if (isCustomRom()) {
            String firstId = ((TelephonyManager) managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 83), new Class[]{Integer.TYPE}).invoke(null, 0)).getDeviceId();
            String secondId = ((TelephonyManager) managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 192), new Class[]{Integer.TYPE}).invoke(null, 1)).getDeviceId();
            if (isValidImei15(firstId)) {
               list.add(firstId);
            }

            if (isValidImei15(secondId)) {
               list.add(secondId);
            }
         } else {
            String deviceId = ((TelephonyManager) managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 185), new Class[0]).invoke(null)).getDeviceId();
            if (isValidImei15(deviceId)) {
               list.add(deviceId);
            }
         }

         return list;
      } catch (Throwable e) {
         Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 92) + e.getMessage());
         return null;
      }
   }

   @SuppressLint("MissingPermission")
   @SuppressWarnings("unchecked")
   private static List<String> fetchDeviceIdList(Context context) {
      if (!PermissionUtils.hasPhoneStatePermission(context)) {
         return null;
      } else {
         Method idListMethod = getIdListMethod;
         if (idListMethod != null) {
            try {
               List<String> ids = (List<String>) idListMethod.invoke(sServiceInstance);
               if (ids != null && ids.size() > 0 && !containsInvalidMeid(ids)) {
                  // Sorting is done in place, so the returned list is sorted as well. For ids X
                  // and Y with X < Y in String order, X is cached whatever order the service gave.
                  Collections.sort(ids);
                  cachedPrimaryDeviceId = ids.get(0);
                  return ids;
               }
            } catch (Exception e) {
               Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 36) + e.getMessage());
            }
         }

         try {
            Class<?> managerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 43));
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 231));
            String meid;
            if (managerClass != null) {
               // The telephony getter name differs at and above API 26 versus below it. The chosen
               // method is invoked on the TelephonyManager, and its result is used only if
               // isValidImei14 accepts it.
               if (Build.VERSION.SDK_INT >= 26) {
                  Method method = managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 240));
                  if (method != null) {
                     meid = (String) method.invoke(telephonyManager);
                  } else {
                     meid = null;
                  }
               } else {
                  Method method = managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 35));
                  if (method != null) {
                     meid = (String) method.invoke(telephonyManager);
                  } else {
                     meid = null;
                  }
               }
            } else {
               meid = null;
            }

            if (isValidImei14(meid)) {
               List<String> ids = new ArrayList<>();
               ids.add(meid);
               // The fallback yields a single id, which also becomes the cached primary id.
               cachedPrimaryDeviceId = meid;
               return ids;
            }
         } catch (Throwable e) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 200) + e.getMessage());
         }

         return null;
      }
   }

   private static boolean isLargeScreen(Context context) {
      return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
   }

   /**
    * True for any configuration when the signature check passes. Otherwise true only when the UI
    * mode type bits (mask 15) equal 4, which is Configuration.UI_MODE_TYPE_TELEVISION.
    */
   private static boolean isDesktopMode(Context context) {
      if (SystemInfoHelper.isOfficialSignature(context)) {
         return true;
      } else {
         int uiMode = context.getResources().getConfiguration().uiMode;
         return (uiMode & 15) == 4;
      }
   }

   /**
    * Public pass-through to the reflective getter. Returns null when the getter could not be
    * resolved or the call threw.
    */
   public static String getSystemProperty(String key) {
      return getSystemPropertyValue(key);
   }

   /**
    * Computes DigestUtils.digestHex of IMEI 1 and caches it. When no IMEI is available it returns
    * "" without caching, so a later call made after permission is granted can still succeed.
    */
   public static String getHashedImei1(Context context) {
      if (!TextUtils.isEmpty(cachedHashImei1)) {
         return cachedHashImei1;
      } else {
         String imei = getImei1(context);
         if (!TextUtils.isEmpty(imei)) {
            cachedHashImei1 = DigestUtils.digestHex(imei);
            return cachedHashImei1;
         } else {
            return "";
         }
      }
   }

   /**
    * Same lazy pattern using DigestUtils.sha256Hex. The IMEI 1 variants each have a separate
    * cache, so computing one does not fill the others.
    */
   public static String getEncodedImei1(Context context) {
      if (!TextUtils.isEmpty(cachedEncodedImei1)) {
         return cachedEncodedImei1;
      } else {
         String imei = getImei1(context);
         if (!TextUtils.isEmpty(imei)) {
            cachedEncodedImei1 = DigestUtils.sha256Hex(imei);
            return cachedEncodedImei1;
         } else {
            return "";
         }
      }
   }

   /**
    * Stores DigestUtils.sha1Hex of IMEI 1 in cachedHashDeviceIdMd5.
    */
   public static String getMd5Imei1(Context context) {
      if (!TextUtils.isEmpty(cachedHashDeviceIdMd5)) {
         return cachedHashDeviceIdMd5;
      } else {
         String imei = getImei1(context);
         if (!TextUtils.isEmpty(imei)) {
            cachedHashDeviceIdMd5 = DigestUtils.sha1Hex(imei);
            return cachedHashDeviceIdMd5;
         } else {
            return "";
         }
      }
   }

   /**
    * imei2 is set only when fetchImeiList found at least two IMEIs. On a device with one IMEI this
    * returns "" on every call.
    */
   public static String getImei2(Context context) {
      if (!TextUtils.isEmpty(imei2)) {
         return imei2;
      } else {
         fetchImeiList(context);
         return !TextUtils.isEmpty(imei2) ? imei2 : "";
      }
   }

   /**
    * Same pattern as getHashedImei1, applied to IMEI 2 with its own cache.
    */
   public static String getHashedImei2(Context context) {
      if (!TextUtils.isEmpty(cachedHashImei2)) {
         return cachedHashImei2;
      } else {
         String imei = getImei2(context);
         if (!TextUtils.isEmpty(imei)) {
            cachedHashImei2 = DigestUtils.digestHex(imei);
            return cachedHashImei2;
         } else {
            return "";
         }
      }
   }

   /**
    * DigestUtils.sha256Hex of IMEI 2, cached separately from the other IMEI 2 forms.
    */
   public static String getEncodedImei2(Context context) {
      if (!TextUtils.isEmpty(cachedEncodedImei2)) {
         return cachedEncodedImei2;
      } else {
         String imei = getImei2(context);
         if (!TextUtils.isEmpty(imei)) {
            cachedEncodedImei2 = DigestUtils.sha256Hex(imei);
            return cachedEncodedImei2;
         } else {
            return "";
         }
      }
   }

   /**
    * Stores DigestUtils.sha1Hex of IMEI 2 in cachedHashImei2Md5.
    */
   public static String getMd5Imei2(Context context) {
      if (!TextUtils.isEmpty(cachedHashImei2Md5)) {
         return cachedHashImei2Md5;
      } else {
         String imei = getImei2(context);
         if (!TextUtils.isEmpty(imei)) {
            cachedHashImei2Md5 = DigestUtils.sha1Hex(imei);
            return cachedHashImei2Md5;
         } else {
            return "";
         }
      }
   }

   /**
    * Hashes the primary 14-character id from fetchDeviceIdList, not an IMEI.
    */
   public static String getHashedDeviceId(Context context) {
      if (!TextUtils.isEmpty(cachedHashDeviceId)) {
         return cachedHashDeviceId;
      } else {
         String deviceId = getCachedPrimaryDeviceId(context);
         if (!TextUtils.isEmpty(deviceId)) {
            cachedHashDeviceId = DigestUtils.digestHex(deviceId);
            return cachedHashDeviceId;
         } else {
            return "";
         }
      }
   }

   /**
    * DigestUtils.sha256Hex of the same primary device id, cached separately.
    */
   public static String getEncodedDeviceId(Context context) {
      if (!TextUtils.isEmpty(cachedEncodedDeviceId)) {
         return cachedEncodedDeviceId;
      } else {
         String deviceId = getCachedPrimaryDeviceId(context);
         if (!TextUtils.isEmpty(deviceId)) {
            cachedEncodedDeviceId = DigestUtils.sha256Hex(deviceId);
            return cachedEncodedDeviceId;
         } else {
            return "";
         }
      }
   }

   /**
    * Caches the SystemInfoHelper ROM name. getRomName returns "" on every failure path, so
    * failures are not cached and the property and file reads repeat on each call.
    */
   public static String getRomVersion(Context context) {
      if (!TextUtils.isEmpty(cachedRomVersion)) {
         return cachedRomVersion;
      } else {
         String romName = SystemInfoHelper.getRomName(context);
         if (!TextUtils.isEmpty(romName)) {
            cachedRomVersion = romName;
            return romName;
         } else {
            return "";
         }
      }
   }

   /**
    * fetchSerialNumber already writes cachedSerialNumber when it finds a value. Checking the cache
    * first here means the reflective call runs only until it succeeds once.
    */
   public static String getSerialNumber(Context context) {
      if (!TextUtils.isEmpty(cachedSerialNumber)) {
         return cachedSerialNumber;
      } else {
         String serial = fetchSerialNumber(context);
         if (!TextUtils.isEmpty(serial)) {
            cachedSerialNumber = serial;
            return serial;
         } else {
            return "";
         }
      }
   }

   /**
    * DigestUtils.digestHex of the serial number, cached only when a serial exists.
    */
   public static String getHashedSerial(Context context) {
      if (!TextUtils.isEmpty(cachedHashSerial)) {
         return cachedHashSerial;
      } else {
         String serial = getSerialNumber(context);
         if (!TextUtils.isEmpty(serial)) {
            cachedHashSerial = DigestUtils.digestHex(serial);
            return cachedHashSerial;
         } else {
            return "";
         }
      }
   }

   /**
    * Stores DigestUtils.sha256Hex of the serial in cachedSerialMd5.
    */
   public static String getMd5Serial(Context context) {
      if (!TextUtils.isEmpty(cachedSerialMd5)) {
         return cachedSerialMd5;
      } else {
         String serial = getSerialNumber(context);
         if (!TextUtils.isEmpty(serial)) {
            cachedSerialMd5 = DigestUtils.sha256Hex(serial);
            return cachedSerialMd5;
         } else {
            return "";
         }
      }
   }

   /**
    * Tries two sources in order: the type ContentResolver.getType reports for a fixed URI, then a
    * reflected static method that takes the ContentResolver. Only a non-empty String is cached. A
    * non-String or empty result, or any Throwable, gives "" and the lookup runs again next time.
    */
   public static String getContentProviderId(Context context) {
      if (!TextUtils.isEmpty(cachedProviderId)) {
         return cachedProviderId;
      } else {
         try {
            String type = context.getContentResolver().getType(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
            if (!TextUtils.isEmpty(type)) {
               cachedProviderId = type;
               return type;
            }

            Object result = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 109)).getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 246), ContentResolver.class).invoke(null, context.getContentResolver());
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
               cachedProviderId = (String) result;
               return cachedProviderId;
            }
         } catch (Throwable e) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.getMessage());
         }

         return "";
      }
   }

   /**
    * Checks the limit flag before fetching, and each check binds the service separately. A call
    * with an empty cache therefore binds twice and can block up to the timeout for each bind. When
    * tracking is limited, "" is returned and nothing is cached. A cached id is returned without
    * re-checking the flag until resetGaid clears it.
    */
   public static String getGaid(Context context) {
      if (!TextUtils.isEmpty(cachedGaid)) {
         return cachedGaid;
      } else if (GAIDClient.isLimitAdTracking(context)) {
         return "";
      } else {
         String gaid = GAIDClient.getAdvertisingId(context);
         if (!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return gaid;
         } else {
            return "";
         }
      }
   }

   /**
    * Never returns null. A null or empty IMEI list, or one whose entries are all empty, gives an
    * empty list. Order follows fetchImeiList, which sorts on the first query.
    */
   public static List<String> getHashedImeiList(Context context) {
      List<String> imeis = fetchImeiList(context);
      List<String> hashed = new ArrayList<>();
      if (imeis != null && !imeis.isEmpty()) {
         for (int index = 0; index < imeis.size(); ++index) {
            if (!TextUtils.isEmpty(imeis.get(index))) {
               hashed.add(DigestUtils.digestHex(imeis.get(index)));
            }
         }
      }

      return hashed;
   }

   @SuppressLint("MissingPermission")
   public static List<String> fetchImeiList(Context context) {
      List<String> imeis = null;
      if (PermissionUtils.hasPhoneStatePermission(context)) {
         // the lookup is only attempted once per process; later calls get its result
         if (imeiQueried) {
            // Returns what the first query produced, possibly null, without touching imei1 or
            // imei2 again.
            return imeiList;
         }

         imeis = getImeiListFromService();
         if (imeis == null || imeis.isEmpty()) {
            imeis = Build.VERSION.SDK_INT >= 21 ? getImeiListViaTelephony(context) : getImeiListLegacy(context);
         }

         // imeiList refers to the same object as imeis, so the sort below also orders the cached
         // list. A null result is cached too, so a failed first lookup is not retried.
         imeiList = imeis;
         imeiQueried = true;
      }

      if (imeis != null && !imeis.isEmpty()) {
         // After sorting, the smallest IMEI becomes imei1 and the next becomes imei2. For example,
         // a list [Y, X] with X < Y gives imei1 = X and imei2 = Y. A third entry stays in the list
         // but gets no field.
         Collections.sort(imeis);
         imei1 = imeis.get(0);
         if (imeis.size() >= 2) {
            imei2 = imeis.get(1);
         }
      }

      return imeis;
   }

   /**
    * Sorts the device id list with DeviceIdComparator and replaces each entry with
    * DigestUtils.hashString of itself. It returns List.toString, such as "[h1, h2]" for two ids or
    * "[]" for an empty list, and "" when the list is null or anything throws. The list from
    * fetchDeviceIdList is changed in place.
    */
   public static String getImeiListString(Context context) {
      try {
         List<String> ids = fetchDeviceIdList(context);
         if (ids != null) {
            Collections.sort(ids, new DeviceIdComparator());

            for (int index = 0; index < ids.size(); ++index) {
               ids.set(index, DigestUtils.hashString(ids.get(index)));
            }

            return ids.toString();
         }
      } catch (Throwable e) {
         Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 116), e);
      }

      return "";
   }

   @SuppressLint("MissingPermission")
   public static List<String> fetchImsiList(Context context) {
      if (!PermissionUtils.hasDeviceIdPermission(context)) {
         return null;
      } else {
         List<String> imsis = new ArrayList<>();

         try {
            if (isCustomRom()) {
               Class<?> managerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 250));
               int sdkInt = Build.VERSION.SDK_INT;
               String firstImsi;
               String secondImsi;
               // From API 22, the per-slot values go through SubscriptionManager sub ids. API 29
               // and above use getDualSimImeisModern, which keeps each slot's failure separate.
               // Each helper is called twice, once per index, so every lookup inside it runs
               // twice.
               if (sdkInt >= 22) {
                  TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 97));
                  SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 58));
                  Class<?> subscriptionClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 162));
                  if (sdkInt < 29) {
                     firstImsi = getDualSimImeis(managerClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                     secondImsi = getDualSimImeis(managerClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                  } else {
                     firstImsi = getDualSimImeisModern(managerClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                     secondImsi = getDualSimImeisModern(managerClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                  }
               } else {
                  // Below API 22, a static per-slot method on the reflected class returns a
                  // TelephonyManager, and its getSubscriberId is read.
                  firstImsi = ((TelephonyManager) managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 109), new Class[]{Integer.TYPE}).invoke(null, 0)).getSubscriberId();
                  secondImsi = ((TelephonyManager) managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 15), new Class[]{Integer.TYPE}).invoke(null, 1)).getSubscriberId();
               }

               imsis.add(!isValidImsi(firstImsi) ? "" : firstImsi);
               imsis.add(!isValidImsi(secondImsi) ? "" : secondImsi);
               return imsis;
            }

            String subscriberId = ((TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 27))).getSubscriberId();
            if (isValidImsi(subscriberId)) {
               imsis.add(subscriberId);
            }

            return imsis;
         } catch (SecurityException e) {
            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 160));
            return null;
         } catch (Throwable e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 182) + e.getMessage());
            return null;
         }
      }
   }

   @SuppressLint("MissingPermission")
   public static String fetchSerialNumber(Context context) {
      String serial = null;
      if (Build.VERSION.SDK_INT >= 26) {
         if (PermissionUtils.hasDeviceIdPermission(context)) {
            try {
               Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 129)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 67));
               if (method != null) {
                  serial = (String) method.invoke(null);
               }
            } catch (Throwable e) {
               Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 191) + e.getMessage());
            }
         }
      } else {
         serial = Build.SERIAL;
      }

      if (!TextUtils.isEmpty(serial) && !Base64DecryptUtils.decrypt(new byte[]{}, 138).equals(serial)) {
         cachedSerialNumber = serial;
         return serial;
      } else {
         return "";
      }
   }

   /**
    * Replaces each IMSI entry in place with DigestUtils.hashString and returns List.toString. On
    * custom ROMs the "" placeholders are hashed too, so the output keeps both slot positions.
    * Returns "" when the list is null or hashing throws.
    */
   public static String getImsiListString(Context context) {
      try {
         List<String> imsis = fetchImsiList(context);
         if (imsis != null) {
            for (int index = 0; index < imsis.size(); ++index) {
               imsis.set(index, DigestUtils.hashString(imsis.get(index)));
            }

            return imsis.toString();
         }
      } catch (Throwable e) {
         Logger2.e(Logger2.getTag(HexDecryptUtils.decrypt(new byte[]{}, 68)), HexDecryptUtils.decrypt(new byte[]{}, 81), e);
      }

      return "";
   }

   /**
    * Three outcomes in priority order: the feature flag, then isDesktopMode, then a default. The
    * first two are cached. The default is returned without caching, so a device that passes a
    * check later can still change category.
    */
   public static String getDeviceCategory(Context context) {
      if (!TextUtils.isEmpty(cachedDeviceCategory)) {
         return cachedDeviceCategory;
      } else if (hasFeatureFlag()) {
         cachedDeviceCategory = HexDecryptUtils.decrypt(new byte[]{}, 64);
         return cachedDeviceCategory;
      } else if (isDesktopMode(context)) {
         cachedDeviceCategory = Base64DecryptUtils.decrypt(new byte[]{}, 138);
         return cachedDeviceCategory;
      } else {
         return Base64DecryptUtils.decrypt(new byte[]{}, 67);
      }
   }

   /**
    * Caches the signature result a second time as a Boolean. This cache and SystemInfoHelper's
    * both keep the first answer, false included.
    */
   public static boolean isOfficialBuild(Context context) {
      if (cachedOfficialBuild == null) {
         cachedOfficialBuild = SystemInfoHelper.isOfficialSignature(context);
      }

      return cachedOfficialBuild;
   }

   /**
    * Delegates to the OaidManager singleton; no cache is kept here.
    */
   public static String getOaid(Context context) {
      return OaidManager.getInstance().getOaid(context);
   }

   /**
    * From API 17, getRealSize reports the full display including system decoration areas; older
    * releases use getSize, which excludes them. The format string receives the height (y) before
    * the width (x).
    */
   public static String getScreenResolution(Context context) {
      Display display = ((WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 128))).getDefaultDisplay();
      Point size = new Point();
      if (Build.VERSION.SDK_INT >= 17) {
         display.getRealSize(size);
      } else {
         display.getSize(size);
      }

      return String.format(HexDecryptUtils.decrypt(new byte[]{}, 229), size.y, size.x);
   }

   /**
    * Calls fetchImeiList when the field is empty. After the first query made with permission, the
    * list is not fetched again, so an empty result stays empty.
    */
   public static String getImei1(Context context) {
      if (!TextUtils.isEmpty(imei1)) {
         return imei1;
      } else {
         fetchImeiList(context);
         return !TextUtils.isEmpty(imei1) ? imei1 : "";
      }
   }

   /**
    * Returns null only when the reflected getter is missing or throws. Otherwise String.valueOf
    * turns a null result into the text "null".
    */
   private static String getSystemPropertyValue(String key) {
      try {
         Method getter = sSystemPropertyGet;
         if (getter != null) {
            return String.valueOf(getter.invoke(null, key));
         }
      } catch (Exception e) {
         Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 26) + e.getMessage());
      }

      return null;
   }

   /**
    * Accepts exactly 15 characters that do not match a fixed regular expression; null fails.
    */
   private static boolean isValidImei15(String value) {
      return value != null && value.length() == 15 && !value.matches(Base64DecryptUtils.decrypt(new byte[]{}, 42));
   }

   /**
    * Same check as isValidImei15, with a length of exactly 14 and its own pattern.
    */
   private static boolean isValidImei14(String value) {
      return value != null && value.length() == 14 && !value.matches(HexDecryptUtils.decrypt(new byte[]{}, 156));
   }

   /**
    * Length must be 6 to 15 inclusive. A 5-character value fails; a 15-character one passes unless
    * it matches the pattern.
    */
   private static boolean isValidImsi(String value) {
      return value != null && value.length() >= 6 && value.length() <= 15 && !value.matches(HexDecryptUtils.decrypt(new byte[]{}, 105));
   }

   /**
    * Falls back to Build.MODEL when the property is null or empty. Any exception gives "".
    */
   public static String getDeviceName() {
      try {
         String name = getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 246));
         return TextUtils.isEmpty(name) ? getDeviceModel() : name;
      } catch (Exception e) {
         Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 98), e);
         return "";
      }
   }

   /**
    * Reads the property through SystemPropertyUtils with "" as default, and falls back to
    * Build.DEVICE when it is empty.
    */
   public static String getDeviceCodename() {
      try {
         String codename = SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 184), "");
         return TextUtils.isEmpty(codename) ? Build.DEVICE : codename;
      } catch (Exception e) {
         Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 197), e);
         return "";
      }
   }

   public static String getOsVersionProp() {
      return SystemPropertyUtils.get(HexDecryptUtils.decrypt(new byte[]{}, 253), "");
   }

   /**
    * Any exception from the property read gives "".
    */
   public static String getRegionProp() {
      try {
         return SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 207), "");
      } catch (Exception e) {
         Logger2.e(Logger2.getTag(Base64DecryptUtils.decrypt(new byte[]{}, 79)), HexDecryptUtils.decrypt(new byte[]{}, 118), e);
         return "";
      }
   }

   /**
    * Total size of the external storage filesystem divided by 2^30 and truncated; 64,000,000,000
    * bytes gives 59. Block size and count are held in long variables, so the product is 64-bit
    * even when the int getters used before API 18 supply them.
    */
   public static long getTotalStorageGb() {
      StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize;
      long blockCount;
      if (Build.VERSION.SDK_INT >= 18) {
         blockSize = stat.getBlockSizeLong();
         blockCount = stat.getBlockCountLong();
      } else {
         blockSize = stat.getBlockSize();
         blockCount = stat.getBlockCount();
      }

      return blockSize * blockCount / 1073741824L;
   }

   /**
    * Same byte total, but reported through roundUpToGb. For example, 64,000,000,000 bytes gives
    * 64, and 60,000,000,000 bytes also gives 64.
    */
   public static String getTotalStorageString() {
      StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize;
      long blockCount;
      if (Build.VERSION.SDK_INT >= 18) {
         blockSize = stat.getBlockSizeLong();
         blockCount = stat.getBlockCountLong();
      } else {
         blockSize = stat.getBlockSize();
         blockCount = stat.getBlockCount();
      }

      long totalBytes = blockSize * blockCount;
      return String.format(HexDecryptUtils.decrypt(new byte[]{}, 177), roundUpToGb(totalBytes));
   }

   /**
    * Blocks available to the app multiplied by block size, then scaled by bytesToGb.
    */
   public static long getAvailableStorageGb() {
      StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize;
      long availableBlocks;
      if (Build.VERSION.SDK_INT >= 18) {
         blockSize = stat.getBlockSizeLong();
         availableBlocks = stat.getAvailableBlocksLong();
      } else {
         blockSize = stat.getBlockSize();
         availableBlocks = stat.getAvailableBlocks();
      }

      return bytesToGb(blockSize * availableBlocks);
   }

   @SuppressWarnings("unchecked")
   private static List<String> getImeiListFromService() {
      if (getImeiListMethod != null && !isLegacyDeviceBlocked()) {
         try {
            List<String> imeis = (List<String>) getImeiListMethod.invoke(sServiceInstance);
            if (imeis != null && imeis.size() > 0 && !containsInvalidImei(imeis)) {
               return imeis;
            }
         } catch (Exception e) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 121) + e.getMessage());
         }
      }

      return null;
   }

   /**
    * True when one system property equals a fixed value, or when Build.DEVICE equals any of seven
    * fixed names. The IMEI and IMSI paths use it to decide whether a second slot is queried.
    */
   private static boolean isCustomRom() {
      if (HexDecryptUtils.decrypt(new byte[]{}, 124).equals(getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 139)))) {
         return true;
      }

      String device = Build.DEVICE;
      return HexDecryptUtils.decrypt(new byte[]{}, 46).equals(device)
            || HexDecryptUtils.decrypt(new byte[]{}, 63).equals(device)
            || HexDecryptUtils.decrypt(new byte[]{}, 203).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 175).equals(device)
            || HexDecryptUtils.decrypt(new byte[]{}, 191).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 50).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 241).equals(device);
   }

   /**
    * Clears only the id cache. The next getGaid call checks the limit flag and binds again.
    */
   public static void resetGaid() {
      cachedGaid = null;
   }

   public static String getDeviceModel() {
      return Build.MODEL;
   }

   /**
    * Can return null when the reflective getter is unavailable, unlike getOsVersionProp, which
    * defaults to "".
    */
   public static String getOsVersionName() {
      return getSystemPropertyValue(Base64DecryptUtils.decrypt(new byte[]{}, 204));
   }

   public static String getManufacturer() {
      return Build.MANUFACTURER;
   }

   /**
    * Tries two sources in order: a public static field on a reflected class, then a static
    * (String, boolean) getter called with false as default. A field that exists and holds false
    * returns false without trying the getter. A missing class, a missing field, or a null value
    * whose unboxing throws moves on to the getter. Returns false when both fail.
    */
   private static boolean hasFeatureFlag() {
      try {
         Class<?> buildClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 177));
         if (buildClass != null) {
            return (Boolean) buildClass.getField(HexDecryptUtils.decrypt(new byte[]{}, 125)).get(null);
         }
      } catch (Throwable e) {
         Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 126) + e.getMessage());
      }

      try {
         Class<?> propertiesClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 200));
         if (propertiesClass != null) {
            return (Boolean) propertiesClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 118), String.class, boolean.class).invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 140), Boolean.FALSE);
         }
      } catch (Throwable e) {
         Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 58) + e.getMessage());
      }

      return false;
   }

   /**
    * True as soon as one entry fails isValidImei15. An empty list gives false, so callers also
    * check the size.
    */
   private static boolean containsInvalidImei(List<String> values) {
      for (String value : values) {
         if (!isValidImei15(value)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same early-exit scan as containsInvalidImei, using isValidImei14.
    */
   private static boolean containsInvalidMeid(List<String> values) {
      for (String value : values) {
         if (!isValidImei14(value)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Used from API 22 to 28. It maps each slot to its first sub id through SubscriptionManager,
    * then reads that sub id's value from TelephonyManager; the API 21 branch expects long[] sub
    * ids instead of int[]. Any exception is logged, and the array is returned with the remaining
    * entries null, which fetchImsiList turns into "".
    */
   private static String[] getDualSimImeis(Class<?> managerClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
      String[] result = new String[2];

      try {
         int sdkInt = Build.VERSION.SDK_INT;
         if (sdkInt == 21) {
            long[] subIds = (long[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 91), int.class).invoke(subscriptionManager, 0);
            result[0] = (String) managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 108), long.class).invoke(telephonyManager, subIds[0]);
         } else {
            int[] subIds = (int[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 69), int.class).invoke(subscriptionManager, 0);
            result[0] = (String) managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 102), int.class).invoke(telephonyManager, subIds[0]);
         }

         // fall back to the vendor service for both slots when the first value is unusable
         if (!isValidImsi(result[0])) {
            Method bySlot = getDeviceIdBySlotMethod;
            if (bySlot != null) {
               Object service = sServiceInstance;
               if (service != null) {
                  // These two values are not checked here; fetchImsiList applies isValidImsi to
                  // both before using them.
                  result[0] = (String) bySlot.invoke(service, 0);
                  result[1] = (String) getDeviceIdBySlotMethod.invoke(sServiceInstance, 1);
                  return result;
               }
            }
         }

         // Slot 1 is read only when slot 0 gave a valid value or the service path was unavailable.
         // An empty sub id array throws ArrayIndexOutOfBoundsException, which is caught below and
         // leaves result[1] null.
         if (sdkInt == 21) {
            long[] subIds = (long[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 124), int.class).invoke(subscriptionManager, 1);
            result[1] = (String) managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 171), long.class).invoke(telephonyManager, subIds[0]);
         } else {
            int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 197), int.class).invoke(subscriptionManager, 1);
            result[1] = (String) managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 114), int.class).invoke(telephonyManager, subIds[0]);
         }
      } catch (Exception e) {
         Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 52) + e);
      }

      return result;
   }

   /**
    * Used on API 29 and above, with int[] sub ids. Each slot is read in its own try, so a failure
    * on slot 0 still lets slot 1 be read. A null sub id array leaves that entry null; an empty one
    * throws and is logged.
    */
   private static String[] getDualSimImeisModern(Class<?> managerClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
      String[] result = new String[2];

      try {
         int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 80), int.class).invoke(subscriptionManager, 0);
         if (subIds != null) {
            result[0] = (String) managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 87), int.class).invoke(telephonyManager, subIds[0]);
         }
      } catch (Exception e) {
         Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 175) + e);
      }

      try {
         int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 253), int.class).invoke(subscriptionManager, 1);
         if (subIds != null) {
            result[1] = (String) managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 35), int.class).invoke(telephonyManager, subIds[0]);
         }
      } catch (Exception e) {
         Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 198) + e);
      }

      return result;
   }

   /**
    * Applies only below API 21; from 21 up it returns false. Because of precedence, the third
    * device test is joined with a property check by AND, and every other comparison stands alone.
    * The result is true if the device is one of two names, or the third name with a matching
    * property, or one property equals any of four values, or Build.MODEL equals one value.
    */
   private static boolean isLegacyDeviceBlocked() {
      if (Build.VERSION.SDK_INT >= 21) {
         return false;
      }

      String device = Build.DEVICE;
      String propertyValue = getSystemPropertyValue(Base64DecryptUtils.decrypt(new byte[]{}, 191));
      return Base64DecryptUtils.decrypt(new byte[]{}, 93).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 231).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 240).equals(device)
            && HexDecryptUtils.decrypt(new byte[]{}, 147).equals(getSystemPropertyValue(Base64DecryptUtils.decrypt(new byte[]{}, 83)))
            || Base64DecryptUtils.decrypt(new byte[]{}, 147).equals(propertyValue)
            || HexDecryptUtils.decrypt(new byte[]{}, 173).equals(propertyValue)
            || Base64DecryptUtils.decrypt(new byte[]{}, 123).equals(propertyValue)
            || Base64DecryptUtils.decrypt(new byte[]{}, 1).equals(propertyValue)
            || Base64DecryptUtils.decrypt(new byte[]{}, 0).equals(Build.MODEL);
   }

   /**
    * Can return null when the reflective getter is unavailable.
    */
   public static String getRegionName() {
      return getSystemPropertyValue(Base64DecryptUtils.decrypt(new byte[]{}, 153));
   }

   /**
    * Rounds a byte count up to whole decimal gigabytes. Below 8e9 bytes it takes the integer
    * gigabytes plus one: 3,500,000,000 gives 4, and exactly 4,000,000,000 gives 5. From 8e9 up it
    * takes the next power of two of the integer gigabytes: 60e9 gives log2 of about 5.9, ceiling
    * 6, result 64.
    */
   private static long roundUpToGb(long bytes) {
      long rounded;
      if (bytes >= 8000000000L) {
         rounded = (long) Math.pow(2.0D, Math.ceil(Math.log((double) (bytes / 1000000000L)) / Math.log(2.0D)));
      } else {
         rounded = bytes / 1000000000L + 1L;
      }

      long roundedBytes = rounded * 1000000000L;
      rounded = roundedBytes;
      // Integer division can drop a fraction, so the power of two can fall short. For
      // 64,500,000,000 bytes, the division gives 64 and log2 is exactly 6, but 64e9 is below the
      // input. nextPowerOfTwoUnit then picks 128e9, and the result is 128.
      if (roundedBytes < bytes) {
         rounded = nextPowerOfTwoUnit(bytes);
      }

      return rounded / 1000000000L;
   }

   /**
    * Divides by 1000 up to three times, each step only while the value is above 900, then
    * truncates. 50,000,000,000 gives 50 and 2,000,000,000,000 gives 2000. A value that drops to
    * 900 or below stops dividing there, so 500,000,000 gives 500. Float arithmetic limits
    * precision for large inputs.
    */
   public static long bytesToGb(long bytes) {
      float value = (float) bytes;
      if (value > 900.0F) {
         value = value / 1000.0F;
      }

      if (value > 900.0F) {
         value = value / 1000.0F;
      }

      return (long) (value > 900.0F ? value / 1000.0F : value);
   }

   /**
    * Tries candidates factor × unit, where factor doubles from 1 to 512 and unit steps through 1,
    * 1000, 1e6, 1e9 and so on, and returns the first candidate not below bytes. For example,
    * 64,500,000,000 reaches unit 1e9 and returns 128e9, because 64e9 is still too small.
    */
   private static long nextPowerOfTwoUnit(long bytes) {
      long factor = 1L;
      long unit = 1L;

      while (true) {
         long candidate = factor * unit;
         if (candidate >= bytes) {
            return candidate;
         }

         factor <<= 1;
         if (factor > 512L) {
            unit *= 1000L;
            factor = 1L;
         }
      }
   }
}
