/*
 * Holds the mutable download status for one package, stored in DownloadManager2.statesByPackage
 * and updated in place by DownloadReceiver.
 */
package app.download.state;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DownloadState {

    /**
     * DownloadReceiver stores 1 when started, 2 when paused, 3 during progress and 5 when
     * cancelled.
     */
    public int state;
    public int progress;

    public boolean active;

    public DownloadState(int state, int progress) {
        active = true;
        this.state = state;
        this.progress = progress;
    }

    /**
     * Builds a readable line holding progress, active and state, closed with a brace.
     */
    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 243)
                + progress
                + HexDecryptUtils.decrypt(new byte[]{}, 139)
                + active
                + HexDecryptUtils.decrypt(new byte[]{}, 58)
                + state
                + "}";
    }
}
