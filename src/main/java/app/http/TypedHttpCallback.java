/*
 * Response handler for endpoints that wrap a payload of type T in BaseHttpModel; the TypeToken
 * supplies the full BaseHttpModel<T> type so Gson builds the payload as T rather than as a generic
 * map, since T is erased at runtime. It runs status and body checks, refreshes the token from the
 * Authorization header, parses, then checks the code, where only 200 passes. Failures report
 * through onError and return null, while a 401 logs out instead.
 */
package app.http;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.brirotro.appsdk.model.BaseHttpModel;
import com.brirotro.baselibrary.base.MVPBasePresenter;

import java.io.IOException;

import app.account.AccountManager;
import app.base.error.ApiError;
import app.network.callback.HttpCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class TypedHttpCallback<T> extends HttpCallback<BaseHttpModel<T>> {

    /**
     * Must carry the payload type; a null token makes getType throw inside the try, which ends as
     * a generic ApiError.
     */
    public TypeToken<BaseHttpModel<T>> typeToken;

    public TypedHttpCallback(MVPBasePresenter mvpBasePresenter, TypeToken<BaseHttpModel<T>> typeToken) {
        // Takes the presenter's context field for string resources and the account store.
        this(mvpBasePresenter.context, typeToken);
    }

    /**
     * @param typeToken 指定泛型类型
     */
    public TypedHttpCallback(Context context, TypeToken<BaseHttpModel<T>> typeToken) {
        super(context);
        this.typeToken = typeToken;
    }

    @Override
    public BaseHttpModel<T> parseResponse(@NonNull Response response) throws IOException {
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
        // string() consumes the whole body; an IOException from it is not caught here.
        String json = body.string();
        try {

            BaseHttpModel<T> model = GSON.fromJson(json, typeToken.getType());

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
        // Maps a known code to its localized text, for example 400001 to R.string.error_400001;
        // overrides must call super first.
        if (ApiHelper.ERROR_MESSAGES.containsKey(error.getCode())) {
            error.setMessage(context.getString(ApiHelper.ERROR_MESSAGES.get(error.getCode())));
        }
    }

}
