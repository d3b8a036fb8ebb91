/*
 * Presents a bundled PDF asset whose name arrives as an intent extra, and hands that asset to
 * other apps. createIntent builds the launching intent, onExtrasReceived reads the name into
 * assetFilename, and onViewCreated passes it to the view for display. loadPdf and share both turn
 * the asset into a file and wrap it in a content or file URI depending on the Android version.
 * loadPdf then opens a send chooser, while share asks directly for an app to view the file. Every
 * method reads assetFilename, so the extras must arrive before the others run.
 */
package com.brirotro.vitalscout.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.github.barteksc.pdfviewer.util.FileUtils;
import app.base.ui.BasePresenterFragment;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.PDFViewContract;
import com.brirotro.vitalscout.ui.setting.PDFViewActivity;

import java.io.File;
import java.io.IOException;

public class PDFViewPersenter extends MVPBasePresenter<PDFViewContract.PDFView2> implements PDFViewContract.Presenter {
    /**
     * Asset file names. A value given to createIntent is later read from the assets by this exact
     * name, spaces included.
     */
    public static final String PRIVACY_POLICY_FILE = "Privacy Policy.pdf";

    public static final String EXTRA_ASSET_FILENAME = "assetFilename";

    public String assetFilename;
    public static final String USER_GUIDE_FILE = "User Guide.pdf";
    public static final String BEST_PRACTICES_GUIDE_FILE = "Best Practices Guide.pdf";


    public static Intent createIntent(Context context, String assetFilename) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra(EXTRA_ASSET_FILENAME, assetFilename);
        return intent;
    }

    public PDFViewPersenter(MVPBaseActivity view) {
        super(view);
    }

    public PDFViewPersenter(BasePresenterFragment view) {
        super(view);
    }

    @Override
    public void onExtrasReceived(@NonNull Bundle extras) {
        super.onExtrasReceived(extras);

        assetFilename = extras.getString(EXTRA_ASSET_FILENAME);
    }

    @Override
    public void loadPdf() {
        File cacheFile;
        try {
            // copy the bundled asset to a file that can be handed to other apps
            cacheFile = FileUtils.fileFromAsset(context, assetFilename);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.brirotro.vitalscout.fileprovider", cacheFile);
        } else {
            fileUri = Uri.fromFile(cacheFile);
        }
        Intent pdfshare = new Intent(Intent.ACTION_SEND);
        pdfshare.putExtra(Intent.EXTRA_STREAM, fileUri);
        // NEW_TASK lets startActivity succeed even when context is not an Activity.
        pdfshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfshare.setType("application/pdf");

        // With no matching app, startActivity would throw ActivityNotFoundException, so a toast is
        // shown instead.
        if (pdfshare.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(pdfshare, context.getString(R.string.share_pdf)));
        } else {
            view.showToast(R.string.error_no_app_support_for_pdf);
        }
    }


    @Override
    public void share() {
        File cacheFile;
        try {
            cacheFile = FileUtils.fileFromAsset(context, assetFilename);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.brirotro.vitalscout.fileprovider", cacheFile);
        } else {
            fileUri = Uri.fromFile(cacheFile);
        }

        Intent pdfshare = new Intent(Intent.ACTION_VIEW, fileUri);
        pdfshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the receiving viewer temporary read access to the URI; without it, another app
        // cannot open a FileProvider content URI.
        pdfshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (pdfshare.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(pdfshare);
        } else {
            view.showToast(R.string.error_no_app_support_for_pdf);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        view.showPdf(assetFilename);
    }
}
