/*
 * Lets the user pick a daily active-minutes goal and an active-calories goal from fixed wheels,
 * then saves them with the account. onViewCreated builds the option lists and turns the account's
 * current goals into wheel positions. resetGoals and saveGoals each open one wheel dialog that
 * writes the chosen value into the account held here. loadGoals sends that account to the server
 * and, only on success, stores it locally and passes it to the transmission service; it then picks
 * the next view from MainActivity.needsProfileSetup, as selectGoal does.
 */
package com.brirotro.vitalscout.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import app.account.AccountManager;
import app.base.error.ApiError;
import app.base.observer.RequestCallback;
import app.base.ui.BasePresenterFragment;
import app.device.service.TransmissionServiceClient;
import app.repository.AccountRepository;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySetGoalsContract;
import com.brirotro.vitalscout.ui.MainActivity;

public class ActivitySetGoalsPersenter extends MVPBasePresenter<ActivitySetGoalsContract.ActivitySetGoalsView> implements ActivitySetGoalsContract.Presenter {

    /**
     * Edited in place by both dialogs, and sent and stored only by loadGoals.
     */
    public Account account;
    public int minuteIndex;
    public String[] minuteOptions;
    public int calorieIndex;
    public String[] calorieOptions;

    public ActivitySetGoalsPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    public ActivitySetGoalsPersenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    @Override
    public void onExtrasReceived(@NonNull Bundle extras) {
        // onViewCreated uses this only when it is set before it runs. Without an "account" extra,
        // the saved account is loaded there instead.
        account = (Account) extras.getSerializable("account");
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // There are 23 minute choices from 10 to 120 in steps of 5, and 73 calorie choices from
        // 200 to 2000 in steps of 25.
        minuteOptions = new String[23];
        for (int i = 0; i < minuteOptions.length; i++) {
            minuteOptions[i] = Integer.toString(10 + (5 * i));
        }
        calorieOptions = new String[73];
        for (int i = 0; i < calorieOptions.length; i++) {
            calorieOptions[i] = Integer.toString(200 + (25 * i));
        }
        if (account == null) {
            // The screen edits the object that clone() returns, and the stored account is replaced
            // only by updateAccount in loadGoals.
            account = AccountManager.loadAccount(context).clone();
            minuteIndex = 4;
            calorieIndex = 12;
        } else {
            // A goal maps back to a wheel position by integer division. 47 minutes gives (47-10)/5
            // = 7, shown as 45, and 930 calories gives (930-200)/25 = 29, shown as 925.
            minuteIndex = (account.getActivity() - 10) / 5;
            calorieIndex = (account.getExpenditure() - 200) / 25;
        }
        // An out-of-range position falls to 0, and 0 is then replaced by the defaults 4 (30
        // minutes) and 12 (500 calories). So a goal of 10 minutes or 200 calories, or 7 minutes
        // where integer division gives 0, also opens at the default.
        if (minuteIndex < 0 || minuteIndex >= minuteOptions.length) {
            minuteIndex = 0;
        }
        if (calorieIndex < 0 || calorieIndex >= calorieOptions.length) {
            calorieIndex = 0;
        }
        if (minuteIndex == 0) {
            minuteIndex = 4;
        }
        if (calorieIndex == 0) {
            calorieIndex = 12;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the account's values as stored, not the wheel values, so a goal of 47 reads 47
        // here.
        view.showActiveMinutes(context.getString(R.string.active_minutes_string_format, account.getActivity()));
        view.showSteps(context.getString(R.string.active_calories_string_format, account.getExpenditure()));
    }

    @Override
    public void selectGoal() {
        if (MainActivity.needsProfileSetup) {
            view.showSaved();
        } else {
            view.showGoalPicker();
        }
    }

    @Override
    public void resetGoals() {
        // This local view shadows the presenter's view field, which is why the Done handler names
        // ActivitySetGoalsPersenter.this.view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_wheel, null);
        NumberPicker regionWheel = (NumberPicker) view.findViewById(R.id.number_picker);
        regionWheel.setMinValue(0);
        regionWheel.setMaxValue(minuteOptions.length - 1);
        regionWheel.setValue(minuteIndex);
        regionWheel.setDisplayedValues(minuteOptions);
        regionWheel.setWrapSelectorWheel(false);
        regionWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                // The index is saved as the wheel moves, so closing without Done still changes
                // where the wheel opens next, while the account keeps its old value.
                minuteIndex = newValue;
                if (minuteIndex >= minuteOptions.length) {
                    minuteIndex = 0;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view).
                setPositiveButton(context.getString(R.string.done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label is parsed back into a number: position 4 gives "30",
                        // which is shown and set as the activity goal.
                        int value = Integer.valueOf(minuteOptions[minuteIndex]);
                        ActivitySetGoalsPersenter.this.view.showActiveMinutes(String.format(
                                context.getString(R.string.active_minutes_string_format),
                                Integer.valueOf(value)));
                        account.setActivity(value);
                    }
                }).create();
        builder.show();
    }

    @Override
    public void saveGoals() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_wheel, null);
        NumberPicker regionWheel = (NumberPicker) view.findViewById(R.id.number_picker);
        regionWheel.setMinValue(0);
        regionWheel.setMaxValue(calorieOptions.length - 1);
        regionWheel.setValue(calorieIndex);
        regionWheel.setDisplayedValues(calorieOptions);
        regionWheel.setWrapSelectorWheel(false);
        regionWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                calorieIndex = newValue;
                if (calorieIndex >= calorieOptions.length) {
                    calorieIndex = 0;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view).
                setPositiveButton(context.getString(R.string.done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Follows the same flow for calories: position 12 gives "500", which is
                        // shown and set as the expenditure goal.
                        int value = Integer.valueOf(calorieOptions[calorieIndex]);
                        ActivitySetGoalsPersenter.this.view.showSteps(String.format(
                                context.getString(R.string.active_calories_string_format),
                                Integer.valueOf(calorieOptions[calorieIndex])));
                        account.setExpenditure(value);
                    }
                }).create();
        builder.show();
    }

    @Override
    public void loadGoals() {
        view.showDefaultProgress();
        // The account held here is synced. On success that account, not the returned data, is
        // written locally and sent to the transmission service.
        AccountRepository.getInstance(context).syncAccount(lifecycleOwner, account, new RequestCallback<Account>(lifecycleOwner) {
            @Override
            public void onError(@NonNull ApiError error) {
                // On failure, progress is hidden and the error message is shown, and the locally
                // stored account is not updated.
                view.hideProgress();
                view.showToast((CharSequence) error.getMessage());
            }

            @Override
            public void onSuccess(@Nullable Account data) {
                AccountManager.getInstance(context).updateAccount(account);
                TransmissionServiceClient.getInstance(context).syncAccount(account);
                view.hideProgress();
                if (MainActivity.needsProfileSetup) {
                    view.showSaved();
                } else {
                    view.showGoalPicker();
                }
            }
        });
    }
}
