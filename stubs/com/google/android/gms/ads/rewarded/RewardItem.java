// Stand-in for the Google Mobile Ads SDK, which is not served here: the reward that a watched ad pays.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
