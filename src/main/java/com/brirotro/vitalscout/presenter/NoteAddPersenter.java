/*
 * Holds one NoteData plus a working copy of its time (calendar) and text (content) between the
 * view and NoteRepository. onExtrasReceived has to run before onViewCreated. It picks the note:
 * the one passed in, or a new one stamped with the current time. onViewCreated then shows the mode
 * and calls reset, which copies the note into the working copy and pushes it to the view. The
 * pickers change only the working copy. save writes it back, clears the synced flag and stores the
 * note, returning results on the main thread; delete hands the note to the repository.
 */
package com.brirotro.vitalscout.presenter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.account.AccountManager;
import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.model.NoteDataHolder;
import app.presenter.NoteAddCallback;
import app.repository.NoteRepository;
import app.threads.AppExecutors;
import app.util.DateFormats;

import com.brirotro.appsdk.model.NoteData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.baselibrary.base.MVPBasePresenter;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.NoteAddContract;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * Adds (type 1), shows (type 2) or edits (type 3) one note. A note passed in the "model" extra opens
 * in view mode; without one a new note at the current time is added.
 */
public class NoteAddPersenter extends MVPBasePresenter<NoteAddContract.NoteAddView> implements NoteAddContract.Presenter {

    /**
     * Set by onExtrasReceived to a passed or new note, and not null after that call; reset and
     * save both dereference it, so they depend on that call coming first.
     */
    public NoteData noteData;
    /**
     * Starts at 1 and becomes 2 when a note arrives in the extras; setType can replace it, and
     * each change is pushed to the view through showTypeIndex.
     */
    public int type = 1;
    public String content = "";
    /**
     * Created with the presenter, so a new note's record time is the moment this presenter was
     * built, not when the view appeared.
     */
    public final Calendar calendar = Calendar.getInstance();

    public NoteAddPersenter(MVPBaseActivity activity) {
        super(activity);
    }

    public static NoteAddContract.NoteAddView getView(NoteAddPersenter presenter) {
        return presenter.view;
    }

    public static NoteData getNoteData(NoteAddPersenter presenter) {
        return presenter.noteData;
    }

    @Override
    public void onExtrasReceived(@NonNull Bundle extras) {
        super.onExtrasReceived(extras);
        // getSerializable gives null when "model" is absent, which sends a missing extra to the
        // new-note branch.
        noteData = (NoteData) extras.getSerializable("model");
        if (noteData != null) {
            type = 2;
        } else {
            noteData = new NoteData();
            noteData.setRecordTime(calendar.getTimeInMillis());
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        view.showTypeIndex(type);
        // reset runs after the mode is shown and fills date, time and text from the note.
        reset();
    }

    /**
     * Shows the note's stored time and text again.
     */
    @Override
    public void reset() {
        // Reloading from noteData discards any picker or text changes not yet saved.
        calendar.setTimeInMillis(noteData.getRecordTime());
        // A null note text becomes "" so that content.trim() in save cannot fail.
        content = noteData.getNoteText() == null ? "" : noteData.getNoteText();
        showDateTime();
        view.showContent(content);
    }

    private void showDateTime() {
        // Both labels read the same calendar, so the date and time shown always move together.
        view.showDate(DateFormats.getLongDateFormat().format(calendar.getTime()));
        view.showTime(DateFormats.getTime12Format().format(calendar.getTime()));
    }

    public void selectDate() {
        new DatePickerDialog(context, (picker, year, month, day) -> {
            // Only year, month and day change; hour and minute stay. Picking 5 March on a note at
            // 14:30 gives 5 March 14:30. month is zero-based, as the picker delivers it.
            calendar.set(year, month, day);
            showDateTime();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void selectTime() {
        new TimePickerDialog(context, (picker, hour, minute) -> {
            // Seconds and milliseconds are left as they were; the picker is opened in 12-hour mode
            // (false), matching the 12-hour time label.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            showDateTime();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * An empty note is refused; otherwise the note is saved, announced with a NoteDataHolder event
     * and handed back to the view.
     */
    @Override
    public void save() {
        // Trimming makes whitespace-only text count as empty, so "   " shows the error and nothing
        // is stored.
        if (TextUtils.isEmpty(content.trim())) {
            view.showContentError(context.getString(R.string.note_content_empty));
            return;
        }
        noteData.setNoteText(content);
        noteData.setRecordTime(calendar.getTimeInMillis());
        noteData.setAccountId(AccountManager.loadAccount(context).getAccountId());
        noteData.setUpdatedTime(System.currentTimeMillis());
        noteData.setSynced(false);
        // The note is filled with text, time, account, update time and an unsynced flag before the
        // repository sees it.
        NoteRepository.getInstance(context).saveNote(lifecycleOwner, noteData, new ResultCallback<NoteData>() {
            @Override
            public void onSuccess(@Nullable NoteData data) {
                // Both outcomes are moved to the main thread before the event bus or the view is
                // touched.
                AppExecutors.getInstance().runOnMainThread(() -> {
                    EventBus.getDefault().post(new NoteDataHolder(data));
                    view.showNote(data);
                });
            }

            @Override
            public void onError(ApiError error) {
                AppExecutors.getInstance().runOnMainThread(() -> view.showError(error));
            }
        });
    }

    @Override
    public void setType(int type) {
        this.type = type;
        view.showTypeIndex(type);
    }

    @Override
    public void setContent(String content) {
        this.content = content;
        // Every setContent call triggers a full save, including the empty-text check.
        save();
    }

    @Override
    public void delete() {
        // What happens after deletion is left to NoteAddCallback, which gets this presenter.
        NoteRepository.getInstance(context).deleteNote(lifecycleOwner, noteData, new NoteAddCallback(this));
    }

    @Override
    public int getNoteType() {
        return type;
    }
}
