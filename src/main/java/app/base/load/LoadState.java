/*
 * Supplies the row a FlexibleAdapter shows at the end of a paged list: getLayoutRes names
 * item_load_state, createViewHolder looks up its spinner and text, and bindViewHolder draws them
 * from state. The state is read only when the row is bound, so after setState the adapter has to
 * rebind this row before the change shows on screen.
 */
package app.base.load;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirotro.vitalscout.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The list's last row while more pages load: a spinner, or after a failed page a text to tap for a
 * retry.
 */
public class LoadState extends AbstractFlexibleItem<LoadState.ViewHolder> {

    public enum LoadStateType {
        ON_LOADING, ON_ERROR
    }

    /**
     * Starts as ON_LOADING, so a new row shows the spinner until a page load fails.
     */
    public LoadStateType state = LoadStateType.ON_LOADING;

    public LoadStateType getState() {
        return state;
    }

    public void setState(LoadStateType state) {
        this.state = state;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_load_state;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // ON_ERROR hides the spinner and shows the error text; every other state shows the spinner
        // together with the loading text.
        boolean error = state == LoadStateType.ON_ERROR;
        holder.progressBar.setVisibility(error ? View.GONE : View.VISIBLE);
        holder.text.setText(error ? R.string.load_more_error : R.string.load_more_loading);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by identity, so two LoadState rows never count as the same item; hashCode
        // below keeps to the same rule.
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    public static class ViewHolder extends FlexibleViewHolder {
        public final ProgressBar progressBar;
        public final TextView text;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Both views are looked up once per holder in the inflated item_load_state row and
            // reused on every bind.
            progressBar = view.findViewById(R.id.pbLoadState);
            text = view.findViewById(R.id.tvLoadState);
        }
    }
}
