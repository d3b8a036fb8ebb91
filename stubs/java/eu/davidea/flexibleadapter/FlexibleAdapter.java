// Stand-in for FlexibleAdapter (eu.davidea 5.0.x): a small working RecyclerView adapter over IFlexible items
// (each item's layout is its view type), with item click/long-click listeners, an empty-view callback and
// endless scrolling (a progress item shown while the next page loads). No animations, filters or selection.
package eu.davidea.flexibleadapter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnUpdateListener {
        void onUpdateEmptyView(int size);
    }

    public interface EndlessScrollListener {
        void noMoreLoad(int newItemsSize);

        void onLoadMore(int lastPosition, int currentPage);
    }

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private final List<T> mItems;
    private final Map<Integer, T> mTypeInstances = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public OnUpdateListener mUpdateListener;
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;
    protected EndlessScrollListener mEndlessScrollListener;
    private T mProgressItem;
    private boolean mEndlessScrollEnabled;
    private boolean mEndlessLoading;
    private boolean mEndlessPosted;
    private int mEndlessPageSize;
    private int mEndlessTargetCount;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    public FlexibleAdapter(List<T> items, Object listeners) {
        mItems = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        addListener(listeners);
    }

    /** Registers every listener interface the object implements. */
    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnItemClickListener) mItemClickListener = (OnItemClickListener) listener;
        if (listener instanceof OnItemLongClickListener) mItemLongClickListener = (OnItemLongClickListener) listener;
        if (listener instanceof OnUpdateListener) {
            mUpdateListener = (OnUpdateListener) listener;
            mUpdateListener.onUpdateEmptyView(getMainItemCount());
        }
        return this;
    }

    /** The item at the position (the progress item included), or null outside the list. */
    public T getItem(int position) {
        if (position < 0 || position >= getItemCount()) return null;
        return position < mItems.size() ? mItems.get(position) : mProgressItem;
    }

    public List<T> getCurrentItems() {
        return Collections.unmodifiableList(mItems);
    }

    /** Items without the progress item. */
    public int getMainItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (mEndlessLoading && mProgressItem != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        int type = item.getLayoutRes();
        mTypeInstances.put(type, item);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        T item = mTypeInstances.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return item.createViewHolder(view, (FlexibleAdapter<IFlexible>) this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        getItem(position).bindViewHolder((FlexibleAdapter<IFlexible>) this, holder, position, payloads);
        // In this stub, loading starts only when the last main item is bound. The library starts
        // it once binding comes within its endless-scroll threshold of the end.
        if (position == mItems.size() - 1) {
            onLastItemBound();
        }
    }

    /** Replaces all items (the endless state starts over). */
    public void updateDataSet(List<T> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        mEndlessLoading = false;
        notifyDataSetChanged();
        onUpdateEmptyView();
    }

    public boolean addItem(int position, @NonNull T item) {
        position = Math.max(0, Math.min(position, mItems.size()));
        mItems.add(position, item);
        notifyItemInserted(position);
        onUpdateEmptyView();
        return true;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) return;
        mItems.remove(position);
        notifyItemRemoved(position);
        onUpdateEmptyView();
    }

    public FlexibleAdapter<T> setEndlessScrollListener(EndlessScrollListener endlessScrollListener, T progressItem) {
        mEndlessScrollListener = endlessScrollListener;
        return setEndlessProgressItem(progressItem);
    }

    /** The row shown while a page loads; null turns endless scrolling off. */
    public FlexibleAdapter<T> setEndlessProgressItem(T progressItem) {
        mEndlessScrollEnabled = progressItem != null;
        mProgressItem = progressItem;
        return this;
    }

    /** Items per page: a shorter page means there is nothing more to load. */
    public FlexibleAdapter<T> setEndlessPageSize(int endlessPageSize) {
        mEndlessPageSize = endlessPageSize;
        return this;
    }

    /** Item count at which loading stops; 0 means no limit. */
    public FlexibleAdapter<T> setEndlessTargetCount(int endlessTargetCount) {
        mEndlessTargetCount = endlessTargetCount;
        return this;
    }

    public boolean isEndlessScrollEnabled() {
        return mEndlessScrollEnabled;
    }

    /** Appends a loaded page and hides the progress item; an empty or short page ends endless scrolling. */
    public void onLoadMoreComplete(List<T> newItems, long delay) {
        final List<T> page = newItems == null ? new ArrayList<T>() : new ArrayList<>(newItems);
        Runnable complete = new Runnable() {
            @Override
            public void run() {
                mEndlessLoading = false;
                mItems.addAll(page);
                boolean noMore = page.isEmpty() || (mEndlessPageSize > 0 && page.size() < mEndlessPageSize)
                        || (mEndlessTargetCount > 0 && mItems.size() >= mEndlessTargetCount);
                if (noMore) {
                    mEndlessScrollEnabled = false;
                    if (mEndlessScrollListener != null) mEndlessScrollListener.noMoreLoad(page.size());
                }
                notifyDataSetChanged();
                onUpdateEmptyView();
            }
        };
        if (delay > 0) {
            mHandler.postDelayed(complete, delay);
        } else {
            complete.run();
        }
    }

    private void onLastItemBound() {
        if (!mEndlessScrollEnabled || mEndlessLoading || mEndlessPosted || mEndlessScrollListener == null) return;
        if (mEndlessTargetCount > 0 && mItems.size() >= mEndlessTargetCount) return;
        mEndlessPosted = true;
        final int lastPosition = mItems.size() - 1;
        final int currentPage = mEndlessPageSize > 0 ? mItems.size() / mEndlessPageSize : 0;
        // the progress row is inserted after the bind pass
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEndlessPosted = false;
                if (!mEndlessScrollEnabled || mEndlessLoading) return;
                mEndlessLoading = true;
                notifyItemInserted(mItems.size());
                mEndlessScrollListener.onLoadMore(lastPosition, currentPage);
            }
        });
    }

    private void onUpdateEmptyView() {
        if (mUpdateListener != null) mUpdateListener.onUpdateEmptyView(getMainItemCount());
    }
}
