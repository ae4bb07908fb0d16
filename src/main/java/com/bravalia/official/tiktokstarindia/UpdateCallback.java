package com.bravalia.official.tiktokstarindia;

import com.bravalia.official.tiktokstarindia.listener.DataCallback;
import com.bravalia.official.tiktokstarindia.model.Settings;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import k.e0;

import org.json.JSONObject;

/**
 * Reports each outcome to the DataCallback: parsed settings through onItem, anything else through
 * onError with a message from Const.
 */
public final class UpdateCallback implements m.f<e0> {
    final DataCallback<Settings> callback;

    UpdateCallback(DataCallback<Settings> callback) {
        this.callback = callback;
    }

    @Override
    public void a(m.d<e0> call, m.t<e0> response) {
        j.x.b.f.b(call, "call");
        j.x.b.f.b(response, "response");
        try {
            String jSONStr = null;
            e0 body = response.a();
            if (body != null) {
                jSONStr = body.e();
            }
            // A missing body or body text is reported as NO_DATA_FOUND, not TRY_AGAIN.
            if (jSONStr != null) {
                // A body that is not valid JSON falls through to the outer catch
                JSONObject objUpdate = new JSONObject(jSONStr);
                try {
                    JSONObject update = objUpdate;
                    // The Settings fields are reused: position holds the version code, title the
                    // message, tag the link and enabled the force flag.
                    Settings settings = new Settings();
                    String optString = update.optString("vestion_code");
                    j.x.b.f.a(optString, "objUpdate.optString(\"vestion_code\")");
                    // A missing or non-numeric "vestion_code" throws here and is reported as
                    // NO_DATA_FOUND by the catch below.
                    settings.setPosition(Integer.parseInt(optString));
                    settings.setTitle(update.optString("messege"));
                    settings.setTag(update.optString("app_link"));
                    settings.setEnabled(update.optBoolean("is_force"));
                    // An exception thrown inside onItem is caught below as well, so onError then
                    // follows onItem.
                    this.callback.onItem(settings);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    DataCallback dataCallback = this.callback;
                    Const Instance = Const.Companion.Instance();
                    if (Instance != null) {
                        dataCallback.onError(Instance.getNO_DATA_FOUND());
                        return;
                    }
                    j.x.b.f.a();
                    throw null;
                }
            } else {
                DataCallback dataCallback2 = this.callback;
                Const Instance2 = Const.Companion.Instance();
                if (Instance2 != null) {
                    dataCallback2.onError(Instance2.getNO_DATA_FOUND());
                    return;
                }
                j.x.b.f.a();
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
            j.x.b.f.a();
            throw null;
        }
    }

    @Override
    public void a(m.d<e0> call, Throwable t) {
        j.x.b.f.b(call, "call");
        j.x.b.f.b(t, "t");
        DataCallback dataCallback = this.callback;
        Const Instance = Const.Companion.Instance();
        if (Instance != null) {
            dataCallback.onError(Instance.getTRY_AGAIN());
        } else {
            j.x.b.f.a();
            throw null;
        }
    }
}
