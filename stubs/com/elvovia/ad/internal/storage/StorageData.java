// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal.storage;

public class StorageData {
    public final byte[] data;
    public final int size;

    public StorageData(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }
}
