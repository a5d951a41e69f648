/*
 * Turns notice dialog events into analytics. Each callback builds a click event with a decrypted
 * page name and uses the notice id as the page id. Shown, clicked, button-clicked and closed
 * events also send a numeric event. For types 0, 1 and 2 that number is 200 plus ten times the
 * type plus an action digit: 0 for shown, 1 for clicked, 2 for button clicked, so type 1 clicked
 * gives 211. Closing sends 2020 for every non-negative type. Confirm, cancel and ignore send only
 * the click event. Every callback first defers to PatchProxy and skips its body when the call is
 * reported as supported.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

public class NoticeTrackingListener implements NoticeEventListener {
    public final MiCommplatform commPlatform;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoticeTrackingListener(MiCommplatform commPlatform) {
        this.commPlatform = commPlatform;
    }

    @Override
    public void onNoticeShown(NoticeConfig config) {
        // PatchProxy receives the config and method number 205; a supported result skips all
        // tracking.
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other handlers, this one makes no type > -1 check. For a type outside 0 to 2,
        // the event name stays null and num stays -1, and both beans are still sent.
        int type = DialogUtils.getNoticeType(config);
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 51) + config);
        ReportData.startEvent();
        String curEventName = null;
        int num = -1;
        switch (type) {
            case 0: {
                curEventName = HexDecryptUtils.decrypt(new byte[]{}, 104);
                num = 200;
                break;
            }
            case 1: {
                curEventName = Base64DecryptUtils.decrypt(new byte[]{}, 42);
                num = 210;
                break;
            }
            case 2: {
                curEventName = Base64DecryptUtils.decrypt(new byte[]{}, 152);
                num = 220;
                break;
            }
        }
        // The event name chosen above is paired with the notice id as the page id, and the numeric
        // event below uses the same id as its step.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 110)).curpageId(config.getId()).curpageEventName(curEventName).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(num).step(config.getId()).build();
        // A known type sends 200, 210 or 220 here, which is the shown action in the numbering.
        DataCollectFactory.getInstance().trackNum(numBean);
    }

    @Override
    public void onNoticeClicked(NoticeConfig config, boolean isConfirmButtonDefault) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0, alongside its primitive
        // boolean type.
        if (PatchProxy.proxy(new Object[]{config, new Byte(isConfirmButtonDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean;
        // The flag chooses between two pairs of decrypted page and event names for the click.
        if (isConfirmButtonDefault) {
            eventBean = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 80)).curpageId(config.getId()).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 183)).build();
        } else {
            eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 21)).curpageId(config.getId()).curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 5)).build();
        }

        // The click is tracked before the type is looked up, so it is recorded even when the type
        // is unknown.
        DataCollectFactory.getInstance().trackClick(eventBean);
        int type = DialogUtils.getNoticeType(config);
        int num = -1;
        // A negative type skips the numeric event, although the click event above was already
        // sent. A type above 2 matches no case and sends num -1.
        if (type > -1) {
            switch (type) {
                case 0: {
                    num = 201;
                    break;
                }
                case 1: {
                    num = 211;
                    break;
                }
                case 2: {
                    num = 221;
                }
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(num).step(config.getId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onNoticeClosed(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 215)).curpageId(config.getId()).curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 33)).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        // Closing sends 2020 whatever the type, but only when the type is not negative; the click
        // event is sent either way.
        int type = DialogUtils.getNoticeType(config);
        if (type > -1) {
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(2020).step(config.getId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onNoticeButtonClicked(NoticeConfig config, boolean isConfirmButtonDefault) {
        if (PatchProxy.proxy(new Object[]{config, new Byte(isConfirmButtonDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean;
        // Uses the same branching and numbering as onNoticeClicked with action digit 2, so type 0
        // gives 202 and type 2 gives 222.
        if (isConfirmButtonDefault) {
            eventBean = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 149)).curpageId(config.getId()).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 235)).build();
        } else {
            eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 112)).curpageId(config.getId()).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 231)).build();
        }

        DataCollectFactory.getInstance().trackClick(eventBean);
        int type = DialogUtils.getNoticeType(config);
        int num = -1;
        if (type > -1) {
            switch (type) {
                case 0: {
                    num = 202;
                    break;
                }
                case 1: {
                    num = 212;
                    break;
                }
                case 2: {
                    num = 222;
                }
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(num).step(config.getId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onNoticeConfirmed(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Confirm, cancel and ignore record only a click with a page name and the notice id; no
        // event name or numeric event is set.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 116)).curpageId(config.getId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onNoticeCancelled(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Differs from the confirm handler only in its decrypted page name.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 18)).curpageId(config.getId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onNoticeIgnored(NoticeConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Also differs from the confirm handler only in its decrypted page name.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 176)).curpageId(config.getId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }
}
