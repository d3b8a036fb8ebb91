package com.brirotro.vitalscout.contract;

import android.support.annotation.NonNull;

import app.main.base.view.BaseView;

import com.brirotro.baselibrary.listener.IMVPBasePresenter;

public interface ActivitySignUpContract {

    interface Presenter extends IMVPBasePresenter {

        void checkEmail(@NonNull String email);

        void signUp(@NonNull String email, @NonNull String emailCode, @NonNull String password);

        /**
         * Each invalid field is reported through its own show*Error callback.
         */
        void submitForm(@NonNull String name, @NonNull String email, @NonNull String phone);
    }

    interface ActivitySignUpView extends BaseView {

        void showNameError(CharSequence message);
        void showEmailError(CharSequence message);
        void showPhoneError(CharSequence message);
        void showCodeError(CharSequence message);
        void showPasswordError(CharSequence message);
        void showSending();
        void showCodeSent();
        void showAgreement(@NonNull String url);

        /**
         * Prefills sign-in after sign-up succeeds.
         */
        void fillCredentials(@NonNull String email, @NonNull String password);

        /**
         * Starts the resend-code countdown after showCodeSent.
         */
        void showCountdown();
        void showSuccess();
    }
}
