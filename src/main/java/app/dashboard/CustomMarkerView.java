/*
 * Shows a chart marker whose text is the note attached to the highlighted entry, cut to 30
 * characters plus "...". The constructor inflates the marker layout, finds its text view and sets
 * the draw offset; refreshContent then fills the text each time an entry is highlighted.
 */
package app.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.presenter.DashboardLandPersenter;

public class CustomMarkerView extends MarkerView {

    public TextView contentText;

    public CustomMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        contentText = (TextView) findViewById(R.id.tvContent);

        // 设置 MarkerView 相对于坐标点的偏移量：水平居中，位于坐标点上方。
        setOffset(new MPPointF(-(getWidth() / 2), -(getHeight() * 1.2f)));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The entry's data must be a NoteGroup; an entry carrying any other data type throws
        // ClassCastException here.
        DashboardLandPersenter.NoteGroup data = (DashboardLandPersenter.NoteGroup) e.getData();
        final String noteText = data.getNote().getNoteText();

        String text;
        // A 45-character note becomes its first 30 characters plus "...", 33 in all; a null, empty
        // or short note is shown as is.
        if (!TextUtils.isEmpty(noteText) && noteText.length() > 30) {
            text = noteText.substring(0, 30) + "...";
        } else {
            text = noteText;
        }
        contentText.setText(text);

        // The superclass measures and lays out the marker, so the text is set first so that the
        // new size counts.
        super.refreshContent(e, highlight);
    }
}
