/*
 * onViewCreated must run first, because it fills the account copy that every other method edits.
 * The pickers change only that copy and refresh the rows through showValues. Nothing reaches
 * AccountManager until submitProfile has checked both names and syncAccount succeeds. Unit
 * handling sits in the format and choice methods, which the Zh subclass overrides, while pick, the
 * date picker and submission stay shared.
 */
package com.brirotro.vitalscout.presenter;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import app.account.AccountManager;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.repository.AccountRepository;
import app.threads.AppExecutors;
import app.util.CommonUtils;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySetProfileContract;
import com.brirotro.vitalscout.ui.MainActivity;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Edits name, gender, birthday, height and weight on a copy of the account, then syncs it. The
 * account keeps cm and kg; this presenter shows and picks feet/inches and pounds
 * (ActivitySetProfileZhPersenter: cm and kg). The rows show their values through the view's
 * error calls, as in SetProfileActivity: showHeightError = birthday row, showWeightError = height
 * row, showGenderError = weight row.
 */
public class ActivitySetProfileEnPersenter extends MVPBasePresenter<ActivitySetProfileContract.ActivitySetProfileView> implements ActivitySetProfileContract.Presenter {

    /**
     * Edited in place by the pickers and the name fields; it is handed to AccountManager only in
     * the sync success callback.
     */
    public Account account;

    public ActivitySetProfileEnPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        account = AccountManager.loadAccount(context).clone();
        view.showAccount(account);
        showValues();
    }

    public void showValues() {
        // A dob of 0 shows an empty row; otherwise DateFormat.format(Object) takes the long millis
        // as a Number and formats them in the default locale's medium date style.
        view.showHeightError(account.getDob() == 0 ? "" : DateFormat.getDateInstance().format(account.getDob()));
        view.showWeightError(formatHeight(account.getHeight()));
        view.showGenderError(formatWeight(account.getWeight()));
    }

    public String formatHeight(float cm) {
        // Rounds to whole inches first, then splits them into feet and inches. Example: 69 inches
        // give 69 / 12 = 5 feet and 69 % 12 = 9 inches.
        int inches = Math.round(CommonUtils.centimetersToInches(cm));
        return context.getString(R.string.profile_height_ft, inches / 12, inches % 12);
    }

    public String formatWeight(float kg) {
        // Math.round on a float yields an int, so the label gets whole pounds.
        return context.getString(R.string.profile_weight_lbs, Math.round(CommonUtils.kilogramsToPounds(kg)));
    }

    /**
     * Height choices in cm: 4 ft to 8 ft, one inch apart.
     */
    public float[] heightChoices() {
        // 49 entries cover 48 to 96 inches inclusive: 48 + 48 = 96 inches, which is 8 ft.
        float[] cm = new float[49];
        for (int i = 0; i < cm.length; i++) {
            cm[i] = CommonUtils.inchesToCentimeters(48 + i);
        }
        return cm;
    }

    /**
     * Weight choices in kg: 60 to 500 lbs, one pound apart.
     */
    public float[] weightChoices() {
        // 441 entries cover 60 + 0 = 60 up to 60 + 440 = 500 pounds.
        float[] kg = new float[441];
        for (int i = 0; i < kg.length; i++) {
            kg[i] = CommonUtils.poundsToKilograms(60 + i);
        }
        return kg;
    }

    /**
     * The first name is in inputMin (showAgeError), the last name in inputMax (showNameError).
     */
    public void showFirstNameError(CharSequence error) {
        view.showAgeError(error);
    }

    public void showLastNameError(CharSequence error) {
        view.showNameError(error);
    }

    /**
     * A wheel over the choices, starting at the one nearest the current value; Done keeps the
     * selection.
     */
    public void pick(final float[] choices, float current, final boolean height) {
        // Labels come from the same formatters as the rows, so an override of formatHeight or
        // formatWeight changes both.
        String[] labels = new String[choices.length];
        int index = 0;
        for (int i = 0; i < choices.length; i++) {
            labels[i] = height ? formatHeight(choices[i]) : formatWeight(choices[i]);
            // The strict < keeps the earliest of equally near choices. Example: Zh heights with a
            // current value of 170.4 select index 70, which is 170 cm. An unset height of 0 starts
            // at index 0, the lowest choice.
            if (Math.abs(choices[i] - current) < Math.abs(choices[index] - current)) {
                index = i;
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_wheel, null);
        final NumberPicker wheel = (NumberPicker) view.findViewById(R.id.number_picker);
        wheel.setMinValue(0);
        // The wheel's values are indices into choices. The range must be set before
        // setDisplayedValues, which requires at least max - min + 1 = choices.length labels.
        wheel.setMaxValue(choices.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(index);
        // Without wrapping, scrolling stops at the lowest and highest choices instead of jumping
        // from one end to the other.
        wheel.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context).setView(view)
                .setPositiveButton(context.getString(R.string.done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (height) {
                            // Stores the exact choice in cm or kg, not the rounded value shown on
                            // the label.
                            account.setHeight(choices[wheel.getValue()]);
                        } else {
                            account.setWeight(choices[wheel.getValue()]);
                        }
                        showValues();
                    }
                }).show();
    }

    /**
     * Height row.
     */
    @Override
    public void saveProfile() {
        pick(heightChoices(), account.getHeight(), true);
    }

    /**
     * Weight row.
     */
    @Override
    public void loadProfile() {
        pick(weightChoices(), account.getWeight(), false);
    }

    /**
     * Birthday row; an unset birthday starts the picker at 1 January 1980.
     */
    @Override
    public void clearProfile() {
        Calendar calendar = Calendar.getInstance();
        if (account.getDob() != 0) {
            calendar.setTimeInMillis(account.getDob());
        } else {
            calendar.set(1980, Calendar.JANUARY, 1);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar dob = Calendar.getInstance();
                // clear() zeroes the time fields, so the dob becomes local midnight of the chosen
                // day; month is 0-based in both DatePicker and Calendar.
                dob.clear();
                dob.set(year, month, day);
                account.setDob(dob.getTimeInMillis());
                showValues();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void submitProfile(String firstName, String lastName, String gender) {
        // The first name is checked before the last; a failure stops before any later step, and
        // each passing field clears its own error.
        if (!CommonUtils.isValidName(firstName)) {
            showFirstNameError(context.getString(R.string.error_name_invalid));
            return;
        }
        showFirstNameError(null);
        if (!CommonUtils.isValidName(lastName)) {
            showLastNameError(context.getString(R.string.error_name_invalid));
            return;
        }
        showLastNameError(null);
        // Names and gender go into the copy only after both names pass.
        account.setFirstName(firstName);
        account.setLastName(lastName);
        account.setGender(gender);
        view.showDefaultProgress();
        // Both callbacks move to the main thread before they touch the view.
        AccountRepository.getInstance(context).syncAccount(lifecycleOwner, account, new ResultCallback<Account>() {
            @Override
            public void onSuccess(@Nullable Account data) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    // The local account is replaced only after the sync has succeeded.
                    AccountManager.getInstance(context).updateAccount(account);
                    view.hideProgress();
                    // First run goes on to the goals; editing closes the screen.
                    if (MainActivity.needsProfileSetup) {
                        view.showProgress();
                    } else {
                        view.showSaveSuccess();
                    }
                });
            }

            @Override
            public void onError(ApiError error) {
                AppExecutors.getInstance().runOnMainThread(() -> {
                    view.hideProgress();
                    // The copy keeps its edits after a failure, so submitting again sends them
                    // again.
                    view.showError(error);
                });
            }
        });
    }

    /**
     * The profile screen has no password fields; ResetPasswordActivity changes the password.
     */
    @Override
    public void changePassword(String password, String confirmPassword) {
    }
}
