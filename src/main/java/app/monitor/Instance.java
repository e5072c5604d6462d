package app.monitor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The SIM readers' reflective access to a class's hidden methods (one per class, from
 * InstanceRegistry): a method found is kept under the caller's key, and each call answers a
 * ProviderResult, empty when the method is missing or the call fails, so that a reader tries its
 * next variant (the Java twin of app.scope.ReflectionHelper, which answers null instead).
 */
public class Instance {
    private final Map<String, Method> methods = new HashMap<>();

    /** Calls the public method name(paramTypes) of target, kept under key. */
    public ProviderResult invoke(Object target, String name, String key, Class[] paramTypes, Object... args) {
        if (target == null) {
            return new ProviderResult();
        }
        return call(target.getClass(), target, name, key, paramTypes, args);
    }

    /** Calls the public static no-argument method name of cls. */
    public ProviderResult invokeStatic(Class cls, String name) {
        return call(cls, null, name, cls.getName() + "." + name, new Class[0]);
    }

    private synchronized ProviderResult call(Class cls, Object target, String name, String key, Class[] paramTypes, Object... args) {
        try {
            Method method = methods.get(key);
            if (method == null) {
                method = cls.getMethod(name, paramTypes);
                methods.put(key, method);
            }
            return new ProviderResult(method.invoke(target, args));
        } catch (Exception | LinkageError e) {
            return new ProviderResult();
        }
    }
}
