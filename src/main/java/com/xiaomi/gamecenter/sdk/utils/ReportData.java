/*
 * Collects statistics events such as page views, clicks and back presses and processes each one on
 * a single background HandlerThread. init fills an HBean with device, ROM, locale, time zone,
 * identifier and version data and hands it to DataSDK.initDataSDK. startEvent begins a new trace
 * id, replaces the page queue and fetches DataSDK's current header. initHeader then stamps time,
 * network, fuid and sdkType onto that header, so it depends on startEvent having run first. The
 * many create*Data overloads fill the arguments they omit with null and funnel into eight-argument
 * versions, which post a ViewDataTask, ClickDataTask or BackDataTask to the handler;
 * createAntiData posts an AntiDataTask. Because every task goes to one looper, events are
 * processed in the order they are posted.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.AppInfoHelper;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 页面浏览、点击、返回等统计事件的上报工具，事件在后台线程中处理。
 */
public class ReportData {

    /**
     * The tag is Logger.DEF_TAG with a suffix appended, and it also names the worker thread.
     */
    static final String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{},216);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SDK类型，默认是2
     */
    private static int sdkType = 2;
    /**
     * Holds the string form of the last uid given to setFuid. It stays null until that call, and
     * initHeader copies whatever value it has into the header.
     */
    private static String fuid;
    private static String appId;
    private static String sdkJarVersion;
    private static String gameVersion;
    /**
     * A single worker thread shared by every event task. It is created and started in the static
     * initializer and is never quit by this class.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);
    private static Handler mHandler;

    static {
        // The thread must be started before getLooper is called. HandlerThread.getLooper returns
        // null for a thread that is not alive, and would leave mHandler unusable.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * 请求头信息
     */
    static HBean header;
    /**
     * 页面的队列
     */
    static ConcurrentLinkedQueue<PageBean> pageBeanQueue;
    /**
     * 单个页面结构
     */
    static PageBean pageBean;
    /**
     * 事件
     */
    static EventBean eventBean;
    /**
     * 最后一个PageBean
     */
    static PageBean lastPageBean;

    /**
     * 设置Fuid
     */
    public static void setFuid(long uid) {
        // Every public method here opens with the same PatchProxy check. When the check reports
        // the call as supported, the method returns and its own body is skipped.
        if (PatchProxy.proxy(new Object[]{new Long(uid)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, a uid of 12345 is stored as "12345" and only reaches reports through a
        // later initHeader call.
        fuid = String.valueOf(uid);
    }

    public static void init(Application application, String appId, String jarVersion, String serviceVersion, String clientVersion) {
        if (PatchProxy.proxy(new Object[]{application, appId, jarVersion, serviceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bean is created outside the try block so the finally block can still pass it to
        // DataSDK when filling it fails partway.
        HBean headerBean = new HBean();
        try {
            // DataSDK logging is switched on only when DebugUtils reports a debug build.
            boolean enable = DebugUtils.isDebug();
            DataSDK.setLogEnabled(enable);

            DataSDK.initHeader(new HeaderProvider());
            headerBean.setSdkType(sdkType);
            headerBean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The OS string is the ROM name, plus a base-version part only when getBaseVersion is
            // not negative, plus a version part only when getVersion is not null. For a base
            // version of -1 and a null version the result is just rom.name().
            headerBean.setOs(rom.name() + (rom.getBaseVersion() < 0 ? "" : Base64DecryptUtils.decrypt(new byte[]{},114) + rom.getBaseVersion()) + (rom.getVersion() != null ? (HexDecryptUtils.decrypt(new byte[]{},98) + rom.getVersion()) : ""));
            Locale locale = application.getResources().getConfiguration().locale;
            headerBean.setLang(locale.getLanguage());
            headerBean.setRegion(locale.getCountry());
            TimeZone tz = TimeZone.getDefault();
            // This gives the short standard-time name, ignoring daylight saving, for example "PST"
            // rather than "PDT".
            headerBean.setTimeZone(tz.getDisplayName(false, TimeZone.SHORT));
            headerBean.setImeiMd5(AppInfoHelper.imeiMd5);
            headerBean.setImeiSha1(AppInfoHelper.imeiSha1);
            headerBean.setImeiSha2(AppInfoHelper.imeiSha2);
            headerBean.setUa(AppInfoHelper.userAgent);
            headerBean.setOaid(AppInfoHelper.cachedValue);
            headerBean.setDevAppId(appId);
            headerBean.setSdkJarVersion(jarVersion);
            headerBean.setSdkServiceVersion(serviceVersion);
            headerBean.setClientVersion(clientVersion);
            Logger.e(TAG, HexDecryptUtils.decrypt(new byte[]{},134) + application);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // initDataSDK runs whether or not the fields were filled, so it may receive a
                // partial header. Its exceptions are printed and not rethrown to the caller.
                DataSDK.initDataSDK(application, headerBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始头信息
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This dereferences header, which is null until startEvent has assigned it. The local time
        // is taken at the moment of this call, not when an event task later runs.
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(AppInfoHelper.networkType);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The queue is replaced rather than cleared, so any PageBean objects queued before this
        // call are dropped from this class's view.
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        // This overload also overwrites the static sdkType, which changes what later initHeader
        // calls stamp. It does not affect the bean init already built, because that bean copied
        // the value at its own time.
        ReportData.sdkType = sdkType;
    }

    public static void createViewData(String superId) {
        if (PatchProxy.proxy(new Object[]{superId}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The short overloads all fill the arguments they omit with null and delegate, in the end,
        // to the eight-argument versions that post a task.
        createViewData(superId, null, null, null, null, null, null);
    }

    public static void createViewData(String superId, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{superId, items}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(superId, null, null, null, null, null, null, items);
    }

    public static void createViewData(String superId, String clickId) {
        if (PatchProxy.proxy(new Object[]{superId, clickId}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(superId, null, clickId, null, null, null, null);
    }

    public static void createBackData(String superId) {
        if (PatchProxy.proxy(new Object[]{superId}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(superId, null, null, null, null, null, null);
    }

    public static void createBackData(String superId, String clickId) {
        if (PatchProxy.proxy(new Object[]{superId, clickId}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(superId, null, clickId, null, null, null, null);
    }

    public static void createClickData(String superId, String clickId, String clickBy) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(superId, clickId, clickBy, null, null, null, null);
    }

    public static void createClickData(String superId, String clickBy) {
        if (PatchProxy.proxy(new Object[]{superId, clickBy}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(superId, null, clickBy, null, null, null, null);
    }

    public static void createClickData(String superId, String clickId, String clickBy, String actions) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(superId, clickId, clickBy, actions, null, null, null);
    }

    public static void createNoticeViewData(String superId, String clickId, String impId, String clickBy) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, impId, clickBy}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Here impId goes into the last slot of the seven-argument createViewData, while clickId
        // and clickBy keep their usual positions.
        createViewData(superId, clickId, clickBy, null, null, null, impId);
    }

    public static void createNoticeBackData(String title, String clickId, String clickBy) {
        if (PatchProxy.proxy(new Object[]{title, clickId, clickBy}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The notice variants pass title in the superId position, so notice events are keyed by
        // their title.
        createBackData(title, clickId, clickBy, null, null, null, null);
    }

    public static void createNoticeClickData(String title, String clickId, String clickBy) {
        if (PatchProxy.proxy(new Object[]{title, clickId, clickBy}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(title, clickId, clickBy, null, null, null, null);
    }

    public static void createViewData(String superId, String clickId, String clickBy) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(superId, clickId, clickBy, null, null, null, null);
    }

    public static void createViewData(String superId, String clickId, String clickBy, String actions) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(superId, clickId, clickBy, actions, null, null, null);
    }

    /**
     * This method is synchronized on ReportData.class, as are the eight-argument createViewData
     * and createAntiData. Calls to those three serialise with one another, while the click and
     * back paths are not synchronized.
     */
    public static synchronized void createViewData(String superId, String clickId, String clickBy, String actions, String actionId, String type, String impId) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions, actionId, type, impId}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(superId, clickId, clickBy, actions, actionId, type, impId, null);
    }

    public static void createClickData(String superId, String clickId, String clickBy, String actions, String actionId, String type, String impId) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions, actionId, type, impId}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(superId, clickId, clickBy, actions, actionId, type, impId, null);
    }

    public static void createBackData(String superId, String clickId, String clickBy, String actions, String actionId, String type, String impId) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions, actionId, type, impId}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(superId, clickId, clickBy, actions, actionId, type, impId, null);
    }

    public static void createClickData(String superId, String clickId, String clickBy, String actions, String actionId, String type, String img, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions, actionId, type, img, items}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The call only posts the task, so it returns at once on the caller's thread and the click
        // is handled later on sThread, in posting order.
        mHandler.post(new ClickDataTask(superId, clickId, clickBy, actions, actionId, type, img, items));
    }

    public static synchronized void createViewData(String superId, String clickId, String clickBy, String actions, String actionId, String type, String impId, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions, actionId, type, impId, items}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like the other posting methods, this does no report work on the calling thread, and the
        // items list is handed to the task as it is.
        mHandler.post(new ViewDataTask(superId, clickId, clickBy, actions, actionId, type, impId, items));
    }

    public static synchronized void createAntiData(String superId, String clickId, long dotedPos) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, new Long(dotedPos)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // AntiDataTask takes dotedPos as its first argument, ahead of superId and clickId.
        mHandler.post(new AntiDataTask(dotedPos, superId, clickId));
    }

    public static void createBackData(String superId, String clickId, String clickBy, String actions, String actionId, String type, String impId,
            List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{superId, clickId, clickBy, actions, actionId, type, impId, items}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Back events go through the same handler queue as view and click events, so a back press
        // posted after a view is processed after it.
        mHandler.post(new BackDataTask(superId, clickId, clickBy, actions, actionId, type, impId, items));
    }

    public static void createClickData(String impId, String actionId, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{impId, actionId, items}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The arguments map by position: impId becomes superId, actionId becomes clickBy, and
        // items is passed through. For example, createClickData("a", "b", list) posts
        // ClickDataTask("a", null, "b", null, null, null, null, list).
        createClickData(impId, null, actionId, null, null, null, null, items);
    }

}
