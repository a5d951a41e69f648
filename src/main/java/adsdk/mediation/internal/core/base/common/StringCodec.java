package adsdk.mediation.internal.core.base.common;

/** Task tags and labels as the code hands them in; hidden text stays as it is. */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
