// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): the SDK's second name for VideoController.
package com.self.api.video;

import android.content.Context;

public class VideoAdController extends VideoController {
    public VideoAdController(Context context) {
        super(context);
    }
}
