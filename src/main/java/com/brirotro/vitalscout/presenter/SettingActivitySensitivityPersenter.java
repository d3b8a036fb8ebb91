/*
 * Edits the activity sensitivity on a copy of the stored account and saves it remotely.
 * onViewCreated must run first, because it creates the copy that setSensitivity and save use. Only
 * after the server accepts the copy is it written to the local account store and sent to the
 * transmission service. Every listener in the static list is then told.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;

import app.base.ui.BasePresenterFragment;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.repository.AccountRepository;
import app.account.AccountManager;
import app.device.service.TransmissionServiceClient;
import app.callback.ScrollEndListener;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.SettingActivitySensitivityContract;

import java.util.ArrayList;

public class SettingActivitySensitivityPersenter extends MVPBasePresenter<SettingActivitySensitivityContract.SettingSensitivityView> implements SettingActivitySensitivityContract.Presenter {
    /**
     * Static, so this list is shared by all instances and its entries persist across screens; this
     * class only reads it.
     */
    public static ArrayList<ScrollEndListener> listeners = new ArrayList<>();
    public Account account;

    public SettingActivitySensitivityPersenter(MVPBaseActivity view) {
        super(view);
        this.activity = view;
    }

    public SettingActivitySensitivityPersenter(BasePresenterFragment view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        // The clone keeps unsaved edits out of the stored account until save succeeds.
        account = AccountManager.loadAccount(context).clone();
    }

    @Override
    public void setSensitivity(int value) {
        account.setActivitySensitivity(value);
    }

    @Override
    public void save() {
        view.showDefaultProgress();
        AccountRepository.getInstance(context).syncAccount(lifecycleOwner, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@NonNull Account account) {
                AppExecutors.getInstance().runOnMainThread(() -> {

                    // Stores the locally edited copy, not the account object the callback
                    // received.
                    AccountManager.getInstance(context).updateAccount(SettingActivitySensitivityPersenter.this.account);
                    TransmissionServiceClient.getInstance(context).syncAccount(SettingActivitySensitivityPersenter.this.account);

                    for (ScrollEndListener listener : listeners) {
                        listener.onScrollEnd();
                    }

                    view.hideProgress();
                    view.showToast(R.string.update_password_success);
                    view.showSensitivity();

                });
            }

            @Override
            public void onError(ApiError apiError) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    view.hideProgress();
                    view.showToast(apiError.getMessage());
                });
            }
        });
    }
}
