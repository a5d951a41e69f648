/* Stand-in for the mediation ad SDK's reward (the SDK, an ad service, can't be had here). */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
