// Stand-in for the Google Mobile Ads SDK, which is not served here: what a rewarded ad's load reports.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
