/*
 * Callback that delivers one result to onItem or an error message to onError.
 */
package com.bravalia.official.tiktokstarindia.listener;

public interface DataCallback<T> {
    void onError(String message);

    void onItem(T item);
}
