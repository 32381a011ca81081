/*
 * Process-wide registry that maps provider interfaces to implementation instances. Single routes
 * allow one provider per interface, multiply routes allow several keyed by class simple name, and
 * logger routes hold one provider per interface that both lookups fall back to. init runs loadInto
 * on each listed route class. Lookups only find providers loaded before them, so init should run
 * before any get call.
 */
package com.lorlatra.annotation.router;

import com.lorlatra.router.routes.DBTRouter$$Logger$$app;
import com.lorlatra.router.routes.DBTRouter$$Logger$$weltaria_common;
import com.lorlatra.router.routes.DBTRouter$$Router$$module_appconfig;
import com.lorlatra.router.routes.DBTRouter$$Router$$module_sensitive_word;
import com.lorlatra.router.routes.DBTRouter$$Router$$module_share;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_feedback;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_gdpr;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_pay_base;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_privacy_base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DBTRouter {
    // base
    private final Map<Class<? extends IProvider>, IProvider> SingleRouteMap = new HashMap<>();
    /**
     * Inner maps are keyed by each provider's simple class name, as set in loadMultiplyProvider.
     */
    private final Map<Class<? extends IProvider>, Map<String, IProvider>> MultiplyRouteMap = new HashMap<>();
    // log
    private final Map<Class<? extends IProvider>, IProvider> LoggerRouteMap = new HashMap<>();
    // instance
    private static volatile DBTRouter instance = null;

    /**
     * Private, so getInstance is the only way to obtain the registry.
     */
    private DBTRouter() {
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance
     * exists, while the synchronized block ensures only one instance is created.
     */
    public static DBTRouter getInstance() {
        if (instance == null) {
            synchronized (DBTRouter.class) {
                if (instance == null)
                    instance = new DBTRouter();
            }
        }
        return instance;
    }

    /**
     * Prefixes each message with the class simple name and writes it to standard output.
     */
    private void println(CharSequence text){
        String className = DBTRouter.class.getSimpleName() + " ";
        System.out.println(className + text);
    }

    @SuppressWarnings({"unchecked"})
    public <I extends IProvider> I getMultiplyProvider(Class<I> clazz,String key){
        // Every lookup and load method rejects concrete classes this way, so keys in all three
        // maps are interfaces.
        if (!clazz.isInterface()){
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        if (MultiplyRouteMap.containsKey(clazz)){
            Map<String,IProvider> providerMap = MultiplyRouteMap.get(clazz);
            // An interface registered as a multiply route but lacking the key returns null here
            // without trying the logger map.
            if (providerMap==null || providerMap.size()==0 || !providerMap.containsKey(key)){
                println("@MultiplyRoute interface " + clazz.getName() + " get provider failed.");
                return null;
            }
            println("@MultiplyRoute interface " + clazz.getName() + " get provider successfully: " + MultiplyRouteMap.get(clazz).get(key).getClass().getName() + ".");
            return clazz.cast(providerMap.get(key));
        }

        // The logger fallback ignores the key and returns the single logger provider.
        if (LoggerRouteMap.containsKey(clazz)) {
            println("@MultiplyRoute interface " + clazz.getName() + " get provider successfully: " + LoggerRouteMap.get(clazz).getClass().getName() + ".");
            return clazz.cast(LoggerRouteMap.get(clazz));
        }

        println("@MultiplyRoute interface " + clazz.getName() + " get provider failed.");
        return null;
    }

    @SuppressWarnings({"unchecked"})
    public <I extends IProvider> List<I> getMultiplyProviders(Class<I> clazz){
        List<I> temp = new ArrayList<>();
        if (!clazz.isInterface()){
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        StringBuilder sb = new StringBuilder("@MultiplyRoute interface " + clazz.getName() + " get providers successfully: ");
        List<String> classNames = new ArrayList<>();
        if (MultiplyRouteMap.containsKey(clazz)){
            Map<String,IProvider> providerMap = MultiplyRouteMap.get(clazz);
            if (providerMap==null || providerMap.size()==0){
                // This early return skips the success log below.
                return temp;
            }
            // Order follows HashMap iteration, so callers cannot rely on load order.
            for (IProvider iProvider : providerMap.values()) {
                classNames.add(iProvider.getClass().getName());
                temp.add(clazz.cast(iProvider));
            }
        } else if (LoggerRouteMap.containsKey(clazz)){
            IProvider iProvider = LoggerRouteMap.get(clazz);
            classNames.add(iProvider.getClass().getName());
            temp.add(clazz.cast(iProvider));
        }
        // The success message is printed even when the list is empty.
        println(sb.append(Arrays.toString(classNames.toArray())).append("."));
        return temp;
    }

    @SuppressWarnings({"unchecked"})
    public <I extends IProvider> I getSingleProvider(Class<I> clazz){
        if (!clazz.isInterface()){
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        if (SingleRouteMap.containsKey(clazz)){
            println("@SingleRoute interface " + clazz.getName() + " get provider successfully: " + SingleRouteMap.get(clazz).getClass().getName() + ".");
            return clazz.cast(SingleRouteMap.get(clazz));
        } else if (LoggerRouteMap.containsKey(clazz)){
            println("@SingleRoute interface " + clazz.getName() + " get provider successfully: " + LoggerRouteMap.get(clazz).getClass().getName() + ".");
            return clazz.cast(LoggerRouteMap.get(clazz));
        }
        println("@SingleRoute interface " + clazz.getName() + " get provider failed.");
        return null;
    }

    /**
     * Registers the one logger provider for an interface; a null provider is ignored silently,
     * while a second registration throws.
     */
    public <I extends IProvider> void loadLoggerProvider(Class<I> clazz,I provider){
        if (!clazz.isInterface()){
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        if (provider==null){
            return;
        }
        if (LoggerRouteMap.containsKey(clazz)){
            throw new IllegalArgumentException("@Logger interface " + clazz.getName() + " should only be added once.");
        }
        LoggerRouteMap.put(clazz,provider);
        println("@Logger interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
    }

    /**
     * Adds a provider under its simple class name; a later provider with the same simple name,
     * even from another package, replaces the earlier one without error.
     */
    public <I extends IProvider> void loadMultiplyProvider(Class<I> clazz,I provider){
        if (!clazz.isInterface()){
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        if (provider==null){
            return;
        }
        // providers of one interface are keyed by their simple class name
        String providerKey = provider.getClass().getSimpleName();
        if (MultiplyRouteMap.containsKey(clazz)){
            Map<String, IProvider> providerMap = MultiplyRouteMap.get(clazz);
            // Recovers from a null value stored for the interface by replacing it with a fresh map
            // before inserting.
            if (providerMap==null){
                MultiplyRouteMap.put(clazz,new HashMap<String, IProvider>());
                providerMap = MultiplyRouteMap.get(clazz);
            }
            providerMap.put(providerKey,provider);
            println("@MultiplyRoute interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
        } else {
            Map<String,IProvider> temp = new HashMap<String,IProvider>();
            temp.put(providerKey,provider);
            MultiplyRouteMap.put(clazz,temp);
            println("@MultiplyRoute interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
        }
    }

    /**
     * Registers the only single-route provider for an interface; null is ignored, and a duplicate
     * throws RouterAnnotationTypeErrorException suggesting the multiply route instead.
     */
    public <I extends IProvider> void loadSingleProvider(Class<I> clazz,I provider){
        if (!clazz.isInterface()){
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        if (provider==null){
            return;
        }
        if (SingleRouteMap.containsKey(clazz)){
            throw new RouterAnnotationTypeErrorException("@SingleRoute interface " + clazz.getName() + " should only be added once. " + "maybe you should use @MultiplyRoute.");
        }
        SingleRouteMap.put(clazz,provider);
        println("@SingleRoute: interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
    }

    public static void init(){
        // Each route class is instantiated and loaded in this fixed order, all through static
        // calls, so the singleton need not exist beforehand.
        new DBTRouter$$Router$$module_appconfig().loadInto();
        new DBTRouter$$Router$$module_share().loadInto();
        new DBTRouter$$Router$$weltaria_feedback().loadInto();
        new DBTRouter$$Router$$module_sensitive_word().loadInto();
        new DBTRouter$$Router$$weltaria_privacy_base().loadInto();
        new DBTRouter$$Router$$weltaria_pay_base().loadInto();
        new DBTRouter$$Logger$$weltaria_common().loadInto();
        new DBTRouter$$Router$$weltaria_gdpr().loadInto();
        new DBTRouter$$Logger$$app().loadInto();
    }
}
