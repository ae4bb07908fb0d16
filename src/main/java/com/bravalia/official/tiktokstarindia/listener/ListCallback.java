/*
 * Receives a list on success, or a message plus a retryable flag.
 */
package com.bravalia.official.tiktokstarindia.listener;

import java.util.ArrayList;

public interface ListCallback<T> {
    void onFailed(String message, boolean retryable);

    void onSuccess(ArrayList<T> items);
}
