// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

import android.view.View;

public interface VideoAdListener {
    void onRecieveSuccess(View view);

    void onRecieveFailed(View view, String msg);

    void onCompleted(View view);

    void onDisplayed(View view);

    void onClosedAd(View view);

    void onClicked(View view);

    void onSpreadPrepareClosed();
}
