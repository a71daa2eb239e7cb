/*
 * Shared Retrofit callback. It closes the caller's progress dialog first on every outcome. It then
 * passes a body whose status is the string "true" to the subclass's onTrue, or shows a long
 * snackbar on the given view. Subclasses supply only onTrue. The view anchors the snackbar and
 * also provides the context and resources for message strings and the bar colour.
 */
package com.rendaza.milangames.Utility;

import android.app.ProgressDialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.rendaza.milangames.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A backend answer handled as PointAddActivity handles its own: a "true" status goes to onTrue, a
 * "false" one shows its msg, and a server error or no answer shows the matching message.
 */
public abstract class ApiCallback implements Callback<JsonObject> {
    private final View view;
    private final ProgressDialog pDialog;

    public ApiCallback(View view, ProgressDialog pDialog) {
        this.view = view;
        this.pDialog = pDialog;
    }

    protected abstract void onTrue(JsonObject body);

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        // Dismissed before any parsing, so the dialog is already closed even if onTrue throws.
        pDialog.dismiss();
        if (response.isSuccessful() && response.body() != null) {
            // Compared as text, so a JSON boolean true also passes: getAsString gives "true" for
            // it.
            if (response.body().get("status").getAsString().equals("true")) {
                onTrue(response.body());
            } else {
                show(response.body().get("msg").getAsString());
            }
        } else {
            // Only HTTP 500 picks the internal-server text. Any other failing code, for example
            // 503, or a success with no body, shows the error404 text.
            show(view.getContext().getString(response.code() == 500 ? R.string.internalserver : R.string.error404));
        }
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        pDialog.dismiss();
        show(view.getContext().getString(R.string.serverError));
    }

    private void show(String text) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(view.getResources().getColor(R.color.black_dark));
        snackbar.show();
    }
}
