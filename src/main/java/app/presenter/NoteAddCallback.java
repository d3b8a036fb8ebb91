/*
 * Callback for adding a note. On success it runs a task on AppExecutors that takes the presenter's
 * view, casts it to NoteAddView and shows the presenter's note data.
 */
package app.presenter;

import android.support.annotation.NonNull;

import app.base.callback.ResultCallback;
import app.base.error.ApiError;
import app.threads.AppExecutors;

import com.brirotro.vitalscout.contract.NoteAddContract;
import com.brirotro.vitalscout.presenter.NoteAddPersenter;

public class NoteAddCallback implements ResultCallback<Integer> {

    public final NoteAddPersenter presenter;

    public NoteAddCallback(NoteAddPersenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(@NonNull Integer integer) {
        // The Integer result is not passed on; showEditedNote receives whatever
        // NoteAddPersenter.getNoteData returns at the time the task runs.
        AppExecutors.getInstance().execute(() ->
                ((NoteAddContract.NoteAddView) NoteAddPersenter.getView(presenter))
                        .showEditedNote(NoteAddPersenter.getNoteData(presenter)));
    }

    @Override
    public void onError(ApiError apiError) {

    }
}
