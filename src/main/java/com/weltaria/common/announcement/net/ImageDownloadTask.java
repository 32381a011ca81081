/*
 * Downloads one image over HTTP GET on whichever thread runs it, saves it in the app's external
 * files directory as name plus ".png", and reports the outcome to the callback on the UI thread.
 * The context must be an Activity, because both outcomes are posted through runOnUiThread. On
 * success the callback gets name; on any IOException it gets "-1" and a message built from id.
 */
package com.weltaria.common.announcement.net;

import android.app.Activity;
import android.content.Context;

import com.weltaria.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask implements Runnable {
    final String url;
    final Context context;
    final String name;
    /**
     * A millisecond timestamp, compared with System.currentTimeMillis only to log the elapsed time
     * once the file is written.
     */
    final long startTime;
    final NetCallback callback;
    final String id;

    ImageDownloadTask(String url, Context context, String name, long startTime, NetCallback listener, String id) {
        this.url = url;
        this.context = context;
        this.name = name;
        this.startTime = startTime;
        this.callback = listener;
        this.id = id;
    }

    @Override
    public void run() {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        File file = null;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setConnectTimeout(5000); // 设置连接超时时间
            connection.setRequestMethod("GET");
            inputStream = connection.getInputStream();
            File externalCacheDir = context.getExternalFilesDir(null);
            file = new File(externalCacheDir, name + ".png");

            // HttpURLConnection.getInputStream already throws for statuses of 400 and above,
            // sending those to the catch; any other non-200 status skips the write and fires no
            // callback.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) { // 请求成功
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                LogUtils.log("COM-AnnouncementManager", "gap:" + (System.currentTimeMillis() - startTime));
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(name);
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A non-null outputStream means the target file was already opened for writing, so the
            // partial file is deleted; a failure before that point leaves the file untouched.
            if (outputStream != null) {
                file.delete();
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed("-1", "id:" + id);
                    }
                }
            });
        } finally {
            // Closing happens here so both streams are released on success and failure alike.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
