/*
 * Wraps a target and its class, and each field read or method call returns a new wrapper around
 * the result, so steps chain until get unwraps the final value. Lookups walk from the class up
 * through its superclasses, never its interfaces, and make members accessible. Every reflective
 * failure surfaces as the unchecked ReflectException.
 */
package com.jalvivel.foundation.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection: wraps an object (or a class, for its statics), reads and writes its fields
 * and calls its methods by name, each step wrapping the result.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /** The statics of a class */
    public static ReflectUtils reflect(Class<?> type) {
        // The class itself stands in as the object; static members ignore it, and instance members
        // fail on this wrapper.
        return new ReflectUtils(type, type);
    }

    public static ReflectUtils reflect(Object object) {
        if (object instanceof Class) {
            return reflect((Class<?>) object);
        }
        // null is wrapped with Object as its type, so only Object's members are found, and
        // instance ones fail on the null receiver.
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    /** The value of the named field, wrapped */
    public ReflectUtils field(String name) {
        try {
            Field field = findField(name);
            return reflect(field.get(receiver(field)));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** Sets the named field (final ones too) and keeps this object */
    public ReflectUtils field(String name, Object value) {
        try {
            Field field = findField(name);
            field.set(receiver(field), value);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** Calls the method whose name and parameters fit the arguments; the result is wrapped */
    public ReflectUtils method(String name, Object... args) {
        // The call goes to the first method, searching the subclass first, whose name and argument
        // count fit. When several overloads fit, getDeclaredMethods order decides which one wins,
        // and a failing call is not retried on another overload.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        Object receiver = Modifier.isStatic(method.getModifiers()) ? null : object;
                        return reflect(method.invoke(receiver, args));
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        // No method anywhere in the chain fits the name and arguments.
        throw new ReflectException(new NoSuchMethodException(type.getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong T fails only where the caller assigns the result.
        return (T) object;
    }

    private Object receiver(Field field) {
        return Modifier.isStatic(field.getModifiers()) ? null : object;
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Thrown as a checked exception here, then wrapped in ReflectException by the field
        // methods.
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter, and box lets a wrapped argument match a
            // primitive one: an Integer 5 fits int because box(int) is Integer.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /** A reflective step failed; the cause tells which */
    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
