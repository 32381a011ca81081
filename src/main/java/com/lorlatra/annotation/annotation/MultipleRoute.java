/*
 * A source-only type tag naming a provider class, which run-time reflection cannot see.
 */
package com.lorlatra.annotation.annotation;

import com.lorlatra.annotation.router.IProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface MultipleRoute {
    /**
     * No default, so each use must name an IProvider subtype.
     */
    Class<? extends IProvider> value();
}
