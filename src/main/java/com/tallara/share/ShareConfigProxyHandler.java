/*
 * Wraps an object in a JDK dynamic proxy that forwards every call to it with the same arguments.
 */
package com.tallara.share;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ShareConfigProxyHandler implements InvocationHandler {
    //实际操作对象
    private final Object target;

    //传入对象
    public ShareConfigProxyHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException, so callers
        // of the proxy see them as UndeclaredThrowableException.
        return method.invoke(target, objects);
    }

    public <T> Object newProxy(Class<T> cl) {
        // Uses the target's class loader, so cl must be visible from it; callers cast the returned
        // proxy to T.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), new Class[]{cl}, this);
    }
}
