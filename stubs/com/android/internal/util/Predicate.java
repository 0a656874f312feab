/*
 * Stand-in: Fresco 0.8.1 was built against an Android that had this hidden interface; the
 * Android 15 jar that the app compiles and runs against here lacks it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
