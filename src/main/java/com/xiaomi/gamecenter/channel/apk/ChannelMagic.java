package com.xiaomi.gamecenter.channel.apk;

/** The six bytes that end an APK whose ZIP comment carries a channel marker. */
public final class ChannelMagic {

    public static final byte[] magic = {'$', 'C', 'H', 'N', 'L', '$'};

    private ChannelMagic() {
    }
}
