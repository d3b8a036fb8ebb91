/*
 * Edits stress-notification settings on a copy of the stored account and saves them remotely.
 * onViewCreated makes the copy, fills in a default duration and shows the current values. The
 * setters and the time picker then change only that copy. save sends the copy to the repository
 * and, on success, writes it to the local store and the transmission service before the view is
 * updated.
 */
package com.brirotro.vitalscout.presenter;

import android.app.TimePickerDialog;
import android.support.annotation.NonNull;
import android.widget.TimePicker;

import app.base.ui.BasePresenterFragment;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.repository.AccountRepository;
import app.account.AccountManager;
import app.device.service.TransmissionServiceClient;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.SettingNotificationContract;

public class SettingNotificationPersenter extends MVPBasePresenter<SettingNotificationContract.SettingNotificationView> implements SettingNotificationContract.Presenter {
    /**
     * Stress duration in minutes, used whenever a stored or picked value is zero or negative.
     */
    public static final int DEFAULT_STRESS_DURATION = 15;
    public Account account;

    public SettingNotificationPersenter(MVPBaseActivity view) {
        super(view);
    }

    public SettingNotificationPersenter(BasePresenterFragment view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        account = AccountManager.loadAccount(context).clone();

        int stressDuration = account.getStressDuration();
        if (stressDuration <= 0) {
            stressDuration = DEFAULT_STRESS_DURATION;
            account.setStressDuration(DEFAULT_STRESS_DURATION);
        }
        // The duration in minutes is split into hours and minutes: 75 gives 1 and 15, and the
        // default 15 gives 0 and 15.
        view.showTime(context.getString(R.string.notifications_longer_than_time, stressDuration / 60, (stressDuration % 60)));
        view.showInterval(account.getStressLevel());
    }

    @Override
    public void setNotificationEnabled(boolean disabled) {
        // true stores 1 and false stores 0 in the account's stress-notification field.
        account.setStressNotification(disabled ? 1 : 0);
    }

    @Override
    public void setInterval(int value) {
        account.setStressLevel(value);
    }

    @Override
    public void loadSettings() {
        int stressDuration = account.getStressDuration();
        // The picker opens in 24-hour mode at the current duration, so the chosen hours and
        // minutes map straight back to minutes on confirm.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int stressDuration = hourOfDay * 60 + minute;
                // Picking 00:00 gives 0, which is replaced by the default 15, so this path never
                // stores a zero duration.
                if (stressDuration <= 0) {
                    stressDuration = DEFAULT_STRESS_DURATION;
                }
                account.setStressDuration(stressDuration);
                SettingNotificationPersenter.this.view.showTime(context.getString(R.string.notifications_longer_than_time, stressDuration / 60, (stressDuration % 60)));
            }
        }, (stressDuration / 60), (stressDuration % 60), true);
        dialog.show();
    }

    @Override
    public void save() {
        view.showDefaultProgress();
        AccountRepository.getInstance(context).syncAccount(lifecycleOwner, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@NonNull Account account) {
                AppExecutors.getInstance().runOnMainThread(() -> {

                    // Saves the locally edited copy, not the account the callback received, then
                    // passes that copy to the transmission service.
                    AccountManager.getInstance(context).updateAccount(SettingNotificationPersenter.this.account);
                    TransmissionServiceClient.getInstance(context).syncAccount(SettingNotificationPersenter.this.account);

                    view.hideProgress();
                    view.showToast(R.string.update_password_success);
                    view.showSwitch();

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
