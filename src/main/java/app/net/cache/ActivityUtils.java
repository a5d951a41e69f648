/*
 * Carries the outcome of one request: raw body bytes, a status code, a message, a text form and a
 * duration, with a readable toString.
 */
package app.net.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ActivityUtils {


    /**
     * Starts as null until setBody is called.
     */
    public byte[] body;

    /**
     * Defaults to 500, so an instance never filled in, such as the one PlaceholderStub.load
     * returns when loading throws, reads as a server error.
     */
    public int code = 500;

    /**
     * Message and text start empty rather than null, so they are safe to concatenate unless a
     * setter passes null.
     */
    public String message = "";
    public String text = "";
    /**
     * Has no accessor here, so only direct field access or toString reaches it.
     */
    public long duration = 0;





    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[] {}, 10) + text + "'" + HexDecryptUtils.decrypt(new byte[] {}, 162) + code + HexDecryptUtils.decrypt(new byte[] {}, 179) + duration + HexDecryptUtils.decrypt(new byte[] {}, 125) + message + "'}";
    }

    public void setBody(byte[] body)
    {
        // Keeps the caller's array itself, so later changes to it show through getBody.
        this.body = body;
    }

    public byte[] getBody()
    {
        return body;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

}
