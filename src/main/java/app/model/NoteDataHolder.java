/*
 * Mutable wrapper holding one NoteData reference in a public field.
 */
package app.model;

import com.brirotro.appsdk.model.NoteData;

public class NoteDataHolder {

    public NoteData note;

    public NoteDataHolder(NoteData note) {
        this.note = note;
    }
}
