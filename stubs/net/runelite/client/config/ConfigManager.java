// Stand-in for the host client's ConfigManager: answers config interfaces from values set by group and key.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.inject.Singleton;

@Singleton
public class ConfigManager {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName();
                }
            }
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            Object value = item == null ? null : values.get(group + "." + item.keyName());
            Class<?> returnType = method.getReturnType();
            if (value != null) {
                return convert(value, returnType);
            }
            if (method.isDefault()) {
                return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                        .unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments(args == null ? new Object[0] : args);
            }
            return returnType.isPrimitive() ? Array.get(Array.newInstance(returnType, 1), 0) : null;
        });
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof String)) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt((String) value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean((String) value);
        }
        return value;
    }
}
