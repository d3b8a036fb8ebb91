/*
 * Sends account requests over HTTP and turns each server reply into a call on a callback supplied
 * by the caller. Each account operation builds a request through ApiHelper, binds it to the given
 * LifecycleOwner, sets a relative path and a JSON body or parameters, and enqueues it with an
 * anonymous callback. In that callback, onError calls super first and then forwards the ApiError,
 * and the success hook unwraps the reply for the caller. Four of the requests carry a device
 * block: the push id, the OS release, the fixed platform string and, when package info is
 * available, the app version name. Maps taken from ApiHelper.acquireParamMap are handed back with
 * releaseParamMap in onFinish, while plain HashMap or LinkedHashMap parameters are not pooled. One
 * instance is shared through getInstance.
 */
package app.network.api;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.AccountManager;
import app.http.ApiHelper;
import app.http.BaseHttpCallback;
import app.http.OldHttpCallback;
import app.http.TypedHttpCallback;
import app.repository.AccountDataSource;
import app.base.callback.ResultCallback;
import app.base.callback.UploadCallback;
import app.common.AppUtils;
import app.base.error.ApiError;
import app.network.request.GetRequest;
import app.network.request.PostRequest;
import app.network.request.PutRequest;

import com.google.gson.reflect.TypeToken;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.BaseHttpModel;
import com.brirotro.appsdk.model.UpdateModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 账号API服务
 */
public class AccountServiceImpl implements AccountDataSource {
    /**
     * Holds the single shared instance; volatile so that a thread reading it in getInstance
     * without the lock sees a fully constructed object.
     */
    public volatile static AccountServiceImpl instance;
    /**
     * When the object is created through getInstance this is the application context. It builds
     * every request, reaches AccountManager and reads package info.
     */
    public Context context;

    public AccountServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the monitor once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building one. Only the context of the call that creates the instance is used. It is reduced
     * to the application context so the shared object does not keep an Activity alive.
     */
    public static AccountServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountServiceImpl.class) {
                if (instance == null) {
                    instance = new AccountServiceImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Sends the account as a JSON PUT to api/user, with its accountId added as a request
     * parameter; an id of 7 becomes the string "7". On success the callback gets the Account
     * unwrapped from the BaseHttpModel reply. If the callback is null, only super.onError runs on
     * failure.
     */
    @Override
    public void syncAccount(LifecycleOwner lifecycle, @NonNull Account account, @Nullable ResultCallback<Account> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("accountId", String.valueOf(account.getAccountId()));
        ((PutRequest) ApiHelper.createPutRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/user"))
                .params(params)
                .body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), ApiHelper.GSON.toJson(account)))
                .build()
                .enqueue(new TypedHttpCallback<Account>(context, new TypeToken<BaseHttpModel<Account>>() {
        }) {
            @Override
            public void onError(ApiError error) {
                // super.onError runs before the caller is told, so the base callback's own error
                // handling happens first.
                super.onError(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<Account> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
        });

    }

    /**
     * Signs in by email. It POSTs to api/signin a JSON object holding the device fields plus a
     * nested user object with email and password. The password from the request account is copied
     * onto the returned Account before it reaches the callback.
     */
    @Override
    public void saveDefaultAccount(LifecycleOwner lifecycle, @NonNull Account account, @Nullable ResultCallback<Account> callback) {
        Map<String, Object> userMap = ApiHelper.acquireParamMap();
        userMap.put("email", account.getEmail());
        userMap.put("password", account.getPassword());
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("deviceToken", AccountManager.getInstance(context).getPushId());
        params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        params.put("platform", "android");
        // When getPackageInfo returns null, the appVersion key is left out of the body entirely.
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        if (packageInfo != null) {
            params.put("appVersion", packageInfo.versionName);
        }
        // Nesting userMap inside params keeps both pooled maps in use until the request ends. The
        // body is already a String from GSON.toJson before enqueue, so releasing the maps later
        // does not change what is sent.
        params.put("user", userMap);
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/signin")
                .jsonBody(ApiHelper.GSON.toJson(params))
                .build()
                .enqueue(new TypedHttpCallback<Account>(context, new TypeToken<BaseHttpModel<Account>>() {
        }) {
            // Both pooled maps go back to ApiHelper only here, so neither may be touched by other
            // code after enqueue.
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(params);
                ApiHelper.releaseParamMap(userMap);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<Account> model) {
                // The caller's password is copied onto the returned Account, so the result carries
                // the password that was used to sign in.
                Account data = model.getData();
                data.setPassword(account.getPassword());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Signs in by mobile number and password. A flat JSON body with the device fields plus mobile,
     * mobileArea and password goes to api/signin/mobile_login_by_password. Only one pooled map is
     * used, and it is released in onFinish.
     */
    @Override
    public void saveAccount(LifecycleOwner lifecycle, @NonNull Account account, @Nullable ResultCallback<Account> callback) {
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("deviceToken", AccountManager.getInstance(context).getPushId());
        params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        params.put("platform", "android");
        params.put("mobile", account.getMobile());
        params.put("mobileArea", account.getMobileArea());
        params.put("password", account.getPassword());
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        if (packageInfo != null) {
            params.put("appVersion", packageInfo.versionName);
        }
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/signin/mobile_login_by_password")
                .jsonBody(ApiHelper.GSON.toJson(params))
                .build()
                .enqueue(new TypedHttpCallback<Account>(context, new TypeToken<BaseHttpModel<Account>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(params);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<Account> model) {
                Account data = model.getData();
                data.setPassword(account.getPassword());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void loadAccountById(LifecycleOwner lifecycle, long accountId, @NonNull ResultCallback<Account> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("accountId", String.valueOf(accountId));
        ((GetRequest) ApiHelper.createGetRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/user"))
                .params(params)
                .build()
                .enqueue(new OldHttpCallback<Account>(context, new TypeToken<Account>() {
        }) {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(@NonNull Account response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Creates an account from a mobile number and verification code by POSTing to api/user/mobile.
     * Here params holds mobile, code, mobileArea and password, while userMap is the outer body
     * with the device fields, and it nests params under the user key.
     */
    @Override
    public void createMobileAccount(LifecycleOwner lifecycle, @NonNull Account account, @NonNull String verificationCode, @Nullable ResultCallback<Account> callback) {
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("mobile", account.getMobile());
        params.put("code", verificationCode);
        params.put("mobileArea", account.getMobileArea());
        params.put("password", account.getPassword());
        Map<String, Object> userMap = ApiHelper.acquireParamMap();
        userMap.put("deviceToken", AccountManager.getInstance(context).getPushId());
        userMap.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        userMap.put("platform", "android");
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        if (packageInfo != null) {
            userMap.put("appVersion", packageInfo.versionName);
        }
        // The resulting body has the shape {deviceToken, osVersion, platform, appVersion,
        // user:{mobile, code, mobileArea, password}}; key order depends on the maps ApiHelper
        // supplies.
        userMap.put("user", params);
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/user/mobile")
                .jsonBody(ApiHelper.GSON.toJson(userMap))
                .build()
                .enqueue(new TypedHttpCallback<Account>(context, new TypeToken<BaseHttpModel<Account>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(params);
                ApiHelper.releaseParamMap(userMap);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<Account> model) {
                Account data = model.getData();
                data.setPassword(account.getPassword());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Registers an email account with the same body layout as saveDefaultAccount, an outer device
     * map with email and password nested under user, but POSTs it to api/user instead of
     * api/signin.
     */
    @Override
    public void createAccount(LifecycleOwner lifecycle, @NonNull Account account, @Nullable ResultCallback<Account> callback) {
        Map<String, Object> userMap = ApiHelper.acquireParamMap();
        userMap.put("email", account.getEmail());
        userMap.put("password", account.getPassword());
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("deviceToken", AccountManager.getInstance(context).getPushId());
        params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        params.put("platform", "android");
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        if (packageInfo != null) {
            params.put("appVersion", packageInfo.versionName);
        }
        params.put("user", userMap);
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/user")
                .jsonBody(ApiHelper.GSON.toJson(params))
                .build()
                .enqueue(new TypedHttpCallback<Account>(context, new TypeToken<BaseHttpModel<Account>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(userMap);
                ApiHelper.releaseParamMap(params);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<Account> model) {
                // As in the sign-in methods, the request password is copied onto the returned
                // Account before the callback sees it.
                Account data = model.getData();
                data.setPassword(account.getPassword());
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * POSTs an empty JSON body to api/signout; the account argument is not sent. BaseHttpCallback
     * reports success through onDataLoaded with no parsed data, so the same Account object the
     * caller passed in is handed back.
     */
    @Override
    public void unbindAccount(LifecycleOwner lifecycle, @NonNull Account account, @Nullable ResultCallback<Account> callback) {
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/signout")
                .jsonBody("")
                .build()
                .enqueue(new BaseHttpCallback(context) {
                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onDataLoaded() {
                        if (callback != null) {
                            callback.onSuccess(account);
                        }
                    }
                });
    }

    /**
     * The callback is required, so onError and onSuccess call it without a null check. The
     * response data string is ignored.
     */
    @Override
    public void confirmVerificationCode(LifecycleOwner lifecycle, @NonNull String mobileArea, @NonNull String mobile, @NonNull UploadCallback callback) {
        // Only mobile and mobileArea are sent, to api/user/mobile/send_mobile_register_code.
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("mobile", mobile);
        params.put("mobileArea", mobileArea);

        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/user/mobile/send_mobile_register_code")
                .jsonBody(ApiHelper.GSON.toJson(params))
                .build()
                .enqueue(new TypedHttpCallback<String>(context, new TypeToken<BaseHttpModel<String>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(params);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<String> model) {
                callback.onSuccess();
            }
        });
    }

    /**
     * POSTs mobileArea, mobile, code and password to resetPassword/mobile/reset. Only success or
     * error is reported; the BaseHttpModel<String> reply is not read, and the required callback is
     * called without a null check.
     */
    @Override
    public void registerAccount(LifecycleOwner lifecycle, @NonNull String mobileArea, @NonNull String mobile, @NonNull String verificationCode, @NonNull String password, @NonNull UploadCallback callback) {
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("mobileArea", mobileArea);
        params.put("mobile", mobile);
        params.put("code", verificationCode);
        params.put("password", password);
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("resetPassword/mobile/reset")
                .jsonBody(ApiHelper.GSON.toJson(params))
                .build()
                .enqueue(new TypedHttpCallback<String>(context, new TypeToken<BaseHttpModel<String>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(params);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<String> model) {
                callback.onSuccess();
            }
        });
    }

    /**
     * POSTs mobile and mobileArea to resetPassword/mobile/send_code. As in registerAccount,
     * success carries no data and the pooled map is released in onFinish.
     */
    @Override
    public void resetPassword(LifecycleOwner lifecycle, @NonNull String mobileArea, @NonNull String mobile, @NonNull UploadCallback callback) {
        Map<String, Object> params = ApiHelper.acquireParamMap();
        params.put("mobile", mobile);
        params.put("mobileArea", mobileArea);
        ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("resetPassword/mobile/send_code")
                .jsonBody(ApiHelper.GSON.toJson(params))
                .build()
                .enqueue(new TypedHttpCallback<String>(context, new TypeToken<BaseHttpModel<String>>() {
        }) {
            @Override
            public void onFinish() {
                super.onFinish();
                ApiHelper.releaseParamMap(params);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<String> model) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Sends oldPassword and newPassword as a JSON PUT to api/user/{userId}/changePassword. The %s
     * conversion formats the long directly, so userId 42 gives api/user/42/changePassword. The
     * HashMap is not pooled, so no onFinish release is needed, and on success the callback gets
     * the Account from the reply.
     */
    @Override
    public void signIn(LifecycleOwner lifecycle, long userId, @NonNull String oldPassword, @NonNull String newPassword, @Nullable ResultCallback<Account> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        ApiHelper.createPutRequest(context)
                .bindLifecycle(lifecycle)
                .url(String.format("api/user/%s/changePassword", userId))
                .body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), ApiHelper.GSON.toJson(params)))
                .build()
                .enqueue(new TypedHttpCallback<Account>(context, new TypeToken<BaseHttpModel<Account>>() {
        }) {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<Account> response) {
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }

    /**
     * The email is sent as a request parameter and the JSON body is empty. Success is reported
     * only through onSuccess.
     */
    @Override
    public void sendVerificationCode(LifecycleOwner lifecycle, @NonNull String email, @Nullable UploadCallback callback) {
        // A plain HashMap, not taken from the pool, so nothing is released afterwards. The request
        // is cast to PostRequest to reach params() before the empty jsonBody is set.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);

        ((PostRequest) ApiHelper.createJsonPostRequest(context)
                .bindLifecycle(lifecycle)
                .url("resetPassword/request"))
                .params(params)
                .jsonBody("")
                .build()
                .enqueue(new BaseHttpCallback(context) {
                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onDataLoaded() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * GETs api/Upgrade/checkVersion with device=android and passes the unwrapped UpdateModel to
     * the required callback, which is called without a null check.
     */
    @Override
    public void checkUpdate(LifecycleOwner lifecycle, @NonNull ResultCallback<UpdateModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        ((GetRequest) ApiHelper.createGetRequest(context)
                .bindLifecycle(lifecycle)
                .url("api/Upgrade/checkVersion"))
                .params(params)
                .build()
                .enqueue(new TypedHttpCallback<UpdateModel>(context, new TypeToken<BaseHttpModel<UpdateModel>>() {
        }) {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(@NonNull BaseHttpModel<UpdateModel> response) {
                callback.onSuccess(response.getData());
            }
        });
    }
}
