/*
 * Turns the HTTP response of an update check into a Settings object and passes it to a
 * DataCallback. The Settings fields are reused: position holds the version code, title the
 * message, tag the link and enabled the force flag. A missing body or bad fields are reported as
 * NO_DATA_FOUND, while read or JSON-parse failures and transport failures are reported as
 * TRY_AGAIN.
 */
package com.bravalia.official.tiktokstarindia;

import com.bravalia.official.tiktokstarindia.listener.DataCallback;
import com.bravalia.official.tiktokstarindia.model.Settings;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCallback implements Callback<ResponseBody> {
    final DataCallback<Settings> callback;

    UpdateCallback(DataCallback<Settings> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        try {
            String jSONStr = null;
            // Retrofit gives a null body for unsuccessful responses, which leads to the
            // NO_DATA_FOUND branch; body.string() reads the whole stream and may throw
            // IOException, which the outer catch reports as TRY_AGAIN.
            ResponseBody body = response.body();
            if (body != null) {
                jSONStr = body.string();
            }
            if (jSONStr != null) {
                // A body that is not valid JSON falls through to the outer catch
                JSONObject objUpdate = new JSONObject(jSONStr);
                try {
                    JSONObject update = objUpdate;
                    Settings settings = new Settings();
                    // A missing vestion_code key or non-numeric text makes parseInt throw, and the
                    // inner catch reports NO_DATA_FOUND; for example, "12" gives position 12.
                    String optString = update.optString("vestion_code");
                    Intrinsics.checkExpressionValueIsNotNull(optString, "objUpdate.optString(\"vestion_code\")");
                    settings.setPosition(Integer.parseInt(optString));
                    settings.setTitle(update.optString("messege"));
                    settings.setTag(update.optString("app_link"));
                    // optBoolean gives false when is_force is absent or not a boolean, so enabled
                    // is then false.
                    settings.setEnabled(update.optBoolean("is_force"));
                    // onItem runs inside the inner try, so an exception it throws is also reported
                    // as NO_DATA_FOUND.
                    this.callback.onItem(settings);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    DataCallback dataCallback = this.callback;
                    Const Instance = Const.Companion.Instance();
                    if (Instance != null) {
                        dataCallback.onError(Instance.getNO_DATA_FOUND());
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                DataCallback dataCallback2 = this.callback;
                Const Instance2 = Const.Companion.Instance();
                if (Instance2 != null) {
                    dataCallback2.onError(Instance2.getNO_DATA_FOUND());
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataCallback dataCallback3 = this.callback;
            Const Instance3 = Const.Companion.Instance();
            if (Instance3 != null) {
                dataCallback3.onError(Instance3.getTRY_AGAIN());
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Retrofit calls this for transport failures such as no connection or a timeout.
        DataCallback dataCallback = this.callback;
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            dataCallback.onError(Instance.getTRY_AGAIN());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
