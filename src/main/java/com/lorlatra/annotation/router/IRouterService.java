/*
 * Implemented by route classes that register their providers with the router.
 */
package com.lorlatra.annotation.router;

public interface IRouterService {
    void loadInto();
}
