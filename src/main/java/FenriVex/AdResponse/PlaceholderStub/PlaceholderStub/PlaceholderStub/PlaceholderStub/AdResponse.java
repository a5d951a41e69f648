/*
 * Fetches an identifier from a remote IOaidProvider service. The caller's package name and a hex
 * digest of its first signing certificate go with each query. adInfo(Context, String) is the entry
 * point and must run off the main thread. It binds through the imageReady connection, which stores
 * the provider and notifies loadListener, then waits before delegating to downloadCallback.
 * downloadCallback caches the package name and digest in fields before making the remote call.
 * Holder keeps one shared instance. resourceCache(Context) separately reports whether a package,
 * named by a decrypted string, is installed with a version code of at least 1.
 */
package FenriVex.AdResponse.PlaceholderStub.PlaceholderStub.PlaceholderStub.PlaceholderStub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

public class AdResponse {

    /**
     * Set by imageReady when the service connects and cleared when it disconnects; null means no
     * usable provider.
     */
    public IOaidProvider adInfo = null;
    /**
     * Caller's package name, filled on first query and reused afterwards.
     */
    public String resourceCache = null;
    /**
     * Hex certificate digest, filled lazily; if lookup or hashing fails it stays null, and isEmpty
     * treats null as empty, so the next call tries again.
     */
    public String downloadCallback = null;

    /**
     * Monitor that adInfo waits on and onServiceConnected notifies.
     */
    public final Object loadListener = new Object();

    /**
     * Package-private, so outside the package the shared instance comes from Holder.
     */
    AdResponse() {
    }

    /**
     * Resolves and caches both query arguments, then asks the bound provider; a null or empty
     * answer becomes "", while RemoteException goes to the caller.
     */
    public final String downloadCallback(Context context, String adInfo) throws RemoteException {
        if (TextUtils.isEmpty(this.resourceCache)) {
            this.resourceCache = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.downloadCallback)) {
            String signatureHash = null;
            Signature[] arrayOfSignature;
            try {
                PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(this.resourceCache, PackageManager.GET_SIGNATURES);
                arrayOfSignature = localPackageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                arrayOfSignature = null;
            }
            // Hex-encoded digest of the first signing certificate
            if (arrayOfSignature != null && arrayOfSignature.length > 0) {
                Signature localSignature = arrayOfSignature[0];
                byte[] arrayOfByte1 = new byte[]{};
                // The digest algorithm name comes from decrypt; if the platform lacks it,
                // NoSuchAlgorithmException leaves signatureHash null.
                String str1 = HexDecryptUtils.decrypt(arrayOfByte1, 210);
                byte[] arrayOfByte2 = localSignature.toByteArray();
                try {
                    MessageDigest localMessageDigest = MessageDigest.getInstance(str1);
                    if (localMessageDigest != null) {
                        byte[] dataValue = localMessageDigest.digest(arrayOfByte2);
                        StringBuilder buf = new StringBuilder();
                        for (byte byteValue : dataValue) {
                            // OR-ing with 0x100 forces three hex digits, so substring(1, 3) always
                            // yields two: 0x0A gives "10a" then "0a", and -1 gives "1ff" then
                            // "ff".
                            String hex = Integer.toHexString(0xFF & byteValue | 0x100);
                            buf.append(hex.substring(1, 3));
                        }
                        signatureHash = buf.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            this.downloadCallback = signatureHash;
        }
        String result = ((IOaidProvider.OaidProviderStub.OaidProviderProxy) this.adInfo).queryOaid(this.resourceCache, this.downloadCallback, adInfo);
        return (!TextUtils.isEmpty(result)) ? result : "";
    }

    /**
     * Synchronized so concurrent callers cannot bind twice. Main-thread calls throw because
     * ServiceConnection callbacks arrive on the main thread by default, so waiting there would
     * block the very callback it waits for.
     */
    public synchronized String adInfo(Context context, String adInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            byte[] data = new byte[]{};
            throw new IllegalStateException(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(data, 248));
        }
        if (this.adInfo == null) {
            Intent localIntent = new Intent();
            byte[] data = new byte[]{};
            String usPackage = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(data, 139);
            data = new byte[]{};
            String serviceName = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(data, 83);
            localIntent.setComponent(new ComponentName(usPackage, serviceName));
            byte[] arrayOfByte = new byte[]{};
            serviceName = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(arrayOfByte, 215);
            localIntent.setAction(serviceName);
            // If bindService returns false, the wait is skipped and the null check below returns
            // "".
            if (context.bindService(localIntent, this.imageReady, Context.BIND_AUTO_CREATE)) {
                // Wait up to three seconds for onServiceConnected
                synchronized (this.loadListener) {
                    try {
                        // Returns on notify, after 3000 ms, or on interrupt; each path falls
                        // through to the null check.
                        this.loadListener.wait(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.adInfo == null) return "";
            try {
                return downloadCallback(context, adInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
        }
        // Already bound, so the query runs at once; RemoteException yields "".
        try {
            return downloadCallback(context, adInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passed to bindService; turns the binder into a provider and wakes the thread waiting in
     * adInfo.
     */
    public ServiceConnection imageReady = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            adInfo = IOaidProvider.OaidProviderStub.asInterface(iBinder);
            synchronized (loadListener) {
                loadListener.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the provider makes the next adInfo call bind again.
            adInfo = null;
        }
    };

    public boolean resourceCache(Context context) {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            String str = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 147);
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(str, 0);
            // getLongVersionCode exists from API 28; older releases read the int versionCode field
            // instead.
            if (sdkVersion >= 28) {
                if (localPackageInfo != null) return localPackageInfo.getLongVersionCode() >= 1;
                return false;
            }
            if (localPackageInfo != null) return localPackageInfo.versionCode >= 1;
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holder-class idiom: the instance is created when Holder is first used, and class
     * initialization runs only once.
     */
    public static class Holder {
        public final static AdResponse instance = new AdResponse();
    }
}
