/*
 * A singleton front for logging that hands each message to an optional custom printer and then to
 * a built-in ConsoleLogPrinter. Only the console copy is split into pieces and skipped when empty.
 */
package app.common.util.system.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile LogManager instance;
    public static LogManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible, and the
        // second check stops two threads that both saw null from each creating one.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }
    public LogPrinter printer;
    public ConsoleLogPrinter resourceCache = new ConsoleLogPrinter();

    /***
     * 底层打印方法，过长的消息按3000字符分段打印
     */
    public void print(int priority, String tag, String msg, Throwable t){
        // The custom printer gets the whole message unsplit, including null or empty ones.
        if(printer!=null){
            printer.print(priority, tag, msg, t);
        }
        if(resourceCache!=null && !TextUtils.isEmpty(msg)){
            // The chunk count uses integer division, and the last chunk takes the remainder. For
            // example, 7,500 chars gives 2 chunks: [0,3000) and then 4,500 chars from 3000. So a
            // chunk can reach 5,999 chars, and anything under 3,000 is printed once.
            final int length = msg.length()/3000;
            if(length>=1){
                for(int i=0;i<length;i++){
                    String item = (i==length-1) ? msg.substring(3000*i) : msg.substring(3000*i, 3000*(i+1));
                    resourceCache.print(priority, tag, item, t);
                }
            }else{
                resourceCache.print(priority, tag, msg, t);
            }
        }
    }
    public void addToWhitelist(List<String> list){
        ConsoleLogPrinter.addToWhitelist(list);
    }
    public void setForceLog(boolean flag){
        if(resourceCache!=null){
            resourceCache.setForceLog(flag);
        }
    }

}
