// Stand-in for the Chartboost SDK (not the real SDK): only the members this project calls.
package com.chartboost.sdk;

/** Mediation info passed to the ad constructors (the project passes null). */
public class Mediation {
    private final String mediationType;

    public Mediation(String mediationType) { this.mediationType = mediationType; }
}
