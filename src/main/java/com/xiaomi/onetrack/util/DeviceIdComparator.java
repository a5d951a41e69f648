package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders device ids so that the same set always gives the same list: by length, then by text. */
public class DeviceIdComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        if (a.length() != b.length()) {
            return a.length() - b.length();
        }
        return a.compareTo(b);
    }
}
