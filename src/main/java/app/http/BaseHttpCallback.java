/*
 * Response handler for endpoints whose body is a plain BaseHttpModel: it checks the HTTP status
 * and body, refreshes the stored token, parses the JSON and checks the model's code. Each failure
 * path reports through onError and returns null, except a 401 code, which logs the user out
 * instead. A successful parse reaches onSuccess, which only signals onDataLoaded.
 */
package app.http;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.brirotro.appsdk.model.BaseHttpModel;

import java.io.IOException;

import app.account.AccountManager;
import app.base.error.ApiError;
import app.network.callback.HttpCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseHttpCallback extends HttpCallback<BaseHttpModel> {
    public BaseHttpCallback(Context context) {
        super(context);
    }

    @Override
    public BaseHttpModel parseResponse(@NonNull Response response) throws IOException {
        if (!response.isSuccessful()) {
            onError(new ApiError(context));
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            onError(new ApiError(context));
            return null;
        }
        // Read before parsing, so the token is stored even when the body later carries an error
        // code.
        String token = response.headers().get(ApiHelper.AUTHORIZATION_HEADER);
        AccountManager.getInstance(context).setToken(token);
        // string() reads the whole body; an IOException here is not caught and leaves the method.
        String json = body.string();
        try {
            BaseHttpModel model = GSON.fromJson(json, BaseHttpModel.class);
            if (model.getCode() != 200) {
                // A 401 logs out and returns null without calling onError.
                if (model.getCode() == 401) {
                    AccountManager.getInstance(context).logout();
                } else {
                    onError(new ApiError(model.getCode(), model.getMessage()));
                }
                return null;
            }
            return model;
        } catch (Exception ex) {
            ex.printStackTrace();
            onError(new ApiError(context));
            return null;
        }

    }

    @CallSuper
    @Override
    public void onError(ApiError error) {
        // Only rewrites the message: code 100002 gets the text of R.string.error_100002, while 500
        // keeps the server's message. Overrides must call super before using the message.
        if (ApiHelper.ERROR_MESSAGES.containsKey(error.getCode())) {
            error.setMessage(context.getString(ApiHelper.ERROR_MESSAGES.get(error.getCode())));
        }
    }

    @Override
    public void onSuccess(@NonNull BaseHttpModel httpModel) {
        onDataLoaded();
    }

    public abstract void onDataLoaded();
}
