/*
 * Response handler for endpoints whose whole body maps to a BaseHttpOldModel subtype T, given by a
 * TypeToken because T is erased at runtime. It checks the HTTP status and body, stores the
 * Authorization header as the token, parses the JSON into T and accepts it only when its code is
 * 200. Each failure reports through onError and returns null, except a 401 code, which logs out
 * instead.
 */
package app.http;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.brirotro.appsdk.model.BaseHttpOldModel;
import com.brirotro.baselibrary.base.MVPBasePresenter;

import java.io.IOException;

import app.account.AccountManager;
import app.base.error.ApiError;
import app.network.callback.HttpCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class OldHttpCallback<T extends BaseHttpOldModel> extends HttpCallback<T> {

    /**
     * Must name the full subtype; a null token makes getType throw inside the try, which ends as a
     * generic ApiError.
     */
    public TypeToken<T> typeToken;

    public OldHttpCallback(MVPBasePresenter mvpBasePresenter, TypeToken<T> typeToken) {
        // Takes the presenter's context field for string resources and the account store.
        this(mvpBasePresenter.context, typeToken);
    }

    /**
     * @param typeToken 指定泛型类型
     */
    public OldHttpCallback(Context context, TypeToken<T> typeToken) {
        super(context);
        this.typeToken = typeToken;
    }

    @Override
    public T parseResponse(@NonNull Response response) throws IOException {
        if (!response.isSuccessful()) {
            onError(new ApiError(context));
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            onError(new ApiError(context));
            return null;
        }
        // Read before parsing, so the token is refreshed even when the body carries an error code.
        String token = response.headers().get(ApiHelper.AUTHORIZATION_HEADER);
        AccountManager.getInstance(context).setToken(token);
        String json = body.string();
        try {

            T model = GSON.fromJson(json, typeToken.getType());

            // Any code other than 200 fails: 401 logs out without onError, and the rest go to
            // onError with the server's code and message.
            if (model.getCode() != 200) {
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
        // Maps a known code to its localized text, for example 200003 to R.string.error_200003;
        // subclasses must call super first.
        if (ApiHelper.ERROR_MESSAGES.containsKey(error.getCode())) {
            error.setMessage(context.getString(ApiHelper.ERROR_MESSAGES.get(error.getCode())));
        }
    }

}
