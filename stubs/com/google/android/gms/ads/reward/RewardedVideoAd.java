// Stand-in for the ad SDK's rewarded video ad: not the SDK itself. It serves no ad.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
