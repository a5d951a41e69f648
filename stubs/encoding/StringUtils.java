/* Stand-in for the renamed copy of OkHttp's MediaType, over the real okhttp3 one. */
package encoding;

import okhttp3.MediaType;

public final class StringUtils {

    final MediaType type;

    StringUtils(MediaType type) {
        this.type = type;
    }

    /** The media type of the given text; it carries none when the text is not one. */
    public static StringUtils parse(String text) {
        return new StringUtils(MediaType.parse(text));
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
