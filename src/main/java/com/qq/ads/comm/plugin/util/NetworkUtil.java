/*
 * Reads connectivity and mobile network details for reporting, and follows HTTP redirects by hand.
 * getNetworkTypeName returns the mobile network type as a string. On API 29+ it hands LTE to
 * resolveNetworkType, which may replace it with 10013 when the telephony service state text
 * contains one of two keywords. followRedirects reopens connections for 301, 302 and 303 responses
 * up to a configured limit, and reports both success after redirects and running out of redirects.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtil {
   public NetworkUtil() {
   }

   /**
    * Returns networkType unchanged when the check is disabled, when no service state can be read,
    * or when anything throws. The per-subscription lookup is tried first, and tm.getServiceState()
    * is the fallback.
    */
   public static int resolveNetworkType(Context context, int networkType) {
      if (SdkContext.getInstance().getSdkConfig().isServiceStateCheckEnabled()) {
         try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 62));
            ServiceState serviceState = null;
            // getDefaultDataSubId gives -1 below API 24, and then no per-subscription lookup is
            // tried.
            int subId = getDefaultDataSubId();
            if (subId != -1) {
               // service state of the default data subscription, read through reflection
               try {
                  Class telephonyManagerClass = TelephonyManager.class;
                  Method getServiceStateForSubscriber = telephonyManagerClass.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 249), Integer.TYPE);
                  getServiceStateForSubscriber.setAccessible(true);
                  serviceState = (ServiceState)getServiceStateForSubscriber.invoke(tm, subId);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            if (serviceState == null) {
               serviceState = tm.getServiceState();
            }

            // a matching service state is reported as the special type 10013
            if (serviceState != null && containsCarrierKeyword(serviceState.toString())) {
               networkType = 10013;
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      return networkType;
   }

   public static String getNetworkTypeName() {
      Context context = SdkContext.getInstance().getContext();

      try {
         ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 9));
         NetworkInfo info = connMgr.getActiveNetworkInfo();
         // Type 0 is ConnectivityManager.TYPE_MOBILE. Wi-Fi, no active network or any exception
         // gives null.
         if (info != null && info.getType() == 0) {
            TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 244));
            int netType = mTelephonyMgr.getNetworkType();
            // When the telephony manager reports NETWORK_TYPE_UNKNOWN (0), the subtype of the
            // active network is used instead.
            if (netType == 0) {
               netType = info.getSubtype();
            }

            // Example: LTE (13) on API 30, with the setting at its default of 1, returns "10013"
            // if the service state matches and "13" otherwise. On API 28 it returns "13" directly.
            if (netType == 13 && Build.VERSION.SDK_INT >= 29 && SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 237), 1) == 1) {
               return String.valueOf(resolveNetworkType(context, netType));
            }

            return netType + "";
         }
      } catch (Exception e) {
         ;
      }

      return null;
   }

   // follows up to the configured number of 301/302/303 redirects, carrying over timeouts and request headers
   public static HttpURLConnection followRedirects(HttpURLConnection conn) throws IOException {
      // conn must not be connected yet, because its request properties are read before the first
      // connect and URLConnection.getRequestProperties throws IllegalStateException once
      // connected.
      if (conn != null) {
         int maxRedirects = SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 64), 3);
         int connectTimeout = conn.getConnectTimeout();
         int readTimeout = conn.getReadTimeout();
         Map<String, List<String>> properties = conn.getRequestProperties();
         HttpURLConnection wrappedConn = conn;
         int count = 0;

         // The loop allows maxRedirects + 1 connections. With the default of 3, a redirect as the
         // fourth response leaves count at 4, which exceeds 3, so 100322 is reported and an
         // IOException naming the last URL is thrown. If the second response is final, count is 1
         // and the loop ends.
         for (; count <= maxRedirects; ++count) {
            wrappedConn.connect();

            int responseCode;
            try {
               responseCode = wrappedConn.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
               throw new IOException(e.getMessage());
            }

            if (!isRedirectCode(responseCode)) {
               break;
            }

            // Location is resolved against the current URL, so relative redirects work. Only the
            // timeouts and the original request headers are copied onto the new connection.
            String location = wrappedConn.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 236));
            wrappedConn.disconnect();
            wrappedConn = (HttpURLConnection)(new URL(wrappedConn.getURL(), location)).openConnection();
            wrappedConn.setConnectTimeout(connectTimeout);
            wrappedConn.setReadTimeout(readTimeout);
            if (properties != null) {
               for (Map.Entry<String, List<String>> entry : properties.entrySet()) {
                  String propertyName = entry.getKey();
                  List<String> values = entry.getValue();
                  if (values != null && !values.isEmpty()) {
                     for (String propertyValue : values) {
                        wrappedConn.addRequestProperty(propertyName, propertyValue);
                     }
                  }
               }
            }
         }

         if (count > maxRedirects) {
            ReportManager.report(100322, null, Integer.valueOf(maxRedirects));
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 90) + maxRedirects + Base64DecryptUtils.decrypt(new byte[]{}, 96) + wrappedConn.getURL());
         } else {
            // Only redirected requests are reported, with the count and the starting and final
            // URLs. A direct response returns conn itself, already connected.
            if (count > 0) {
               ReportParams reportParams = new ReportParams();
               String originalUrl = conn.getURL().toString();
               reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), originalUrl);
               String finalUrl = wrappedConn.getURL().toString();
               reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), finalUrl);
               ReportManager.report(100342, null, Integer.valueOf(count), reportParams);
            }

            return wrappedConn;
         }
      } else {
         return null;
      }
   }

   public static boolean isRedirectCode(int responseCode) {
      // 307 and 308 are not treated as redirects and reach the caller as final responses.
      return responseCode == 302 || responseCode == 301 || responseCode == 303;
   }

   public static boolean isNetworkConnected(Context context) {
      if (context != null) {
         ConnectivityManager conn = (ConnectivityManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 161));
         if (conn == null) {
            return false;
         }

         try {
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            // A null context, a missing ConnectivityManager or any exception gives false.
            return netInfo != null && netInfo.isConnected() && netInfo.getState() == NetworkInfo.State.CONNECTED;
         } catch (Throwable e) {
            ;
         }
      }

      return false;
   }

   public static boolean containsCarrierKeyword(String state) {
      // Null or empty text gives false; otherwise either of two fixed substrings is enough.
      return !TextUtils.isEmpty(state) && (state.contains(Base64DecryptUtils.decrypt(new byte[]{}, 114)) || state.contains(HexDecryptUtils.decrypt(new byte[]{}, 213)));
   }

   public static int getDefaultDataSubId() {
      return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
   }
}
