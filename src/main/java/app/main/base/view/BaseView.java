package app.main.base.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import app.base.error.ApiError;

/**
 * What every screen (MVPBaseActivity, BaseFragment) offers its presenter: toasts, the progress
 * dialog and the attached check.
 */
public interface BaseView {

    boolean isActive();

    void showToast(@NonNull CharSequence msg);

    /**
     * An int argument picks this resource form over the CharSequence one. A number meant to be
     * shown must be turned into text first.
     */
    void showToast(@StringRes int resId);

    void showToastRes(@StringRes int resId);

    void showProgress(boolean cancelable);

    void showProgressRes(boolean cancelable, @StringRes int resId);

    void showProgressMessage(@NonNull String message);

    void showProgressMessageRes(@StringRes int resId);

    void showProgressWithMessage(boolean cancelable, @NonNull String message);

    void showDefaultProgress();

    void hideProgress();

    void showError(@NonNull ApiError error);

    /**
     * Closes the screen that hosts this view.
     */
    void dismissHost();

    /**
     * Same signature as the Activity and Fragment method, so those classes satisfy it with no
     * extra code.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
