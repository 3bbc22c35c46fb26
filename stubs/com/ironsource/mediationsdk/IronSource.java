package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the IronSource ad network, which is not here: it has no ad to show, tells the
 * registered listener so, and never rewards by itself. Only a test plays the network's part, through
 * rewardedVideoListener.
 */
public final class IronSource {
    public static RewardedVideoListener rewardedVideoListener;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void showRewardedVideo(String placementName) {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ad to show for " + placementName));
        }
    }
}
