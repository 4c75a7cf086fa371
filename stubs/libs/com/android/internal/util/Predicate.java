/*
 * Stand-in for the platform's com.android.internal.util.Predicate, which Android removed after API 25 but
 * Fresco 0.9.0's image pipeline still calls (to evict cache entries). Same single method as the platform's.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
