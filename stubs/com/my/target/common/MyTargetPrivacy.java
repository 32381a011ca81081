// Stand-in for the myTarget SDK (not the real SDK): only the members this project calls.
package com.my.target.common;

public class MyTargetPrivacy {
    public static void setUserConsent(boolean consent) {
    }
}
