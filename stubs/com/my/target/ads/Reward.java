// Stand-in for the myTarget SDK (not the real SDK): only the members this project calls.
package com.my.target.ads;

public class Reward {
    public final String type;

    Reward(String type) {
        this.type = type;
    }
}
