/*
 * Looks up a QRCodeProvider from DBTRouter on each call and forwards to it. create2DCode returns
 * the provider's Bitmap for str and wh, and getPathQRCode returns its String for the three
 * arguments. Without a provider they return null and "" respectively.
 */
package com.weltaria.common.helper;

import android.graphics.Bitmap;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.qrcode.QRCodeProvider;

public class QRCodeHelper {

    public static Bitmap create2DCode(String str, int wh){
        QRCodeProvider qrCodeProvider = DBTRouter.getInstance().getSingleProvider(QRCodeProvider.class);
        if(qrCodeProvider!=null){
            return qrCodeProvider.Create2DCode(str, wh);
        }
        return null;
    }

    public static String getPathQRCode(String shareData, int i, int i2) {
        QRCodeProvider qrCodeProvider = DBTRouter.getInstance().getSingleProvider(QRCodeProvider.class);
        if(qrCodeProvider!=null){
            return qrCodeProvider.getPathQRCode(shareData, i, i2);
        }
        return "";
    }
}
