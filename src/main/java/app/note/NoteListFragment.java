/*
 * Shows a paged list of the current account's notes recorded within [startTime, endTime], loaded
 * from NoteDao by offset and limit. Tapping a row opens the editor for that note. A long press
 * asks for confirmation and then deletes through NoteRepository with a DeleteNoteCallback. The add
 * button opens an empty editor. The editor's result updates the list in place, using editIndex to
 * tell a new note from an edited row.
 */
package app.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.account.AccountManager;
import app.account.data.NoteDao;
import app.adapter.LogItem;
import app.base.callback.DataCallback;
import app.base.ui.BaseListFragment;
import app.repository.NoteRepository;

import com.brirotro.appsdk.model.NoteData;
import com.brirotro.baselibrary.view.CustomToolbar;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.ui.note.NewNoteActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * Log页面
 */
public class NoteListFragment extends BaseListFragment<NoteData> implements View.OnClickListener {

    /**
     * Both keys are written by newInstanceWithRange and read back in handleArguments.
     */
    public static final String START_KEY = "start";
    public static final String END_KEY = "end";
    public long startTime;
    public long endTime;
    public CustomToolbar titleBar;
    public FloatingActionButton addButton;
    /**
     * -1 means the editor was opened for a new note; any other value is the adapter position being
     * edited. It is set before the editor opens and read in onActivityResult.
     */
    public int editIndex = -1;
    /**
     * Cleared by the first requestPage, so onResume refreshes only after an initial page request
     * has been made.
     */
    public boolean isFirstLoad = true;

    @Override
    public void handleArguments(@NonNull Bundle bundle) {
        // Missing bounds become Long.MIN_VALUE and Long.MAX_VALUE, so every record time falls
        // inside the range.
        startTime = bundle.getLong(START_KEY, Long.MIN_VALUE);
        endTime = bundle.getLong(END_KEY, Long.MAX_VALUE);
    }

    public static FlexibleAdapter adapterOf(NoteListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Returns the same adapter as adapterOf.
     */
    public static FlexibleAdapter listAdapterOf(NoteListFragment fragment) {
        return fragment.adapter;
    }

    public static NoteListFragment newInstanceWithRange(long startTime, long endTime) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(START_KEY, startTime);
        bundle.putLong(END_KEY, endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The empty bundle leaves both bounds at their defaults, which gives an unbounded list without
     * a back button.
     */
    public static NoteListFragment setErrorState() {
        NoteListFragment fragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_log_list;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.btAdd);
        titleBar = (CustomToolbar) rootView.findViewById(R.id.titleBar);
        // The back button is hidden only when both bounds are still their defaults.
        if (startTime == Long.MIN_VALUE && endTime == Long.MAX_VALUE) {
            titleBar.setShowBack(false);
        } else {
            titleBar.setShowBack(true);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        addButton.setOnClickListener(this);
    }

    @Override
    public IFlexible createItem(NoteData data) {
        return new LogItem(data);
    }


    @Override
    public void requestPage(LoadType loadType, int page, DataCallback<NoteData> callback) {
        isFirstLoad = false;
        // The offset is pageSize*(page-1), so pages count from 1. For example, page 3 with a size
        // of 20 reads 20 notes from offset 40.
        NoteDao.getInstance(getContext())
                .getNotesInRange(this, //
                        AccountManager.loadAccount(getContext()).getAccountId(), //
                        startTime, endTime, //
                        getPageSize() * (page - 1), getPageSize(), callback);
    }

    @Override
    public void requestMore(LoadType loadType, int page, DataCallback<NoteData> callback) {
        // Same query as requestPage, but it leaves isFirstLoad unchanged.
        NoteDao.getInstance(getContext())
                .getNotesInRange(this, //
                        AccountManager.loadAccount(getContext()).getAccountId(), //
                        startTime, endTime, //
                        getPageSize() * (page - 1), getPageSize(), callback);
    }


    @Override
    public boolean onItemClick(View view, int position) {
        IFlexible item = adapter.getItem(position);
        if (item == null) {
            return false;
        }
        // The position is saved before the editor opens so that its result can update or remove
        // this row.
        editIndex = position;
        openNoteEditor(((LogItem) item).getModel());
        return super.onItemClick(view, position);
    }

    @Override
    public void onItemLongClick(int position) {
        super.onItemLongClick(position);
        IFlexible item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        final LogItem note = (LogItem) item;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.delete_log_dialog_title);
        builder.setMessage(R.string.delete_log_dialog_message);
        builder.setNegativeButton(R.string.cancel, null);
        // Delete runs only on OK; the null cancel listener just closes the dialog.
        builder.setPositiveButton(R.string.ok, (dialog, which) ->
                NoteRepository.getInstance(getContext())
                        .deleteNote(NoteListFragment.this, note.getModel(), new DeleteNoteCallback(this, position, note)));
        builder.show();
    }

    private void openNoteEditor(NoteData note) {
        Intent intent = new Intent(getContext(), NewNoteActivity.class);
        if (note != null) {
            intent.putExtra("model", note);
        }
        // The editor result is matched by request code 100 in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A missing resultType counts as 1, a save; 2 means the note was deleted in the
            // editor.
            int resultType = data.getIntExtra("resultType", 1);
            if (resultType == 1) {
                NoteData note = (NoteData) data.getSerializableExtra("model");

                if (editIndex == -1) {
                    //新建Note的操作
                    if (startTime <= note.getRecordTime() && note.getRecordTime() <= endTime) {
                        adapter.addItem(0, new LogItem(note));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //编辑Note的操作
                    if (startTime > note.getRecordTime() || note.getRecordTime() > endTime) {
                        adapter.removeItem(editIndex);
                        adapter.notifyDataSetChanged();
                    } else {
                        IFlexible item = adapter.getItem(editIndex);
                        if (item != null) {
                            ((LogItem) item).setNote(note);
                            adapter.notifyItemChanged(editIndex);
                        }
                    }
                }
            } else if (resultType == 2) {//删除操作
                adapter.removeItem(editIndex);
                adapter.notifyDataSetChanged();
            }
        }
        // The superclass gets every result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAdd) {
            // Reset so that the editor's result is treated as a new note, not as an edit of the
            // last tapped row.
            editIndex = -1;
            openNoteEditor(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The refresh is skipped until requestPage has run once.
        if (!isFirstLoad) {
            startRefreshing();
        }
    }
}
