/*
 * Shows the saved account's name and body size on a profile screen, and signs the user out after a
 * confirmation. onResume reloads the saved account and formats it for the current language each
 * time the screen returns. saveProfile only opens a dialog, and the unbind and logout happen in
 * its OK handler.
 */
package com.brirotro.vitalscout.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import app.account.AccountManager;
import app.base.ui.BasePresenterFragment;
import app.repository.AccountRepository;
import app.util.AppConstants;
import app.util.CommonUtils;

import com.brirotro.appsdk.model.Account;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivityProfileContract;

public class ActivityProfilePersenter extends MVPBasePresenter<ActivityProfileContract.ActivityProfileView> implements ActivityProfileContract.Presenter {

    public ActivityProfilePersenter(MVPBaseActivity activity) {
        super(activity);
    }

    public ActivityProfilePersenter(BasePresenterFragment fragment) {
        super(fragment);
    }

    /**
     * The saved account must exist, since its fields are read without a null check. In Chinese the
     * name is ordered last name first; otherwise first name first.
     */
    private void showProfile() {
        Account savedAccount = AccountManager.loadAccount(context);
        String userFirtName = savedAccount.getFirstName();
        String userLastName = savedAccount.getLastName();
        if (AppConstants.isChineseLanguage(context)) {
            view.showWeight(userLastName + " " + userFirtName);
        } else {
            view.showWeight(userFirtName + " " + userLastName);
        }


        if (AppConstants.isChineseLanguage(context)) {
            // Height and weight are cut to whole numbers, not rounded, so 175.9 shows as 175.
            int height = (int) savedAccount.getHeight();
            int weight = (int) savedAccount.getWeight();
            view.showName(context.getString(R.string.profile_text_zh, height, weight));
        } else {
            float inInch = CommonUtils.centimetersToInches(savedAccount.getHeight());
            int lbs = (int) CommonUtils.kilogramsToPounds(savedAccount.getWeight());
            // Feet and leftover inches come from the converted inches: 70.5 inches gives 5 and 10.
            // Pounds likewise drop any fraction.
            view.showName(context.getString(R.string.profile_text, (int) (inInch / 12), (int) (inInch % 12), lbs));
        }
    }

    @Override
    public void onResume() {
        showProfile();
    }

    @Override
    public void saveProfile() {
        //需要重新登录,删除之前的信息
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_sign_out_title);
        builder.setMessage(R.string.dialog_sign_out_msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AccountManager.getInstance(context);
                // The account is read before logout runs, so unbindAccount receives the stored
                // account. Passing null as the callback leaves the unbind result unhandled here.
                Account account = AccountManager.loadAccount(context);
                AccountRepository.getInstance(context).unbindAccount(ActivityProfilePersenter.this.lifecycleOwner, account, null);
                AccountManager.getInstance(context).logout();
            }
        });
        builder.show();
    }
}
