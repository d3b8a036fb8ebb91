/*
 * Hosts a note list fragment limited to a time range taken from the launching intent's extras.
 * onViewReady passes the range that handleExtras stored to the fragment, so the extras must be
 * handled first. Closing always reports RESULT_OK to the caller.
 */
package com.brirotro.vitalscout.ui.note;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.databinding.ActivityNotesBinding;
import app.note.NoteListFragment;

import com.brirotro.baselibrary.base.DataBindBaseActivity;
import com.brirotro.vitalscout.R;

public class NotesActivity extends DataBindBaseActivity<ActivityNotesBinding> {
    public long startTime;
    public long endTime;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_notes;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onViewReady() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The fragment replaces whatever is already in the container, so only one list is shown.
        Fragment f = NoteListFragment.newInstanceWithRange(startTime, endTime);

        ft.replace(R.id.flNotes, f);

        ft.commit();
    }

    @Override
    public void handleExtras(@NonNull Bundle extra) {
        // Missing extras fall back to the widest long range, so an intent with no start or end
        // puts no limit on time.
        startTime = extra.getLong("start", Long.MIN_VALUE);
        endTime = extra.getLong("end", Long.MAX_VALUE);
    }

    @Override
    public void close() {
        // Reports success with no result data before the base close runs.
        setResult(RESULT_OK);
        super.close();
    }
}
