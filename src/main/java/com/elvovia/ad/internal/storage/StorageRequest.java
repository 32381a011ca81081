/*
 * Bundles a Storage, an id and an ErrorReporter in final fields and implements StorageEntry. It
 * declares nothing beyond its constructor.
 */
package com.elvovia.ad.internal.storage;

import androidx.annotation.NonNull;

public class StorageRequest implements StorageEntry {
    @NonNull public final Storage storage;
    @NonNull public final String id;
    @NonNull public final com.elvovia.ad.ErrorReporter errorReporter;
    public StorageRequest(@NonNull Storage storage,
                          @NonNull String id,
                          @NonNull com.elvovia.ad.ErrorReporter errorReporter) {
        super();
        this.storage = storage;
        this.id = id;
        this.errorReporter = errorReporter;
    }
}
