/*
 * Looks up the host app's resource ids by type and name at runtime, so code can refer to resources
 * without compiled R constants. Most methods pass a fixed type to getResourceId, which uses the
 * AppConfig context and its package name. getIntArray instead reflects over a class whose name is
 * built from the package name.
 */
package adsdk.core.base.common.support.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

/**
 * 资源工具
 */
public class ResourceUtils2 {

    public static int getResourceId(String type, String name) {
        Context context = AppConfig.getContext();
        // getIdentifier returns 0 when no resource of that type and name exists, so callers must
        // treat 0 as not found; for example, getLayoutId of an unknown name gives 0.
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }

    @SuppressWarnings("unused")
    public static int[] getIntArray(Context context, String name) {
        try {
            // The class name is the package name plus a suffix from Base64DecryptUtils. Only
            // public fields are searched, and the first field whose name equals name is read as a
            // static int array.
            Class resourceClass = Class.forName(context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 43));
            Field[] resourceFields = resourceClass.getFields(); // 获得该类中的所有公共字段
            for (Field field : resourceFields) {
                if (TextUtils.equals(field.getName(), name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable t) {
            // skip
        }
        // Reached when no field matches, and also after any thrown failure, such as a missing
        // class or a field that is not an int array.
        return new int[0];
    }

    public static int getId(String name) {
        return getResourceId("id", name);
    }

    public static int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    public static int getStyle(String name) {
        return getResourceId("style", name);
    }

    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public static int getColorId(String name) {
        return getResourceId("color", name);
    }

    public static int getAnimId(String name) {
        return getResourceId("anim", name);
    }

    public static int getIdOne(String name) {
        // The type strings for getIdOne through getIdEight come from Base64DecryptUtils or
        // HexDecryptUtils. getIdFour and getIdSix pass the same arguments, so they return the same
        // id.
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 93), name);
    }

    public static int getIdTwo(String name) {
        return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 199), name);
    }

    public static int getIdThree(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 122), name);
    }

    public static int getIdFour(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 91), name);
    }

    public static int getIdFive(String name) {
        return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 106), name);
    }

    public static int getIdSix(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 91), name);
    }

    public static int getIdSeven(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 166), name);
    }

    public static int getIdEight(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 109), name);
    }

    /** A drawable's id by name. */
    public static int resourceId(String name) {
        // Performs the same lookup as getDrawableId.
        return getResourceId("drawable", name);
    }
}
