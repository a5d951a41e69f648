/*
 * Parcelable bundle of page parameters that ActivityStack.openPage attaches to its intent. The
 * Parcel constructor and writeToParcel are a pair that handle the fields in one fixed order.
 * Adding or reordering a field in one without the other shifts every later value read back.
 */
package lib.core.util.util.web;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PlaceholderStub implements Parcelable {
    public static final Creator<PlaceholderStub> CREATOR = new Creator<PlaceholderStub>() {
        @Override
        public PlaceholderStub createFromParcel(Parcel source) {
            return new PlaceholderStub(source);
        }

        @Override
        public PlaceholderStub[] newArray(int size) {
            return new PlaceholderStub[size];
        }
    };
    public String key = Base64DecryptUtils.decrypt(new byte[]{}, 108);
    public int type = 0;
    public int x = 1;
    public int scale = 0;
    public int height = 1;
    public int width = 1;
    public String name = Base64DecryptUtils.decrypt(new byte[]{}, 206);
    public int count = 1;
    public String title = "";
    public String content = "";
    public String url = null;
    public String template = null;
    public Bitmap bitmap = null;

    public PlaceholderStub() {
    }

    /**
     * Reads in the order writeToParcel writes: key, name, type, x, scale, width, height, title,
     * content, url, id, template, bitmap, count. Width comes before height here, although height
     * is declared first.
     */
    public PlaceholderStub(Parcel in) {
        key = in.readString();
        name = in.readString();
        type = in.readInt();
        x = in.readInt();
        scale = in.readInt();
        width = in.readInt();
        height = in.readInt();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        id = in.readString();
        template = in.readString();
        // Uses Bitmap's class loader to rebuild the bitmap. A null bitmap written with
        // writeParcelable reads back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(x);
        dest.writeInt(scale);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(id);
        dest.writeString(template);
        dest.writeParcelable(bitmap, 0);
        dest.writeInt(count);
    }

    /**
     * Declared after the methods but still part of the parcel, between url and template. It is
     * null by default.
     */
    public String id;
}
