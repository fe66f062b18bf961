/*
 * A generic RecyclerView adapter. It keeps its items in an in-memory list, leaves holder creation
 * and binding to subclasses, and turns raw view clicks into position-based item callbacks. Each
 * new holder is stored as its itemView's tag, so the shared click and long-click listeners can
 * read the holder back from the clicked view. The mutators change mItems and then fire the
 * matching notify call, so only the affected rows are updated. getIndex maps adapter positions to
 * list indices and is applied on reads, inserts, replacements and removals by position.
 */
package com.velritix.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter {
    protected Context mContext;

    protected LayoutInflater mInflater;
    protected List<D> mItems = new ArrayList<>();
    private OnClickListener onClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnLongClickListener onLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initListener();
    }

    /**
     * Builds one click listener and one long-click listener that all item views share. They look
     * up the item listeners at click time, so those setters may be called after holders already
     * exist.
     */
    private void initListener() {
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, long itemId) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, itemId);
                }
            }
        };
        onLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, long itemId) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongClick(position, itemId);
                    // Returning true consumes the long press. With no listener set, false leaves
                    // the press unconsumed.
                    return true;
                }
                return false;
            }
        };

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(viewGroup, viewType);
        if (holder != null) {
            // OnClickListener and OnLongClickListener recover the holder by casting view.getTag(),
            // so without this tag both casts would fail.
            holder.itemView.setTag(holder);
            holder.itemView.setOnLongClickListener(onLongClickListener);
            holder.itemView.setOnClickListener(onClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The item is fetched at getIndex(i), but the subclass receives the raw adapter position
        // i.
        onBindDefaultViewHolder(viewHolder, getItems().get(getIndex(i)), i);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup viewGroup, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder viewHolder, D d, int position);

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    final public List<D> getItems() {
        return mItems;
    }


    public void addAll(List<D> datas) {
        // A null or empty list is ignored and no notification is sent.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        mItems.addAll(datas);
        // Items are appended, so the inserted range starts at the old size. For example, 10 items
        // plus 5 new ones gives size 15 and a range starting at 15 - 5 = 10 with count 5.
        notifyItemRangeInserted(mItems.size() - datas.size(), datas.size());

    }

    final public void addItem(D item) {
        if (item == null) {
            return;
        }
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void addItem(int position, D item) {
        if (item == null) {
            return;
        }
        // The list index comes from getIndex, but the notification uses the adapter position. The
        // two only differ if a subclass shifts getIndex.
        mItems.add(getIndex(position), item);
        notifyItemInserted(position);
    }

    public void replaceItem(int position, D item) {
        if (item == null) {
            return;
        }
        mItems.set(getIndex(position), item);
        notifyItemChanged(position);
    }

    public void updateItem(int position) {
        // Positions at or past the item count are ignored and produce no notification.
        if (getItemCount() > position)
            notifyItemChanged(position);
    }

    final public void removeItem(D item) {
        // Finds the first equal element by equals. The index is read before removal so that the
        // notification names the row that disappeared.
        if (mItems.contains(item)) {
            int index = mItems.indexOf(item);
            mItems.remove(item);
            notifyItemRemoved(index);
        }
    }

    final public void removeItem(int position) {
        // Positions at or past the item count are ignored.
        if (getItemCount() > position) {
            mItems.remove(getIndex(position));
            notifyItemRemoved(position);
        }
    }

    final public D getItem(int position) {
        int index = getIndex(position);
        // Returns null instead of throwing when the mapped index is out of range. For example,
        // position 5 on a 5-item list, or -1, both give null.
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(getIndex(position));
        }
        return null;
    }

    /**
     * A null list leaves the items untouched. An empty list clears them, because clear runs before
     * addAll ignores the empty input.
     */
    final public void resetItem(List<D> datas) {
        if (datas != null) {
            clear();
            addAll(datas);
        }
    }

    final public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public static abstract class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending.
            // With the default getIndex, getItem then returns null for it.
            return onLongClick(viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }

        public abstract boolean onLongClick(int position, long itemId);
    }

    public static abstract class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
            onClick(viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }

        public abstract void onClick(int position, long itemId);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, long itemId);
    }

    // Maps an adapter position to an index in mItems; subclasses may shift it.
    protected int getIndex(int position) {
        return position;
    }
}
