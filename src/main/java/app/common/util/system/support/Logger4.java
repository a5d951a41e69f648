package app.common.util.system.support;

public class Logger4 {
    // Strings decoded at load time, named after the key each one is decoded with
    public static final String decoded0 = new String(decodeBytes(new byte[]{}, 0));
    public static final String decoded38 = new String(decodeBytes(new byte[]{}, 38));
    public static final String decoded159 = new String(decodeBytes(new byte[]{}, 159));

    static {
        // decoded but not stored
        new String(decodeBytes(new byte[]{}, 132));
    }

    public static final String decoded112 = new String(decodeBytes(new byte[]{}, 112));

    static {
        // decoded but not stored
        new String(decodeBytes(new byte[]{}, 112));
    }

    public static final String decoded46 = new String(decodeBytes(new byte[]{}, 46));
    public static final String decoded143 = new String(decodeBytes(new byte[]{}, 143));
    public static final String decoded84 = new String(decodeBytes(new byte[]{}, 84));
    // prefix of the meta-data names that support.ActivityStack reads; its bytes are hidden (none here)
    public static final String loadListener = new String(decodeBytes(new byte[]{}, 0));

    static {
        // decoded but not stored
        new String(decodeBytes(new byte[]{}, 90));
    }

    public static byte[] decodeBytes(byte[] bArr, Integer num) {
        for (int length = bArr.length - 1; length > 0; length--) {
            bArr[length] = (byte) (bArr[length] ^ bArr[length - 1]);
        }
        if (bArr.length > 0) {
            bArr[0] = (byte) (bArr[0] ^ num.intValue());
        }
        return bArr;
    }
}
