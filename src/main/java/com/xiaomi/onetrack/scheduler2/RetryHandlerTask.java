package com.xiaomi.onetrack.scheduler2;

/** Starts the first upload once: the uploads of every type are armed on the first network check only. */
public class RetryHandlerTask implements Runnable {

    private final RetryHandler handler;

    public RetryHandlerTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getReceiverRegistered(handler).compareAndSet(false, true)) {
            handler.scheduleMessage(0, false);
        }
    }
}
