/*
 * Marker type for every interface and implementation the router stores.
 */
package com.lorlatra.annotation.router;

public interface IProvider {
    String TAG = "IProvider";
}
