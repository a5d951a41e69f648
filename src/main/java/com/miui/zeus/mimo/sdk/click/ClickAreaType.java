package com.miui.zeus.mimo.sdk.click;

/** The part of an ad that was clicked. */
public enum ClickAreaType {
    TYPE_PICTURE, TYPE_ADMARK, TYPE_BRAND, TYPE_SUMMARY, TYPE_OTHER, TYPE_BUTTON, TYPE_COUNTDOWN, TYPE_ICON,
    TYPE_VIDEO, TYPE_FORWARD;

    /** The tag that marks a view as this area; {@link #typeOf} reads it back. */
    public String getTag() {
        return name();
    }

    /** The area of the given name, or {@link #TYPE_OTHER} for a name that is none. */
    public static ClickAreaType typeOf(String name) {
        for (ClickAreaType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
