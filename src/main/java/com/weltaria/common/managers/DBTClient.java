package com.weltaria.common.managers;

import com.weltaria.common.utils.LogUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理器注册表：管理器类型 -> 实现类名。实现类所在的模块（接入外部服务）存在时返回其实例，
 * 否则返回什么也不做的默认实现（方法返回 false / 0 / null）。
 */
public class DBTClient {
    private static final String TAG = "DBTClient";
    private static final Map<Class<?>, String> implNames = new HashMap<>();
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized void registerManager(Class<?> managerClass, String implName) {
        implNames.put(managerClass, implName);
        managers.remove(managerClass);
    }

    public static synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = managers.get(managerClass);
        if (manager == null) {
            manager = createManager(managerClass);
            managers.put(managerClass, manager);
        }
        return managerClass.cast(manager);
    }

    private static Object createManager(Class<?> managerClass) {
        String implName = implNames.get(managerClass);
        if (implName != null) {
            try {
                return Class.forName(implName).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                LogUtils.d(TAG, implName + " not found, use default " + managerClass.getSimpleName());
            } catch (ReflectiveOperationException e) {
                LogUtils.e(TAG, "create " + implName + " failed: " + e);
            }
        }
        return Proxy.newProxyInstance(managerClass.getClassLoader(), new Class<?>[]{managerClass}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "toString":
                    return "Default" + managerClass.getSimpleName();
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    break;
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class || type == long.class || type == short.class || type == byte.class
                    || type == float.class || type == double.class || type == char.class) {
                return 0;
            }
            return null;
        });
    }
}
