/*
 * Screen for adding, viewing and editing a single note, driven by a presenter that holds the mode
 * and calls back into the show methods here. showTypeIndex applies the mode (1 add, 2 view, 3
 * edit): it sets which controls are enabled and what the bottom buttons say. onClick reads the
 * same mode back from the presenter to decide what each button does. A saved or edited note goes
 * back to the caller as an activity result holding a resultType and the note under "model", and
 * then the screen closes. A text watcher keeps a character-count tip under the input up to date.
 */
package com.brirotro.vitalscout.ui.note;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import app.databinding.ActivityNoteAddBinding;

import com.brirotro.appsdk.model.NoteData;
import com.brirotro.baselibrary.base.MVPBaseActivity;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.contract.NoteAddContract;
import com.brirotro.vitalscout.presenter.NoteAddPersenter;

public class NewNoteActivity extends MVPBaseActivity<ActivityNoteAddBinding, NoteAddPersenter> implements NoteAddContract.NoteAddView, View.OnClickListener, TextWatcher, Toolbar.OnMenuItemClickListener {
    @Override
    public NoteAddPersenter createPresenter() {
        return new NoteAddPersenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_note_add;
    }

    @Override
    public void initData() {
        binding.etInput.addTextChangedListener(this);
        binding.tvDate.setOnClickListener(this);
        binding.tvTime.setOnClickListener(this);
        binding.bottomButton.bt1.setOnClickListener(this);
        binding.bottomButton.bt2.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The tip starts at zero characters, and afterTextChanged updates it after that.
        binding.tvText.setText(String.format(getString(R.string.note_add_tip), 0));
        binding.bottomButton.bt2.setTextColor(ContextCompat.getColor(this, R.color.red_button_color));
    }

    @Override
    public void showNote(NoteData note) {
        Intent intent = new Intent();
        // resultType 1 tells the caller the note is new, while showEditedNote sends 2 for an
        // updated one; both put the note under "model".
        intent.putExtra("resultType", 1);
        intent.putExtra("model", note);
        setResult(RESULT_OK, intent);
        close();
    }

    @Override
    public void showEditedNote(NoteData noteData) {
        Intent intent = new Intent();
        intent.putExtra("resultType", 2);
        intent.putExtra("model", noteData);
        setResult(RESULT_OK, intent);
        close();
    }

    @Override
    public void showTypeIndex(int index) {
        // Mode 1 makes date, time and text editable, and the two buttons read save and cancel.
        if (index == 1) {//添加
            binding.titleBar.setTitle(R.string.note_add);
            binding.tvDate.setEnabled(true);
            binding.tvTime.setEnabled(true);
            binding.etInput.setFocusable(true);
            binding.etInput.setFocusableInTouchMode(true);
            binding.bottomButton.bt1.setVisibility(View.VISIBLE);
            binding.bottomButton.bt2.setVisibility(View.VISIBLE);
            binding.bottomButton.bt1.setText(R.string.note_botton_save);
            binding.bottomButton.bt2.setText(R.string.note_botton_cancel);
        } else if (index == 2) {//查看
            binding.titleBar.setTitle(R.string.note_view);
            binding.tvDate.setEnabled(false);
            binding.tvTime.setEnabled(false);
            binding.etInput.setFocusable(false);
            binding.titleBar.inflateMenu(R.menu.menu_note);
            binding.titleBar.setOnMenuItemClickListener(this);
            binding.bottomButton.bt1.setVisibility(View.GONE);
            binding.bottomButton.bt2.setVisibility(View.VISIBLE);
            binding.bottomButton.bt2.setText(R.string.note_botton_delete);
        } else if (index == 3) {//编辑
            binding.titleBar.setTitle(R.string.note_edit);
            // This hides the first item of the menu inflated in view mode, which is how
            // onMenuItemClick reaches mode 3.
            binding.titleBar.getMenu().getItem(0).setVisible(false);
            binding.tvDate.setEnabled(true);
            binding.tvTime.setEnabled(true);
            // Both calls are needed because setFocusable(false) in view mode also turned off focus
            // in touch mode.
            binding.etInput.setFocusable(true);
            binding.etInput.setFocusableInTouchMode(true);
            binding.bottomButton.bt1.setVisibility(View.VISIBLE);
            binding.bottomButton.bt2.setVisibility(View.VISIBLE);
            binding.bottomButton.bt1.setText(R.string.note_botton_save);
            binding.bottomButton.bt2.setText(R.string.note_botton_cancel);
        }
    }

    @Override
    public void showDate(CharSequence text) {
        binding.tvDate.setText(text);
    }

    @Override
    public void showContent(CharSequence text) {
        binding.etInput.setText(text);
    }

    @Override
    public void showTime(CharSequence text) {
        binding.tvTime.setText(text);
    }

    @Override
    public void showContentError(CharSequence message) {
        binding.etInput.setError(message);
    }

    @Override
    public void showTimeError(CharSequence message) {
        binding.tvTime.setError(message);
    }

    @Override
    public void showError(CharSequence message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt1:
                // Save hands the raw text to the presenter, and the outcome comes back through the
                // view callbacks above rather than as a return value.
                presenter.setContent(binding.etInput.getText().toString());
                break;
            case R.id.bt2:
                // bt2 deletes in view mode and cancels in add or edit mode, matching the labels
                // set in showTypeIndex. Any other mode value does nothing.
                if (presenter.getNoteType() == 2) {
                    presenter.delete();
                } else if (presenter.getNoteType() == 1 || presenter.getNoteType() == 3) {
                    close();
                }
                break;
            case R.id.tvDate:
                // The date and time pickers open only in the editable modes; view mode also
                // disables these views, so this check is a second guard.
                if (presenter.getNoteType() == 1 || presenter.getNoteType() == 3) {
                    presenter.selectDate();
                }
                break;
            case R.id.tvTime:
                if (presenter.getNoteType() == 1 || presenter.getNoteType() == 3) {
                    presenter.selectTime();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that initData registered.
        binding.etInput.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the characters in the current text, so typing "hello" shows 5 in the tip.
        binding.tvText.setText(String.format(getString(R.string.note_add_tip), s.length()));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.ediite) {
            // Edit is requested through the presenter instead of changing the views here. The
            // click is reported as not consumed either way.
            presenter.setType(3);
            return false;
        }
        return false;
    }
}
