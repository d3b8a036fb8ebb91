/*
 * Stores Account rows through an ORMLite helper and reports results through callbacks,
 * implementing AccountDataSource. One shared instance is created by whichever getInstance overload
 * runs first, and every later call returns that same object. Each method that does work hands a
 * task to AppExecutors. Inside that task it writes or reads the Account table and reports through
 * ResultCallback, turning any SQLException into an ApiError built from the stored application
 * context.
 */
package app.account.data;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.threads.AppExecutors;
import app.base.error.ApiError;
import app.base.callback.ResultCallback;
import app.base.callback.UploadCallback;
import app.repository.AccountDataSource;

import com.j256.ormlite.dao.Dao;
import com.brirotro.appsdk.data.DbManager;
import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.UpdateModel;
import com.brirotro.baselibrary.base.BaseOrmLiteSqliteOpenHelper;

import java.sql.SQLException;

public class AccountDao implements AccountDataSource {

    /**
     * Shared instance. It is volatile so that the unlocked null check in getInstance sees a fully
     * built object published by another thread.
     */
    public static volatile AccountDao        instance;
    public                 Context           context;
    /**
     * Database helper behind every Account DAO lookup in this class. It is fixed once the shared
     * instance is built.
     */
    public                 BaseOrmLiteSqliteOpenHelper helper;

    public AccountDao(Context context, @NonNull BaseOrmLiteSqliteOpenHelper databaseManager) {
        this.context = context;
        this.helper = databaseManager;
    }

    /**
     * Double-checked lazy creation. The outer check avoids locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building one. The context is
     * narrowed to the application context so that a passed Activity is not kept alive by the
     * singleton.
     */
    public static AccountDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountDao.class) {
                if (instance == null) {
                    instance = new AccountDao(context.getApplicationContext(),
                            DbManager.getInstance(context));
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy creation, but with a caller-supplied helper. If an instance already exists from
     * either overload, this helper is ignored and the existing instance is returned with its
     * original helper.
     */
    public static AccountDao getInstance(Context context,
                                         @NonNull BaseOrmLiteSqliteOpenHelper databaseManager) {
        if (instance == null) {
            synchronized (AccountDao.class) {
                if (instance == null) {
                    instance = new AccountDao(context.getApplicationContext(), databaseManager);
                }
            }
        }
        return instance;
    }

    /**
     * Upserts the account: ORMLite's createOrUpdate inserts when no row has its id and updates the
     * row otherwise. The optional callback is invoked from inside the task handed to AppExecutors,
     * so callers should not assume which thread delivers it.
     */
    @Override
    public void saveDefaultAccount(LifecycleOwner owner, @NonNull
                                           Account account,
                                   @Nullable ResultCallback<Account> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                helper.getDao(Account.class).createOrUpdate(account);
                if (callback != null) callback.onSuccess(account);
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void signIn(LifecycleOwner owner, long accountId, @NonNull
            String vmUserName, @NonNull String vmPws, @Nullable ResultCallback<Account> callback) {

    }

    @Override
    public void checkUpdate(LifecycleOwner owner, @NonNull
            ResultCallback<UpdateModel> callback) {}

    @Override
    public void saveAccount(LifecycleOwner owner, @NonNull
            Account account, @Nullable ResultCallback<Account> callback) {

    }

    /**
     * Performs the same upsert as saveDefaultAccount and createAccount, so an account already
     * stored under the same id is overwritten rather than rejected.
     */
    @Override
    public void syncAccount(LifecycleOwner owner, @NonNull
                                    Account account,
                            @Nullable ResultCallback<Account> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                helper.getDao(Account.class).createOrUpdate(account);
                if (callback != null) callback.onSuccess(account);
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    /**
     * Although named create, this uses createOrUpdate as well, so an existing row with the same id
     * is updated instead of causing a duplicate-key error.
     */
    @Override
    public void createAccount(LifecycleOwner owner, @NonNull
                                      Account account,
                              @Nullable ResultCallback<Account> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                helper.getDao(Account.class).createOrUpdate(account);
                if (callback != null) callback.onSuccess(account);
            }catch (SQLException e) {
                e.printStackTrace();
                if (callback != null) callback.onError(new ApiError(context));
            }
        });
    }

    @Override
    public void unbindAccount(LifecycleOwner owner, @NonNull
            Account account, @Nullable ResultCallback<Account> callback) {

    }

    @Override
    public void createMobileAccount(LifecycleOwner owner, @NonNull
            Account account, @NonNull String verificationCode,
                               @Nullable ResultCallback<Account> callback) {

    }

    @Override
    public void sendVerificationCode(LifecycleOwner owner, @NonNull
            String email,
                                     @Nullable UploadCallback callback) {

    }

    @Override
    public void confirmVerificationCode(LifecycleOwner owner,
                                        @NonNull String email,
                                        @NonNull String verificationCode,
                                        @NonNull UploadCallback callback) {

    }

    @Override
    public void registerAccount(LifecycleOwner owner, @NonNull
            String email, @NonNull String password,
                                @NonNull String firstName, @NonNull
                                        String lastName,
                                @NonNull UploadCallback callback) {

    }

    @Override
    public void resetPassword(LifecycleOwner owner, @NonNull
            String email, @NonNull String verificationCode,
                              @NonNull UploadCallback callback) {}

    /**
     * Unlike the save methods, this one requires the callback and invokes it without a null check.
     */
    @Override
    public void loadAccountById(LifecycleOwner owner, long accountId,
                                @NonNull ResultCallback<Account> callback) {
        AppExecutors.getInstance().execute(() -> {
            try {
                // queryForId returns null when no row has this id. That case goes to onError with
                // the same kind of ApiError as a database failure, so the error object alone does
                // not separate "not found" from "query failed".
                Account account = (Account) ((Dao) helper.getDao(Account.class)).queryForId(
                        accountId);
                if (account == null) {
                    callback.onError(new ApiError(context));
                    return;
                }

                callback.onSuccess(account);
            } catch (SQLException e) {
                e.printStackTrace();
                callback.onError(new ApiError(context));
            }
        });
    }
}
