package com.xiaomi.gamecenter.channel.apk.zip;

/** The file is not a ZIP archive of the expected layout. */
public class ZipFormatException extends Exception {

    public ZipFormatException(String message) {
        super(message);
    }
}
