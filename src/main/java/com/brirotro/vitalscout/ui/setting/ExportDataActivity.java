/*
 * View for exporting. Each of the two day labels opens a date picker, and the share button asks
 * the presenter to export. Picked days reach the presenter as a millisecond range through
 * setStartTime and setEndTime. The presenter answers with a title, a description and, after
 * export, a file, which showExportedFile offers to other apps through FileProvider.
 */
package com.brirotro.vitalscout.ui.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import app.databinding.ActivityExportDataBinding;
import app.util.DateFormats;

import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ExportDataContract;
import com.brirotro.vitalscout.presenter.ExportDataPersenter;

import java.io.File;
import java.util.Calendar;

/**
 * Picks a start and an end day, exports that range to an .xls file and shares it.
 */
public class ExportDataActivity extends MVPBaseActivity<ActivityExportDataBinding, ExportDataContract.Presenter>
        implements ExportDataContract.ExportDataView, View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_export_data;
    }

    @Override
    public ExportDataContract.Presenter createPresenter() {
        return new ExportDataPersenter(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        binding.tvStart.setOnClickListener(this);
        binding.tvEnd.setOnClickListener(this);
        binding.btShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btShare) {
            presenter.exportData();
        } else {
            // Apart from btShare, only the two day labels have this listener, so the cast holds
            // and isStart tells which bound is set.
            pickDay((TextView) v, v == binding.tvStart);
        }
    }

    /**
     * The start is the first millisecond of the picked day, the end its last.
     */
    private void pickDay(final TextView target, final boolean isStart) {
        // A new Calendar on each call makes the picker open on today, not on the last day picked.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            // This six-argument set does not touch milliseconds, so the next line clears them.
            calendar.set(year, month, day, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The label is written before the end-day shift, so it shows the picked day.
            target.setText(DateFormats.getLongDateFormat().format(calendar.getTime()));
            if (isStart) {
                presenter.setStartTime(calendar.getTimeInMillis());
            } else {
                // The end is the next midnight minus 1 ms. Picking 10 June gives 11 June
                // 00:00:00.000, then 10 June 23:59:59.999. add rolls over month ends, so 30 June
                // becomes 1 July.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                presenter.setEndTime(calendar.getTimeInMillis() - 1);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void showExportedFile(File file) {
        // The authority string must match the FileProvider authority declared for the app, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.brirotro.vitalscout.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/vnd.ms-excel");
        // The read grant lets the receiving app open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the exported file's name.
        startActivity(Intent.createChooser(intent, file.getName()));
    }

    @Override
    public void showTitle(@NonNull CharSequence title) {
        setTitle(title);
    }

    @Override
    public void showDescription(@NonNull CharSequence description) {
        binding.tv1.setText(description);
    }
}
