// Stand-in for the Google Mobile Ads SDK, which is not served here: a rewarded ad that loads on the
// main looper after loadAd returns, and pays its reward once when shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /**
     * Every load succeeds here, while the SDK's can fail.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens the ad, pays the reward and closes it; the ad is used up.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        // No ad appears here before the reward.
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}
