/*
 * Writes messages to Android Log under a prefixed tag and decides whether to write them at all. A
 * message is dropped only when its tag is not whitelisted, forceLog is off, and neither the
 * currentActivity tag nor the message tag is loggable at that priority. When currentActivity is
 * loggable, the caller's short class name, method and line are prepended. Priorities 2 to 6 map to
 * v, d, i, w and e; any other value goes to Log.i without the throwable.
 */
package app.common.util.system.logging;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

public class ConsoleLogPrinter implements LogPrinter {
    public boolean forceLog = true;
    public String resourceCache = HexDecryptUtils.decrypt(new byte[]{}, 216);
    public String currentActivity = Base64DecryptUtils.decrypt(new byte[]{}, 81);
    /**
     * A static map shared by every instance; only its keys are checked.
     */
    public static HashMap<String,String> tagWhitelist = new HashMap<>();
    public static void addToWhitelist(List<String> list){
        // A null or empty list changes nothing, and a duplicate entry simply overwrites its key.
        if(list!=null && list.size()>0){
            for(int i=0;i<list.size();i++){
                tagWhitelist.put(list.get(i),"");
            }
        }
    }

    @Override
    public void print(int priority, String tag, String msg, Throwable t) {
        boolean isLoggable = Log.isLoggable(currentActivity, priority);
        boolean isLoggable2 = Log.isLoggable(tag, priority);
        // Because forceLog starts true, nothing is filtered out until setForceLog(false) is
        // called.
        if(tagWhitelist!=null && !tagWhitelist.containsKey(tag) && !forceLog && !isLoggable && !isLoggable2){
            return;
        }

        if(isLoggable){
            // 调用方所在的栈帧
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
            final String className = stackTraceElement.getClassName();
            final String methodName = stackTraceElement.getMethodName();
            final int lineNumber = stackTraceElement.getLineNumber();

            final int i = className.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 74));
            // If the separator is not found, lastIndexOf returns -1 and substring(0) keeps the
            // whole class name.
            String newClassName = className.substring(i+1);


            msg = newClassName+HexDecryptUtils.decrypt(new byte[]{}, 219)+methodName+Base64DecryptUtils.decrypt(new byte[]{}, 61)+lineNumber
                    +Base64DecryptUtils.decrypt(new byte[]{}, 205)+msg;

        }
        String fullTag = resourceCache + tag;

        switch (priority) {
            case 2:
                Log.v(fullTag, msg, t);
                break;
            case 3:
                Log.d(fullTag, msg, t);
                break;
            case 4:
                Log.i(fullTag, msg, t);
                break;
            case 5:
                Log.w(fullTag, msg, t);
                break;
            case 6:
                Log.e(fullTag, msg, t);
                break;
            default:
                Log.i(fullTag, msg);
        }


    }

    public void setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
    }

}
