// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal.storage;

import com.elvovia.ad.internal.util.ResultValue;
import com.elvovia.ad.internal.util.VoidResult;

import java.util.List;

public interface Storage {
    ResultValue<List<String>> listDataNames();

    ResultValue<Boolean> exists(String name);

    ResultValue<Integer> getLength(String name);

    ResultValue<StorageData> loadData(String name);

    VoidResult saveData(String name, byte[] data);

    VoidResult deleteData(String name);
}
