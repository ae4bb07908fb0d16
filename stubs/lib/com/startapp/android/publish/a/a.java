// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.a;

/** Creates its value with a() on the first b() and returns the same value after that. */
public abstract class a<T> {
    private T value;

    protected abstract Object a();

    @SuppressWarnings("unchecked")
    public synchronized T b() {
        if (value == null) {
            value = (T) a();
        }
        return value;
    }
}
