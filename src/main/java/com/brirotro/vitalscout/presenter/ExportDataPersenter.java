/*
 * Exports the signed-in account's processed health records for a chosen time span into an Excel
 * .xls workbook and hands the written file to the view. exportData first validates the startTime
 * and endTime fields. A chain of asynchronous queries then runs in a fixed order: health data,
 * then sleep ranges, then notes, each started from the previous callback. The health records are
 * split into per-day TimeGroups, and writeExcel builds one sheet per day, marking sleep and
 * attaching notes per row. If the sleep or note query fails, a file is still written with those
 * columns left as "no" or blank; if the health query fails, only the progress is hidden.
 */
package com.brirotro.vitalscout.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.base.error.ApiError;
import app.threads.AppExecutors;
import app.common.StorageUtils;
import app.base.ui.BasePresenterFragment;
import app.base.callback.DataCallback;
import app.util.DateFormats;
import app.account.AccountManager;
import app.repository.HealthStatisticsRepository;
import app.repository.NoteRepository;
import app.account.data.ProcessedDataStore;

import com.brirotro.appsdk.model.Account;
import com.brirotro.appsdk.model.NoteData;
import com.brirotro.appsdk.model.ProcessedHealthData;
import com.brirotro.appsdk.model.SleepRangeData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.ExportDataContract;
import com.brirotro.vitalscout.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExportDataPersenter extends MVPBasePresenter<ExportDataContract.ExportDataView> implements ExportDataContract.Presenter {

    /**
     * Header string resources for row 0 of every sheet; the twelve entries line up with data
     * columns 0 to 11 in writeExcel, so a new column needs an id here and a cell there.
     */
    public static final int[] columnTitleIds = {R.string.setting_export_data_excel_columne0, R.string.setting_export_data_excel_columne1,
            R.string.setting_export_data_excel_columne2, R.string.setting_export_data_excel_columne3, R.string.setting_export_data_excel_columne4,
            R.string.setting_export_data_excel_columne5, R.string.setting_export_data_excel_columne6, R.string.setting_export_data_excel_columne7,
            R.string.setting_export_data_excel_columne8, R.string.setting_export_data_excel_columne9, R.string.setting_export_data_excel_columne10,
            R.string.setting_export_data_excel_columne11};

    /**
     * Sentinels meaning "not chosen yet": exportData refuses to run while startTime is
     * Long.MIN_VALUE or endTime is Long.MAX_VALUE, so passing those exact values is treated as
     * unset.
     */
    public long startTime = Long.MIN_VALUE;
    public long endTime = Long.MAX_VALUE;

    public ExportDataPersenter(MVPBaseActivity mActivity) {
        super(mActivity);
    }

    public ExportDataPersenter(BasePresenterFragment basePresenterFragment) {
        super(basePresenterFragment);
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops: start unset, end
     * unset, end before start, span too long. Equal start and end pass. Only when every check
     * passes is the progress shown and the query chain started.
     */
    @Override
    public void exportData() {
        if (startTime == Long.MIN_VALUE) {
            view.showToast(R.string.setting_export_data_text5);
            return;
        }
        if (endTime == Long.MAX_VALUE) {
            view.showToast(R.string.setting_export_data_text6);
            return;
        }
        if (endTime < startTime) {
            view.showToast(R.string.setting_export_data_text9);
            return;
        }
        // the exported range may span at most seven days
        if (endTime - startTime > MainActivity.ONE_DAY_MILLIS * 7L) {
            view.showToast(R.string.setting_export_data_text8);
            return;
        }
        view.showDefaultProgress();
        loadHealthData();
    }

    /**
     * First step of the chain. The later queries read startTime and endTime again when they run,
     * so all three share one range. An empty result ends the export with a toast, while an error
     * only hides the progress and shows no message.
     */
    private void loadHealthData() {
        Account account = AccountManager.loadAccount(context);
        HealthStatisticsRepository.getInstance(context).getProcessedData(lifecycleOwner, account.getAccountId(), startTime, endTime, new DataCallback<ProcessedHealthData>() {
            @Override
            public void onSuccess(@NonNull List<ProcessedHealthData> dataList) {
                if (dataList.isEmpty()) {
                    AppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showToast(R.string.setting_export_data_text10);
                        }
                    });
                    return;
                }
                // Grouping happens before the other queries because writeExcel needs the grouped
                // list, which is carried through both later callbacks as a parameter.
                List<TimeGroup> timeGroupList = groupByTime(dataList);
                fetchSleepRanges(timeGroupList);
            }

            @Override
            public void onError(ApiError error) {
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                    }
                });
            }
        });
    }

    private void fetchSleepRanges(List<TimeGroup> timeGroupList) {
        Account account = AccountManager.loadAccount(context);
        ProcessedDataStore.getInstance(context).querySleepRanges(lifecycleOwner, account.getAccountId(), startTime, endTime, new DataCallback<SleepRangeData>() {
            @Override
            public void onSuccess(@NonNull final List<SleepRangeData> data) {
                fetchNotes(timeGroupList, data);
            }

            @Override
            public void onError(ApiError error) {
                // A failed sleep query passes null instead of stopping; writeExcel treats null
                // like an empty list, so every row gets the "no" string in column 9.
                fetchNotes(timeGroupList, null);
            }
        });
    }

    private void fetchNotes(final List<TimeGroup> timeGroupList, final List<SleepRangeData> sleepData) {
        Account account = AccountManager.loadAccount(context);
        NoteRepository.getInstance(context).getNotes(lifecycleOwner, account.getAccountId(), startTime, endTime, new DataCallback<NoteData>() {
            @Override
            public void onSuccess(@NonNull List<NoteData> data) {
                exportFile(timeGroupList, sleepData, data);
            }

            @Override
            public void onError(ApiError error) {
                // Likewise, a failed note query passes null, which leaves column 11 empty in every
                // row.
                exportFile(timeGroupList, sleepData, null);
            }
        });
    }

    /**
     * The workbook is built and written on the thread that delivered the note callback; only the
     * view calls are posted to the main thread. A null file means writing failed, and the view
     * then only loses its progress indicator.
     */
    private void exportFile(final List<TimeGroup> timeGroupList, final List<SleepRangeData> sleepData, final List<NoteData> noteData) {
        final File file = writeExcel(timeGroupList, sleepData, noteData);
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                if (file != null)
                    view.showExportedFile(file);
            }
        });
    }

    /**
     * A new group starts whenever a record's ISO date differs from the previous record's date, so
     * grouping relies on the list being in time order. For example, days A, A, B, A give three
     * groups (A, B, A), not two.
     */
    private List<TimeGroup> groupByTime(List<ProcessedHealthData> dataList) {
        List<TimeGroup> result = new ArrayList<>();
        TimeGroup timeGroup = null;
        String day;
        for (ProcessedHealthData data : dataList) {
            day = DateFormats.getIsoDateFormat().format(data.getRecordTime());
            if (timeGroup == null || !TextUtils.equals(timeGroup.getKey(), day)) {
                timeGroup = new TimeGroup(day);
                result.add(timeGroup);
            }
            timeGroup.getRecords().add(data);
        }
        return result;
    }

    private File writeExcel(List<TimeGroup> timeGroupList, List<SleepRangeData> sleepRangeDataList, List<NoteData> noteDataList) {
        // Each export writes to the same file name in the documents directory, so opening the
        // stream replaces the previous export's content.
        File file = new File(StorageUtils.getDocumentsPath(context), "healthData.xls");
        if (file.exists())
            file.deleteOnExit();
        Workbook workBook = new HSSFWorkbook();
        Sheet sheet;
        Row row, timeRow;
        for (TimeGroup timeGroup : timeGroupList) {
            // Each group key becomes the sheet name and also fills column 1 of that sheet's rows.
            sheet = workBook.createSheet(timeGroup.getKey());
            timeRow = sheet.createRow(0);
            for (int i = 0, size = columnTitleIds.length; i < size; i++) {
                timeRow.createCell(i).setCellValue(context.getString(columnTitleIds[i]));
            }
            int index = 0;
            Cell cell;
            for (ProcessedHealthData data : timeGroup.getRecords()) {
                // The pre-increment keeps row 0 for the headers, so the first record lands in row
                // 1.
                row = sheet.createRow(++index);
                row.createCell(0).setCellValue(data.getDeviceName());
                row.createCell(1).setCellValue(timeGroup.getKey());
                row.createCell(2).setCellValue(DateFormats.getTime24Format().format(data.getRecordTime()));
                row.createCell(3).setCellValue(data.getCorrectedHr());
                row.createCell(4).setCellValue(data.getRespirationRate());

                // negative intensity goes to column 5, positive intensity to column 6
                cell = row.createCell(5);
                // Example: intensity -3 gives 3 in column 5 and 0 in column 6; intensity 4 gives 0
                // and 4; intensity 0 gives 0 in both.
                if (data.getRelaxStressIntensity() < 0) {
                    cell.setCellValue(Math.abs(data.getRelaxStressIntensity()));
                } else {
                    cell.setCellValue(0);
                }
                cell = row.createCell(6);
                if (data.getRelaxStressIntensity() > 0) {
                    cell.setCellValue(Math.abs(data.getRelaxStressIntensity()));
                } else {
                    cell.setCellValue(0);
                }
                row.createCell(7).setCellValue(data.getMaximalMETpercentage());
                row.createCell(8).setCellValue(data.getEnergyExpenditure());
                boolean isSleep = false;
                // Range bounds are inclusive at both ends, and the loop stops at the first range
                // that contains the record time.
                if (sleepRangeDataList != null && !sleepRangeDataList.isEmpty()) {
                    for (SleepRangeData sleepRangeData : sleepRangeDataList) {
                        if (sleepRangeData.getStartTime() <= data.getRecordTime() && data.getRecordTime() <= sleepRangeData.getEndTime()) {
                            isSleep = true;
                            break;
                        }
                    }
                }
                row.createCell(9).setCellValue(isSleep ? context.getString(R.string.yes) : context.getString(R.string.no));
                row.createCell(10).setCellValue(data.getSleepQualityIndex());

                // notes recorded in the same minute as the data point
                StringBuilder stringBuilder = new StringBuilder();
                cell = row.createCell(11);
                if (noteDataList != null && !noteDataList.isEmpty()) {
                    for (NoteData noteData : noteDataList) {
                        // Both times are truncated to whole minutes since the epoch before
                        // comparing. For example, 125,000 ms and 179,999 ms both give minute 2 and
                        // match, while 119,999 ms gives minute 1 and does not. Matching notes are
                        // joined in list order, each preceded by the square marker and a space.
                        if (TimeUnit.MILLISECONDS.toMinutes(noteData.getRecordTime()) == TimeUnit.MILLISECONDS.toMinutes(data.getRecordTime())) {
                            stringBuilder.append("\u25A0 ");
                            stringBuilder.append(noteData.getNoteText());
                        }
                    }
                }
                cell.setCellValue(stringBuilder.toString());
            }
        }
        // Any exception while opening or writing is printed and turns into a null return. The
        // stream is closed in finally either way, and a failure on close is only printed.
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            workBook.write(fileOutputStream);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Holds one day's records in arrival order under its ISO date key. It is an inner class, so
     * each instance is tied to a presenter instance.
     */
    public class TimeGroup {
        public String key;
        public List<ProcessedHealthData> records;

        public TimeGroup(String key) {
            this.key = key;
            this.records = new ArrayList<>();
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public List<ProcessedHealthData> getRecords() {
            return records;
        }

        public void setRecords(List<ProcessedHealthData> records) {
            this.records = records;
        }
    }
}
