/*
 * Builds the settings screen and turns each tap on a settings row into the start of another
 * screen, a PDF viewer, or an email draft to support. getLayoutId supplies the layout, and
 * initListener registers the fragment as the click listener on fifteen bound row views. onClick
 * then picks the destination by the tapped view's id, either inline or through one of the small
 * open* helpers. The fragment keeps no state of its own, and initListener reads the inherited
 * binding, so the binding must exist before it runs.
 */
package app.settings.fragment;

import static app.util.AppConstants.STEP_2;
import static app.util.AppConstants.STEP_3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import app.account.AccountManager;
import app.base.ui.BaseBindingFragment;
import app.common.AppUtils;
import app.databinding.FragmentSettingBinding;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.presenter.PDFViewPersenter;
import com.brirotro.vitalscout.ui.dashboard.TutorialActivity;
import com.brirotro.vitalscout.ui.login.ResetPasswordActivity;
import com.brirotro.vitalscout.ui.pair.PatchInstructionsActivity;
import com.brirotro.vitalscout.ui.setting.AboutActivity;
import com.brirotro.vitalscout.ui.setting.ExportDataActivity;
import com.brirotro.vitalscout.ui.setting.ProfileActivity;
import com.brirotro.vitalscout.ui.setting.SettingActivitySensitivityActivity;
import com.brirotro.vitalscout.ui.setting.SettingNotificationsActivity;
import com.brirotro.vitalscout.ui.setting.SoftwareActivity;
import com.brirotro.vitalscout.ui.setting.TermsConditionsActivity;

public class SettingFragment extends BaseBindingFragment<FragmentSettingBinding> implements View.OnClickListener {


    /**
     * Starts the activity-sensitivity settings screen with no extras, so that screen relies only
     * on its own stored state.
     */
    private void openSensitivitySettings() {
        Intent intent = new Intent(getContext(), SettingActivitySensitivityActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the fixed file name "Best Practices Guide.pdf" to PDFViewPersenter.createIntent; the
     * glossary and privacy rows build their intents the same way with other names.
     */
    private void openBestPracticesGuide() {
        startActivity(PDFViewPersenter.createIntent(getContext(), "Best Practices Guide.pdf"));

    }

    private void openContactSupport() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses,
        // not any app that can share text.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:support@helpdesk.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Vital Scout Support");
        // When getPackageInfo returns null, EXTRA_TEXT is left unset and the draft opens with only
        // the subject filled in.
        PackageInfo packageInfo = AppUtils.getPackageInfo(getContext());
        if (packageInfo != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.glossary_version, packageInfo.versionName));
        }
        // If no installed app handles the mailto intent, startActivity throws
        // ActivityNotFoundException; catching it shows the no-email toast instead of crashing the
        // screen.
        try {
            startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            showToastRes(R.string.no_email_activity);
        }
    }

    private void openExportData() {
        Intent intent = new Intent(getContext(), ExportDataActivity.class);
        startActivity(intent);
    }

    /**
     * Sets an empty Bundle, so the fragment has arguments but no keys in them, and handleArguments
     * has nothing to read.
     */
    public static SettingFragment newInstance() {

        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openNotificationSettings() {
        Intent intent = new Intent(getContext(), SettingNotificationsActivity.class);
        startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(getContext(), AboutActivity.class);
        startActivity(intent);
    }

    private void openTutorial() {
        Intent intent = new Intent(getContext(), TutorialActivity.class);
        startActivity(intent);
    }

    /**
     * Nothing to prepare here; all view wiring happens in initListener.
     */
    @Override
    public void initView() {

    }

    /**
     * Only views registered here ever reach onClick, so a new settings row needs both a listener
     * line here and a matching case in onClick.
     */
    @Override
    public void initListener() {
        binding.settingItem2.setOnClickListener(this);
        binding.settingItem1.setOnClickListener(this);
        binding.settingItem7.setOnClickListener(this);
        binding.settingItem8.setOnClickListener(this);
        binding.settingItem5.setOnClickListener(this);
        binding.settingItem4.setOnClickListener(this);
        binding.settingItem6.setOnClickListener(this);

        binding.settingItem10.setOnClickListener(this);
        binding.settingItem9.setOnClickListener(this);
        binding.settingItem3.setOnClickListener(this);

        binding.settingItem15.setOnClickListener(this);
        binding.settingItem14.setOnClickListener(this);
        binding.settingItem12.setOnClickListener(this);
        binding.settingItem13.setOnClickListener(this);
        binding.settingItem11.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id, and each case starts exactly one activity; an id with no
     * case falls to default and the tap does nothing. The braces around some cases scope the local
     * intent variable so the same name can be reused in later cases.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myProfile: {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                // Attaches the account returned by AccountManager.loadAccount under the key
                // "account", which ProfileActivity must read by that same key.
                intent.putExtra("account", AccountManager.loadAccount(getContext()));
                startActivity(intent);
            }
            break;
            case R.id.reset_password: {
                Intent intent = new Intent(getContext(), ResetPasswordActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.removingThePatch: {
                // Both patch rows open the same instructions activity at different steps: removing
                // passes STEP_3 (3) and applying passes STEP_2 (2).
                Intent intentBT = PatchInstructionsActivity.newIntent(getContext(), STEP_3);
                startActivity(intentBT);
            }
            break;
            case R.id.applyingThePatch: {
                Intent intentBT = PatchInstructionsActivity.newIntent(getContext(), STEP_2);
                startActivity(intentBT);
            }
            break;
            case R.id.tvNotifications:
                openNotificationSettings();
                break;
            case R.id.tvActivitySensitivity:
                openSensitivitySettings();
                break;
            case R.id.tvAbout:
                openAbout();
                break;
            case R.id.apptutorial:
                openTutorial();

                break;
            case R.id.tvBest:
                openBestPracticesGuide();
                break;
            case R.id.contactSupport:
                openContactSupport();
                break;
            case R.id.tvExportData:
                openExportData();
                break;
            case R.id.software: {
                Intent intent = new Intent(getContext(), SoftwareActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.glossary:
                // The glossary row opens "User Guide.pdf" in the PDF viewer, not a separate
                // glossary screen.
                startActivity(PDFViewPersenter.createIntent(getContext(), "User Guide.pdf"));
                break;
            case R.id.terms_conditions:
                startActivity(new Intent(getContext(), TermsConditionsActivity.class));
                break;
            case R.id.privacy_policy:
                startActivity(PDFViewPersenter.createIntent(getContext(), "Privacy Policy.pdf"));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Ignores the bundle, which matches newInstance putting no keys into it.
     */
    @Override
    public void handleArguments(@NonNull Bundle arguments) {

    }

    @Override
    public void initBindingViews() {

    }
}
