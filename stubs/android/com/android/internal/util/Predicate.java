// Stand-in for a platform interface of older Android that Fresco 0.x uses and android-all 15 no
// longer has; needed on the host (Robolectric) and at compile time.
package com.android.internal.util;

/** A test on a value. */
public interface Predicate<T> {
    boolean apply(T t);
}
