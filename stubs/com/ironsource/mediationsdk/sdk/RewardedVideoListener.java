/*
 * Callbacks for rewarded video ads; the IronSource stub here calls only
 * onRewardedVideoAdShowFailed.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/**
 * Stand-in for the IronSource ad network's rewarded video callbacks.
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdShowFailed(IronSourceError ironSourceError);

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdClicked(Placement placement);
}
