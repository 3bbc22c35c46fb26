package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the IronSource ad network's placement: the name of an ad's place in the app.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
