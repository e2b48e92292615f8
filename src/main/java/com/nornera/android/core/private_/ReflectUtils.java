/*
 * Collects the declared fields of a class and every superclass, own fields first, and makes each
 * accessible so private fields can be read and set.
 */
package com.nornera.android.core.private_;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public final class ReflectUtils
{

    private ReflectUtils()
    {
        // Private constructor prevents instantiation
    }

    private static <T> T[] concatArrays(T[] a, T[] b) {
        final int alen = a.length;
        final int blen = b.length;
        // The result array uses a's runtime component type, so it is a Field[] rather than an
        // Object[].
        final T[] result = (T[]) Array.newInstance(a.getClass().getComponentType(), alen + blen);
        System.arraycopy(a, 0, result, 0, alen);
        System.arraycopy(b, 0, result, alen, blen);
        return result;
    }

    public static Field[] getAllFields(Class<?> klass) {

        final Field[] ownFields = klass.getDeclaredFields();
        for (final Field field : ownFields) {
            field.setAccessible(true);
        }
        final Class<?> superClass = klass.getSuperclass();
        // Recursion stops at Object, whose superclass is null; fields declared in interfaces are
        // not included.
        return superClass == null ? ownFields : concatArrays(ownFields, getAllFields(superClass));
    }
}
