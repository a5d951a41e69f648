/*
 * Static helpers that turn ad type, style and layout keys into pixel sizes and layout resource ids
 * for ad views. Each method compares its key with `equals` against fixed strings produced by
 * `Base64DecryptUtils` or `HexDecryptUtils` at call time and picks a branch, the first match
 * winning. The layout getters resolve the chosen layout name through `ResourceUtils2.getLayoutId`.
 * Sizes come either from `PlaceholderStub`, as in the two width getters, or from fixed dp values
 * doubled after `PermissionGuard.dpToPx`. The three `isUnknown…` checks return false for empty or
 * listed keys and true otherwise; no state is shared, so methods can be called in any order.
 */
package app.sdk.ad.core.common.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.ad.core.common.plugin.screen.PlaceholderStub;
import adsdk.core.base.common.support.util.ResourceUtils2;
import channel.guard.PermissionGuard;

/**
 * <p>
 * 广告的一些基本工具类
 */
public class AdPlugin {

    /**
     * 根据类型计算宽高，宽高比为 9:16
     */
    public static int[] computeSize(String type, int drawableWidth, int drawableHeight) {
        // Both sides are always assigned in one of the three branches below, so the returned array
        // is never partly filled.
        int plugW;
        int plugH;
        // `type` must not be null because `equals` is called on it directly. The key strings are
        // decrypted again on every call.
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 251))
                || type.equals(HexDecryptUtils.decrypt(new byte[]{}, 94))
                || type.equals(HexDecryptUtils.decrypt(new byte[]{}, 130))
                || type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
            // Landscape case: the width gets a floor of 650 and the height follows as 9/16 of it.
            // For example, drawableWidth 400 becomes 650, and 650 * 9 / 16 = 5850 / 16 = 365 after
            // integer division.
            plugW = drawableWidth < 650 ? 650 : drawableWidth;
            plugH = plugW * 9 / 16;
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 145))
                || type.equals(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
            // Portrait case: the height gets a floor of 650 and the width is 9/16 of it. For
            // example, drawableHeight 800 is kept, and the width is 7200 / 16 = 450.
            plugH = drawableHeight < 650 ? 650 : drawableHeight;
            plugW = plugH * 9 / 16;
        } else {
            // Any other type, including an empty string, takes a higher floor of 1000. For
            // example, drawableHeight 1200 gives a width of 10800 / 16 = 675, and drawableHeight
            // 300 gives 1000 by 562.
            plugH = drawableHeight < 1000 ? 1000 : drawableHeight;
            plugW = plugH * 9 / 16;
        }

        // 保证宽高比
        return new int[]{plugW, plugH};
    }

    /**
     * Chooses between the two `PlaceholderStub` sizes by style. The listed styles get the default
     * size and everything else the alternate one, which is the reverse of `getSizeByType`. A null
     * `styleName` throws on `equals`.
     */
    public static int getAdWidth(Context context, String styleName) {
        int width;
        if (styleName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32))
                || styleName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78))
                || styleName.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))
                || styleName.equals(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
            width = PlaceholderStub.getDefaultSize(context);
        } else {
            width = PlaceholderStub.getAlternateSize(context);
        }

        return width;
    }

    /**
     * Maps a layout key to a layout resource id: an empty or null key uses a default name, and
     * each branch sets only the name. The id lookup happens once after the chain, so a new case
     * only needs another `else if` that assigns `layoutName`.
     */
    public static int getLayoutIdByType(String japanAdlayeroutID) {
        int layoutResID;
        String layoutName;
        // `TextUtils.isEmpty` catches both null and "", so the later `equals` calls never see
        // null.
        if (TextUtils.isEmpty(japanAdlayeroutID)) {
            //默认
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 20);
        } else if (japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 53);
        } else if (japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 97);
        } else if (japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 241);
        } else if (japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 120))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 20))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 91))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 147))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 149))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 252))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 211))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
            // Twelve different keys share this one layout name. Because branches are tested in
            // order, a key also matched by an earlier branch never reaches here.
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 199);
        } else {
            // Unmatched keys fall back to this name instead of failing, so an unexpected key still
            // yields a layout id.
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 142);
        }
        // Whatever `ResourceUtils2.getLayoutId` returns for the name, including any not-found
        // value it uses, is passed straight back to the caller.
        layoutResID = ResourceUtils2.getLayoutId(layoutName);
        return layoutResID;
    }

    /**
     * 不在已知类型列表中的返回 true，空值返回 false
     */
    public static boolean isUnknownType(String japanAdlayeroutID) {
        // Empty or null keys count as known here, which matches the default-layout branch of
        // `getLayoutIdByType`.
        if (TextUtils.isEmpty(japanAdlayeroutID)) {
            //默认
            return false;
        }
        // Only keys in this list count as known. A key added to a layout getter but not to this
        // list will still report true.
        if (japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 62))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 73))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 179))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 221))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 191))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 209))
                || japanAdlayeroutID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 163))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 20))
                || japanAdlayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 108))) {
            return false;
        }
        // Reached only by a non-empty key that matched none of the fifteen listed strings.
        return true;
    }

    /**
     * @return 按类型换算后的宽度，未知类型返回 0
     */
    public static int getWidthByType(Context context, String staticQuization) {
        if (TextUtils.isEmpty(staticQuization)) {
            return 0;
        }
        // The two keys in each branch map to one dp width; the value is then converted to pixels
        // and doubled.
        int realUseW;
        if (staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))
                || staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
            realUseW = 10;
        } else if (staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))
                || staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
            realUseW = 60;
        } else if (staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))
                || staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
            realUseW = 177;
        } else if (staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))
                || staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
            realUseW = 270;
        } else {
            return 0;
        }
        // The pixel value from `PermissionGuard.dpToPx` is multiplied by 2. For example, if it
        // returns 120 for 60 dp, the method returns 240.
        return PermissionGuard.dpToPx(context, realUseW) * 2;
    }

    public static int getLayoutIdByName(String nameInputLayoutType) {
        int layoutResID;
        if (TextUtils.isEmpty(nameInputLayoutType)) {
            layoutResID = ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 128));
        } else {
            String layoutName;
            if (nameInputLayoutType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 252))
                    || nameInputLayoutType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
                layoutName = HexDecryptUtils.decrypt(new byte[]{}, 86);
            } else if (nameInputLayoutType.equals(HexDecryptUtils.decrypt(new byte[]{}, 105))) {
                layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 112);
            } else {
                // Default for any non-empty key outside the three listed ones.
                layoutName = HexDecryptUtils.decrypt(new byte[]{}, 147);
            }
            layoutResID = ResourceUtils2.getLayoutId(layoutName);
        }
        return layoutResID;
    }

    /**
     * The listed keys get the alternate `PlaceholderStub` size and all others the default one.
     * There is no empty check, so a null key throws on `equals`, while "" falls to the default
     * size.
     */
    public static int getSizeByType(Context context, String japanAdLayeroutID) {
        int width;
        if (japanAdLayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 92))
                || japanAdLayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 87))
                || japanAdLayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 232))
                || japanAdLayeroutID.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
            width = PlaceholderStub.getAlternateSize(context);
        } else {
            width = PlaceholderStub.getDefaultSize(context);
        }

        return width;
    }

    /**
     * Same pattern as `getLayoutIdByType`: an empty-key name, four two-key branches, a fallback
     * name, then a single id lookup.
     */
    public static int getLayoutIdForLabel(String myAdFinanceJapan) {
        int layoutResID;
        String layoutName;
        if (TextUtils.isEmpty(myAdFinanceJapan)) {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 93);
        } else if (myAdFinanceJapan.equals(Base64DecryptUtils.decrypt(new byte[]{}, 33))
                || myAdFinanceJapan.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 193);
        } else if (myAdFinanceJapan.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))
                || myAdFinanceJapan.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 240);
        } else if (myAdFinanceJapan.equals(HexDecryptUtils.decrypt(new byte[]{}, 126))
                || myAdFinanceJapan.equals(Base64DecryptUtils.decrypt(new byte[]{}, 39))) {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 238);
        } else if (myAdFinanceJapan.equals(Base64DecryptUtils.decrypt(new byte[]{}, 112))
                || myAdFinanceJapan.equals(HexDecryptUtils.decrypt(new byte[]{}, 229))) {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 99);
        } else {
            // Any non-empty key that no branch above matched gets this layout name.
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 236);
        }
        layoutResID = ResourceUtils2.getLayoutId(layoutName);
        return layoutResID;
    }

    /**
     * Height counterpart of `getWidthByType`. It returns 0 for empty or unmatched keys, otherwise
     * the dp height converted to pixels and doubled.
     */
    public static int getHeightByType(Context context, String staticQuization) {
        if (TextUtils.isEmpty(staticQuization)) {
            return 0;
        }
        int realUseH;
        if (staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 233))
                || staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
            // The dp heights fall from 295 to 12 across the branches; each branch accepts one
            // Hex-decrypted and one Base64-decrypted key, or two Base64 ones.
            realUseH = 295;
        } else if (staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 230))
                || staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
            realUseH = 190;
        } else if (staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))
                || staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142))) {
            realUseH = 60;
        } else if (staticQuization.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))
                || staticQuization.equals(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
            realUseH = 12;
        } else {
            return 0;
        }
        // For example, the 12 dp branch returns twice whatever `PermissionGuard.dpToPx` gives for
        // 12.
        return PermissionGuard.dpToPx(context, realUseH) * 2;
    }

    /**
     * Maps a feed card key to a layout id. There is an empty-key name, three branches with one or
     * two keys each, and a fallback for the rest.
     */
    public static int getLayoutIdByKey(String feedCardD3) {
        int layoutResID;
        String layoutName;
        if (TextUtils.isEmpty(feedCardD3)) {
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 81);
        } else if (feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 93))) {
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 213);
        } else if (feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 42))
                || feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 187);
        } else if (feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
            layoutName = Base64DecryptUtils.decrypt(new byte[]{}, 72);
        } else {
            layoutName = HexDecryptUtils.decrypt(new byte[]{}, 140);
        }
        layoutResID = ResourceUtils2.getLayoutId(layoutName);
        return layoutResID;
    }

    /**
     * Known-key check paired in shape with `getLayoutIdByKey`. Empty or listed keys give false and
     * any other non-empty key gives true.
     */
    public static boolean isUnknownKey(String feedCardD3) {
        if (TextUtils.isEmpty(feedCardD3)) {
            return false;
        }
        // Six keys are treated as known. The list is kept separately from the branches of
        // `getLayoutIdByKey`, so the two must be edited together to stay in step.
        if (feedCardD3.equals(Base64DecryptUtils.decrypt(new byte[]{},
                152))
                || feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 19))
                || feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 7))
                || feedCardD3.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))
                || feedCardD3.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))
                || feedCardD3.equals(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {
            return false;
        }
        return true;
    }

    /**
     * Single nested conditional. An empty or null id picks the first name, either of the two
     * listed ids picks the second, and anything else picks the third. The chosen name is then
     * resolved through `ResourceUtils2.getLayoutId`.
     */
    public static int getLayoutIdByCode(String canvasId) {
        return ResourceUtils2.getLayoutId(TextUtils.isEmpty(canvasId)
                ? Base64DecryptUtils.decrypt(new byte[]{}, 253) :
                (canvasId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 214)) || canvasId.equals(HexDecryptUtils.decrypt(new byte[]{}, 104)))
                        ? HexDecryptUtils.decrypt(new byte[]{}, 0)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 245));

    }

    /**
     * Returns false for an empty id or one of the five listed ids, and true for every other
     * non-empty id.
     */
    public static boolean isUnknownCode(String canvasId) {
        if (TextUtils.isEmpty(canvasId)) {
            return false;
        }
        if (canvasId.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))
                || canvasId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))
                || canvasId.equals(HexDecryptUtils.decrypt(new byte[]{}, 222))
                || canvasId.equals(HexDecryptUtils.decrypt(new byte[]{}, 100))
                || canvasId.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
            return false;
        }
        return true;
    }
}
