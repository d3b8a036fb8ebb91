/*
 * Wraps one NoteData reference in a public, mutable field.
 */
package app.model;

import com.brirotro.appsdk.model.NoteData;

public class NoteRecord {
    public NoteData note;

    public NoteRecord(NoteData note) {
        this.note = note;
    }
}
