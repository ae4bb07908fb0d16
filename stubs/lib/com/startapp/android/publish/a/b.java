// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.a;

/** Creates its value with a(param) on the first b(param) and returns the same value after that. */
public abstract class b<T, P> {
    private T value;

    protected abstract Object a(Object param);

    @SuppressWarnings("unchecked")
    public synchronized T b(P param) {
        if (value == null) {
            value = (T) a(param);
        }
        return value;
    }
}
