/*
 * Contract shared by the local account store and the remote account service, which
 * AccountRepository combines. Every method returns void and reports its outcome through a
 * ResultCallback or UploadCallback. Each call also carries a LifecycleOwner tag that
 * implementations pass along.
 */
package app.repository;

import android.arch.lifecycle.LifecycleOwner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.base.callback.ResultCallback;
import app.base.callback.UploadCallback;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.UpdateModel;

public interface AccountDataSource {

    /**
     * AccountRepository uses the remote version of this only from saveDefaultAccount, for accounts
     * without an email.
     */
    void saveAccount(LifecycleOwner tag, @NonNull Account account, @Nullable ResultCallback<Account> callback);

    /**
     * Update default account, upload account info to Server and Save in DB.
     */
    void saveDefaultAccount(LifecycleOwner tag, @NonNull Account account, @Nullable ResultCallback<Account> callback);

    /**
     * Create an account with email and password
     */
    void createAccount(LifecycleOwner tag, @NonNull Account account, @Nullable ResultCallback<Account> callback);

    /**
     * Get Account
     *
     * @param id       accountId
     * @param callback result callback
     */
    void loadAccountById(LifecycleOwner tag, long id, @NonNull ResultCallback<Account> callback);

    void signIn(LifecycleOwner tag, long type, @NonNull String username, @NonNull String pwd,
                @Nullable ResultCallback<Account> callback);

    /**
     * Reports an UpdateModel; the repository answers it from the remote source alone.
     */
    void checkUpdate(LifecycleOwner tag, @NonNull ResultCallback<UpdateModel> callback);

    void sendVerificationCode(LifecycleOwner tag, @NonNull String phone, @Nullable UploadCallback callback);

    void resetPassword(LifecycleOwner tag, @NonNull String phone, @NonNull String pwd, @NonNull UploadCallback callback);

    void confirmVerificationCode(LifecycleOwner tag, @NonNull String to, @NonNull String code, @NonNull UploadCallback callback);

    void registerAccount(LifecycleOwner tag, @NonNull String to, @NonNull String pwd, @NonNull String smsCode,
                         @NonNull String countryCode, @NonNull UploadCallback callback);

    /**
     * The repository stores the account this returns through the local source's createAccount.
     */
    void createMobileAccount(LifecycleOwner tag, @NonNull Account account, @NonNull String verificationCode, @Nullable ResultCallback<Account> callback);

    /**
     * The repository calls this on the remote source first, then, on success, on the local one
     * with the same account.
     */
    void syncAccount(LifecycleOwner tag, @NonNull Account account, @Nullable ResultCallback<Account> callback);

    void unbindAccount(LifecycleOwner tag, @NonNull Account account, @Nullable ResultCallback<Account> callback);
}
