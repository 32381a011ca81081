// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtils {
    /** Scales the bitmap to the given height in dp, keeping its aspect ratio. */
    public static Bitmap resizeImage(Context context, Bitmap bitmap, int heightDp) {
        int height = DeviceUtils.changeDensity(context, heightDp);
        if (bitmap == null || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The size a banner image is shown at: the screen's width (at most 720dp), 100dp high at most, ratio kept. */
    public static Size getBannerSize(Context context, int width, int height) {
        int maxWidth = Math.min(DeviceUtils.getDeviceSceenWidth(context), DeviceUtils.changeDensity(context, 720));
        int maxHeight = DeviceUtils.changeDensity(context, 100);
        if (width <= 0 || height <= 0) {
            return new Size(maxWidth, maxHeight);
        }
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        return new Size((int) (width * scale), (int) (height * scale));
    }
}
