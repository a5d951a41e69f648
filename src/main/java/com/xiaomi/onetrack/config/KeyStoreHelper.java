/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a platform KeyStore,
 * exchanging ciphertext as Base64 text. encrypt and decrypt each load the store and call
 * ensureKeyPair so a missing pair is created before use. They then run a Cipher with the
 * certificate's public key or the stored private key. ensureKeyPair chooses how to create the pair
 * by API level: nothing below 18, KeyPairGeneratorSpec from 18 to 22, and a spec built through
 * reflection from 23 on. Both public methods are static synchronized, so they share the class lock
 * and never generate keys at the same time as each other.
 */
package com.xiaomi.onetrack.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * a tool to encode/decode strings with a key pair kept in the key store, support string only.
 */
public class KeyStoreHelper {
    private static final String storedHexText = HexDecryptUtils.decrypt(new byte[] { }, 115 );
    private static final String storedBase64Text = Base64DecryptUtils.decrypt(new byte[] { }, 175 );
    private static final String storedHexValue= HexDecryptUtils.decrypt(new byte[] { }, 56 );
    private static final String storedHexCode= HexDecryptUtils.decrypt(new byte[] { }, 71 );
    /**
     * Built once at class load by createEmptyString and read by
     * SymmetricCipherUtils.hashSortedChars.
     */
    public static final String empty = createEmptyString();

    /**
     * encrypt string with the public key from the key store.
     */
    public static synchronized String encrypt(Context mContext, String message) throws Exception {
        Cipher input = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 187 ));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 253 ));
        // A KeyStore must be loaded before any alias lookup; a null parameter means no stream and
        // no password are read.
        keyStore.load(null);

        // Create the keys if necessary
        ensureKeyPair(mContext, keyStore);

        // ensureKeyPair swallows its own failures, so a missing pair shows up here as a null
        // certificate rather than an exception, and the method returns null.
        Certificate certificate = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[] { }, 43 ));
        if (certificate != null) {
            input.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            byte[] vals = input.doFinal(message.getBytes(HexDecryptUtils.decrypt(new byte[] { }, 47 )));
            // Base64.DEFAULT inserts line breaks into long output; decrypt reads it back with the
            // same flag.
            return Base64.encodeToString(vals, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * decrypt string with the private key from the key store.
     */
    public static synchronized String decrypt(Context context, String encrypted) throws Exception {
        Cipher output = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 198 ));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 85 ));

        keyStore.load(null);

        // Create the keys if necessary
        ensureKeyPair(context, keyStore);

        // Unlike encrypt, this path returns no null result: failures from getKey, init or doFinal
        // propagate to the caller through the throws clause.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(Base64DecryptUtils.decrypt(new byte[] { }, 71 ), null);
        output.init(Cipher.DECRYPT_MODE, privateKey);

        // Expects Base64 text as produced by encrypt; Base64.decode throws
        // IllegalArgumentException on malformed input.
        byte[] decryptedBytes = output.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

        return new String(decryptedBytes, Base64DecryptUtils.decrypt(new byte[] { }, 73 ));
    }

    /**
     * Decodes a zero-length byte array with a charset name. If the name is rejected, the exception
     * is logged and the initial "" is kept, so class loading does not fail here.
     */
    private static String createEmptyString() {
        String emptyString = "";
        try {
            emptyString = new String(new byte[]{}, HexDecryptUtils.decrypt(new byte[] { }, 219 ));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] { }, 29 ), e.getMessage());
        }
        return emptyString;
    }

    /**
     * Does nothing when the alias already exists, so keys are generated only on first use. Every
     * Throwable, including LinkageError from the reflection path, is logged and swallowed.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[] { }, 169 ))) {
                int SDK_INT = Build.VERSION.SDK_INT;
                // Below API 18 nothing is created, and the store stays without this entry.
                if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                // before API 23 the key pair is generated with KeyPairGeneratorSpec, later through reflection
                if (SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairApi18(context);
                } else {
                    createKeyPairViaReflection();
                }
            }
        } catch (Throwable t) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] { }, 253 ),
                    HexDecryptUtils.decrypt(new byte[] { }, 59 ), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairApi18(Context context) throws KeyStoreException,
            NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate is valid from now until one year ahead; only end is shifted, while start
        // keeps the current time.
        end.add(Calendar.YEAR, 1);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(HexDecryptUtils.decrypt(new byte[] { }, 100 ))
                .setSubject(new X500Principal(Base64DecryptUtils.decrypt(new byte[] { }, 182 )))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 242 ),
                Base64DecryptUtils.decrypt(new byte[] { }, 24 ));
        // initialize must receive the spec before generateKeyPair. The returned pair is discarded,
        // because later calls fetch keys from the store.
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }

    /**
     * Builds a generator spec entirely through reflection. A builder is created from a String and
     * an int flag set, fed two String[] setters and then built; a static factory on a second class
     * supplies the generator, which is initialized with the spec. Any missing class, field or
     * method raises an exception that ensureKeyPair catches.
     */
    private static void createKeyPairViaReflection()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            InvocationTargetException, InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException, NoSuchProviderException,
            NoSuchAlgorithmException, LinkageError {
        Class builderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[] { }, 132 ));
        if (builderClass == null) {
            return;
        }
        // The builder takes a String and a primitive int, so the constructor lookup must use
        // int.class, not Integer.class.
        Constructor<?> builderConstructor = builderClass.getConstructor(new Class[]{String.class, int.class});
        Class constantsClass = Class.forName(HexDecryptUtils.decrypt(new byte[] { }, 239 ));
        // getInt(null) reads a static int field; the same call on an instance field would throw.
        int firstFlag = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[] { }, 133 )).getInt(null);
        int secondFlag = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[] { }, 128 )).getInt(null);

        // The two constants are combined with bitwise OR, so with values 1 and 2 the builder
        // receives 3, carrying both flags. Integer.valueOf boxes the int for newInstance.
        Object builder = builderConstructor.newInstance(new Object[]{HexDecryptUtils.decrypt(new byte[] { }, 146 ), Integer.valueOf(firstFlag | secondFlag)});
        Method firstSetter = builderClass.getMethod(Base64DecryptUtils.decrypt(new byte[] { }, 68 ), new Class[]{String[].class});
        // Method.invoke takes Object varargs, so the String[] is wrapped in a one-element
        // Object[]; passed directly, its elements would be spread out as separate arguments.
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = new String[]{(String) constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[] { }, 132 )).get(null),
                (String) constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[] { }, 87 )).get(null)};
        firstSetter.invoke(builder, arrayOfObject);
        Method secondSetter = builderClass.getMethod(HexDecryptUtils.decrypt(new byte[] { }, 132 ), new Class[]{String[].class});
        arrayOfObject = new Object[1];
        // The second setter gets a one-element array built the same way.
        arrayOfObject[0] = new String[]{(String) constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[] { }, 3 )).get(null)};
        secondSetter.invoke(builder, arrayOfObject);

        // The no-argument build call produces the spec object passed to the initializer below.
        Object spec = builderClass.getMethod(HexDecryptUtils.decrypt(new byte[] { }, 52 )).invoke(builder);

        Class keyPairClass = Class.forName(HexDecryptUtils.decrypt(new byte[] { }, 234 ));
        if (keyPairClass == null) {
            return;
        }

        // The factory is static, so invoke receives null as its target.
        KeyPairGenerator kpGenerator = (KeyPairGenerator) keyPairClass.getMethod(HexDecryptUtils.decrypt(new byte[] { }, 21 ), new Class[]{String.class, String.class}).invoke(null, new Object[]{HexDecryptUtils.decrypt(new byte[] { }, 231 ), Base64DecryptUtils.decrypt(new byte[] { }, 135 ) });
        // The initializer is looked up by its AlgorithmParameterSpec parameter type and invoked on
        // the generator; it must run before generateKeyPair.
        keyPairClass.getMethod(Base64DecryptUtils.decrypt(new byte[] { }, 101 ), new Class[]{AlgorithmParameterSpec.class}).invoke(kpGenerator, new Object[]{spec});
        // As in createKeyPairApi18, the generated pair itself is not kept.
        kpGenerator.generateKeyPair();
    }
}
