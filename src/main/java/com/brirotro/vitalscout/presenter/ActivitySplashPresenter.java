/*
 * Runs the splash screen. onCreate starts push-service registration and an update check, and
 * onViewCreated shows the version label, then sends the user home or to sign-in depending on
 * whether a stored account exists. The update check reports only through a system notification, so
 * its result never blocks or changes navigation.
 */
package com.brirotro.vitalscout.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;

import app.account.AccountManager;
import app.base.error.ApiError;
import app.base.observer.RequestCallback;
import app.device.StatusNotifier;
import app.repository.AccountRepository;
import app.util.CommonUtils;
import app.base.ui.BasePresenterFragment;
import app.common.AppUtils;

import com.baidu.android.pushservice.PushManager;
import com.brirotro.appsdk.model.UpdateModel;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ActivitySplashContract;

/**
 * Splash presenter: shows the app version, starts push registration and then navigates home or to
 * sign-in.
 */
public class ActivitySplashPresenter extends MVPBasePresenter<ActivitySplashContract.ActivitySplashView>
        implements ActivitySplashContract.Presenter {

    public Runnable delayedTask;

    public ActivitySplashPresenter(MVPBaseActivity view) {
        super(view);
    }

    public ActivitySplashPresenter(BasePresenterFragment view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        if (packageInfo != null) {
            // Without package info the label is still shown, with an empty version name.
            view.showVersion(context.getString(R.string.version, packageInfo.versionName));
        } else {
            view.showVersion(context.getString(R.string.version, ""));
        }

        // Navigation is requested right after the version is shown, on view creation: home when
        // someone is signed in, otherwise sign-in.
        if (AccountManager.loadAccount(context) != null) {
            view.navigateHome();
        } else {
            view.navigateLogin();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化百度推送
        PushManager.startWork(context.getApplicationContext(),
                0, "YOUR_BAIDU_PUSH_API_KEY");
        // The update check starts in onCreate and runs separately from the navigation done in
        // onViewCreated.
        checkUpdate();
    }

    /**
     * A newer app version on the server raises the version notification; its Update action
     * (VersionBroadcastReceiver) opens the download.
     */
    private void checkUpdate() {
        final Context appContext = context.getApplicationContext();
        // Called with null where the other repository calls pass lifecycleOwner. The callback uses
        // the application context captured above rather than the screen's context.
        AccountRepository.getInstance(appContext).checkUpdate(null, new RequestCallback<UpdateModel>(null) {
            @Override
            public void onSuccess(@Nullable UpdateModel model) {
                PackageInfo packageInfo = AppUtils.getPackageInfo(appContext);
                // A notification appears only when the server returned a version, the local
                // version name is known, and isNewerVersion ranks the server one higher; failures
                // show nothing.
                if (model != null && model.getVersion() != null && packageInfo != null
                        && CommonUtils.isNewerVersion(packageInfo.versionName, model.getVersion())) {
                    StatusNotifier.getInstance(appContext).showVersionNotification(appContext.getString(R.string.version, model.getVersion()));
                }
            }

            @Override
            public void onError(ApiError error) {}
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
