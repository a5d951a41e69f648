package com.xiaomi.gamecenter.channel.apk;

import java.nio.ByteBuffer;

/** A region of the APK: its bytes and the file offset where they start. */
public class SigningBlock extends Pair<ByteBuffer, Long> {

    public SigningBlock(ByteBuffer buffer, Long offset) {
        super(buffer, offset);
    }

    public static SigningBlock of(ByteBuffer buffer, Long offset) {
        return new SigningBlock(buffer, offset);
    }

    public static SigningBlock fromBuffer(ByteBuffer buffer, long offset) {
        return new SigningBlock(buffer, offset);
    }
}
