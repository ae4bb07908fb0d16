/*
 * Receives the Retrofit reply for a request made by VideoApi and routes it to the caller's
 * ListCallback. A readable body goes back to VideoApi.parseResponse; a missing body reports
 * NO_DATA_FOUND and an exception or network failure reports TRY_AGAIN, and both of those are
 * flagged as retryable.
 */
package com.bravalia.official.tiktokstarindia.api;

import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideoCallback implements Callback<ResponseBody> {
    /**
     * The VideoApi whose parseResponse turns the body text into items.
     */
    final com.bravalia.official.tiktokstarindia.api.VideoApi owner;
    final ListCallback callback;

    VideoCallback(com.bravalia.official.tiktokstarindia.api.VideoApi videoApi, ListCallback listCallback) {
        this.owner = videoApi;
        this.callback = listCallback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        try {
            ResponseBody body = response.body();
            String str = null;
            // Retrofit's body() is null for unsuccessful HTTP responses, which end in the
            // NO_DATA_FOUND branch below.
            if (body != null) {
                // string() reads the whole body and closes it, so it can only be read once.
                str = body.string();
            }
            if (str != null) {
                this.owner.parseResponse(str, this.callback);
                return;
            }
            ListCallback listener = this.callback;
            Const consts = Const.Companion.Instance();
            if (consts != null) {
                // Unlike an empty parsed list, which parseResponse reports as not retryable, a
                // missing body is marked retryable.
                listener.onFailed(consts.getNO_DATA_FOUND(), true);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ListCallback listener = this.callback;
            Const consts = Const.Companion.Instance();
            if (consts != null) {
                listener.onFailed(consts.getTRY_AGAIN(), true);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(throwable, "t");
        ListCallback listener = this.callback;
        Const consts = Const.Companion.Instance();
        if (consts != null) {
            listener.onFailed(consts.getTRY_AGAIN(), true);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
