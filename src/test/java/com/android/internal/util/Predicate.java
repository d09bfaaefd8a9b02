package com.android.internal.util;

/**
 * The host's hidden interface that Fresco 0.x calls and android-all 15 no longer has; supplied for
 * the tests only.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
