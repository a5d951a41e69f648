/*
 * Token bucket limiter: the bucket starts full at ratePerMinute tokens and refills continuously,
 * capped at that rate.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 一个基于token bucket算法的速率限制的实现
 */

public final class RateLimiter {
    public final int ratePerMinute;
    public double availableTokens;
    public long lastRefreshTime = -1;

    public RateLimiter(int rate) {
        this.ratePerMinute = rate;
        this.availableTokens = this.ratePerMinute;
    }

    public int getRatePerMinute() {
        return ratePerMinute;
    }


    /**
     * 按经过的时间补充令牌后尝试取出一个令牌
     *
     * @return 令牌不足、此次调用应被限流时返回true
     */
    public boolean tryAcquire() {
        long curTime = SystemClock.elapsedRealtime();
        // The first call only records the time and returns false without spending a token.
        if (lastRefreshTime == -1) {
            lastRefreshTime = curTime;
        } else {
            long lastTime = lastRefreshTime;
            lastRefreshTime = curTime;
            // For example, a rate of 60 with 2500 ms elapsed adds 2500 * 0.001 = 2.5 tokens.
            double refreshToken = ((double) (curTime - lastTime)) * (ratePerMinute / 60000d);
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 24) + availableTokens + Base64DecryptUtils.decrypt(new byte[]{}, 116) + refreshToken);
            availableTokens += refreshToken;
            if (availableTokens > ratePerMinute) {
                availableTokens = ratePerMinute;
            }
            // Below one token the call is limited and nothing is deducted. The refill is still
            // kept, because lastRefreshTime has already moved.
            if (availableTokens < 1) {
                return true;
            }
            availableTokens -= 1;
        }
        return false;
    }
}
