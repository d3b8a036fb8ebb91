/*
 * Combines a local account store and a remote account service behind AccountDataSource, kept as a
 * process-wide singleton. Server-only calls such as sign-in, the update check, verification codes,
 * password reset and registration go to the remote source with the caller's callback untouched.
 * Most calls that change an account go to the remote source first, and a wrapping callback writes
 * the outcome to the local store before notifying the caller; a remote error skips the local
 * write. loadAccountById reverses this order, answering from the local store first and then
 * refreshing from the server.
 */
package app.repository;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.base.callback.ResultCallback;
import app.base.callback.UploadCallback;
import app.base.error.ApiError;
import app.account.data.AccountDao;
import app.network.api.AccountServiceImpl;

import com.brirotro.appsdk.data.DbManager;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.UpdateModel;

/**
 * Class that manages a cache copy of account info.
 */
public class AccountRepository implements AccountDataSource {


    /**
     * Local store built over the shared DbManager; it receives server results but is never given
     * the caller's own callback.
     */
    public final AccountDataSource localSource;

    /**
     * Remote service that starts each write and backs all pass-through calls.
     */
    public final AccountDataSource remoteSource;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * repository to other threads.
     */
    public static volatile AccountRepository instance;

    /**
     * Only the DbManager gets the application context; the context itself goes to the DAO and
     * service factories.
     */
    public AccountRepository(Context context) {
        localSource = AccountDao.getInstance(context, DbManager.getInstance(context.getApplicationContext()));
        remoteSource = AccountServiceImpl.getInstance(context);
    }

    @Override
    public void saveAccount(LifecycleOwner requestTag, @NonNull Account account, @Nullable ResultCallback<Account> callback) {
    }

    @Override
    public void saveDefaultAccount(final LifecycleOwner tag, @NonNull final Account account, @Nullable final ResultCallback<Account> callback) {
        // Wraps the caller's callback so that the server's copy, marked default, is saved locally
        // before the caller is told; a null result skips the save but is still reported as null.
        ResultCallback<Account> res = new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account resAcc) {

                if (resAcc != null) {
                    resAcc.setDefault();
                    localSource.saveDefaultAccount(tag, resAcc, null);
                }

                if (null != callback) {
                    callback.onSuccess(resAcc);
                }
            }


            @Override
            public void onError(ApiError e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        };

        // Accounts with an email go through the remote default-account call; any other account,
        // including one with a null or empty email, goes through the plain remote save, and both
        // use the wrapper above.
        if (!TextUtils.isEmpty(account.getEmail())) {
            remoteSource.saveDefaultAccount(tag, account, res);
        } else {
            remoteSource.saveAccount(tag, account, res);
        }
    }

    @Override
    public void createAccount(final LifecycleOwner tag, @NonNull final Account account, @Nullable final ResultCallback<Account> callback) {
        // Email sign-up: the account the server returns, not the one passed in, is stored locally;
        // a null result stores nothing.
        remoteSource.createAccount(tag, account, new ResultCallback<Account>() {
            @Override
                public void onSuccess(@Nullable Account result) {
                    if (result != null) {
                        localSource.createAccount(tag, result, null);
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }


            @Override
            public void onError(ApiError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * The caller's callback can fire twice: once with the local row, which may be null, and again
     * after the server replies. For example, a cached account yields onSuccess(cached) and then
     * onSuccess(fresh) or onError. If the local read fails, only the remote outcome is reported.
     */
    @Override
    public void loadAccountById(final LifecycleOwner tag, final long id, @NonNull final ResultCallback<Account> callback) {
        // Remote handler: a non-null server account is synced into the local store and then passed
        // on; callback must be non-null because it is called without a check.
        ResultCallback<Account> syncCallback = new ResultCallback<Account>() {

            @Override
            public void onSuccess(@Nullable Account acc) {
                if (acc != null) {
                    localSource.syncAccount(tag, acc, null);
                }
                callback.onSuccess(acc);
            }


            @Override
            public void onError(ApiError e) {
                callback.onError(e);
            }
        };
        localSource.loadAccountById(tag, id, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account result) {
                //load local account first
                callback.onSuccess(result);

                //load remote
                remoteSource.loadAccountById(tag, id, syncCallback);
            }


            @Override
            public void onError(ApiError e) {
                // A local failure is not reported; the server is asked instead.
                remoteSource.loadAccountById(tag, id, syncCallback);
            }
        });

    }

    /**
     * Sign-in and the verification, password and registration calls below go straight to the
     * server with the caller's callback, so nothing is cached locally.
     */
    @Override
    public void signIn(LifecycleOwner tag, long type, @NonNull String username, @NonNull String pwd, @Nullable ResultCallback<Account> callback) {
        remoteSource.signIn(tag, type, username, pwd, callback);
    }

    @Override
    public void checkUpdate(LifecycleOwner tag, @NonNull ResultCallback<UpdateModel> callback) {
        remoteSource.checkUpdate(tag, callback);
    }

    @Override
    public void sendVerificationCode(LifecycleOwner tag, @NonNull String phone, @Nullable UploadCallback callback) {
        remoteSource.sendVerificationCode(tag, phone, callback);
    }

    @Override
    public void resetPassword(LifecycleOwner tag, @NonNull String phone, @NonNull String pwd, @NonNull UploadCallback callback) {
        remoteSource.resetPassword(tag, phone, pwd, callback);
    }

    @Override
    public void confirmVerificationCode(LifecycleOwner tag, @NonNull String to, @NonNull String code, @NonNull UploadCallback callback) {
        remoteSource.confirmVerificationCode(tag, to, code, callback);
    }

    @Override
    public void registerAccount(LifecycleOwner tag, @NonNull String to, @NonNull String pwd, @NonNull String smsCode, @NonNull String countryCode, @NonNull UploadCallback callback) {
        remoteSource.registerAccount(tag, to, pwd, smsCode, countryCode, callback);
    }

    @Override
    public void createMobileAccount(final LifecycleOwner tag, @NonNull final Account account, @NonNull String verificationCode, @Nullable final ResultCallback<Account> callback) {
        // Mobile sign-up: the server-returned account is stored locally.
        remoteSource.createMobileAccount(tag, account, verificationCode, new ResultCallback<Account>() {
            @Override
                public void onSuccess(@Nullable Account result) {
                    if (result != null) {
                        localSource.createAccount(tag, result, null);
                    }

                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

            @Override
            public void onError(ApiError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Unlike the create paths, the local sync uses the account that was passed in, not the
     * server's result, and it runs even when that result is null.
     */
    @Override
    public void syncAccount(LifecycleOwner tag, @NonNull final Account account, @Nullable final ResultCallback<Account> callback) {
        remoteSource.syncAccount(tag, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account result) {
                localSource.syncAccount(tag, account, null);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ApiError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same shape as syncAccount: after the server succeeds, the given account is unbound locally,
     * and a server error leaves local data untouched.
     */
    @Override
    public void unbindAccount(final LifecycleOwner tag, @NonNull final Account account, @Nullable final ResultCallback<Account> callback) {
        remoteSource.unbindAccount(tag, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account result) {
                localSource.unbindAccount(tag, account, null);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ApiError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param context the {@link Context}
     * @return the {@link AccountRepository} instance
     */
    public static AccountRepository getInstance(Context context) {
        // Double-checked locking: the unsynchronized read avoids the lock once the instance
        // exists, and the second check inside stops two racing threads from both constructing it.
        // The first caller's context is kept and later contexts are ignored.
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new AccountRepository(context);
                }
            }
        }

        return instance;
    }
}
