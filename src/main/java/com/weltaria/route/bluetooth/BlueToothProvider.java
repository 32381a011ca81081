/*
 * Declares Bluetooth operations behind an IProvider. These cover setup with a Context, scanning
 * and cancelling scans, and connecting by an int device index. They also cover sending and reading
 * raw bytes, and teardown driven by activity callbacks.
 */
package com.weltaria.route.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.lorlatra.annotation.router.IProvider;

import java.util.List;

public interface BlueToothProvider extends IProvider {

    String getBluetoothName();
    void showToast(Context context, String msg);
    void init(Context activity);
    void createBluetoothConnect();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onDestroy();
    void disconnect();
    void scanDevices();
    String getDeviceListToJsonString(List<BluetoothDevice> list);
    boolean connectBluetooth(int deviceIndex);
    String getConnectionDevices();
    /**
     * The int mode selects how bytes are read; its values are not defined here.
     */
    byte[] getMessage(int mode);
    boolean sendMessage(byte[] message);
    void scanDevicesCancle();
}
