package com.weltaria.route.qrcode;

import android.graphics.Bitmap;

import com.lorlatra.annotation.router.IProvider;

public interface QRCodeProvider extends IProvider {

    /**
     * 生成二维码图片
     * @param str 二维码内容
     * @param wh  宽高
     */
    Bitmap Create2DCode(String str, int wh);

    /**
     * 生成二维码图片文件，返回文件路径
     */
    String getPathQRCode(String shareData, int i, int i2);
}
