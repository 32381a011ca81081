// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);
    void onSuccessed(BidResponsed bidResponsed);
}
