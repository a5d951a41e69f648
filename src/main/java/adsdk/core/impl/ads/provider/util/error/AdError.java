/*
 * Copies the code and message out of an error constant. The default uses ERROR_3000, and
 * setMessage changes only the message while the code stays.
 */
package adsdk.core.impl.ads.provider.util.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/** Why an ad load failed: a code and a message. */
public class AdError {

    private int errorCode;
    private String errorMessage;

    public AdError() {
        this(MimoAdError.ERROR_3000);
    }

    public AdError(MimoAdError error) {
        errorCode = error.ERROR_CODE;
        errorMessage = error.ERROR_MSG;
    }

    public void setMessage(String message) {
        errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMessage + "}";
    }
}
