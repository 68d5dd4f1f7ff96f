/*
 * Decorates another RecyclerView adapter. View creation, binding, counts, view types and ids all
 * go to the wrapped adapter, and this class adds a one-time entry animation in onBindViewHolder.
 * mLastPosition records the highest position animated so far, so only positions beyond it animate,
 * and scrolling back over bound items plays nothing. An observer on the wrapped adapter relays
 * each change notice to this adapter's own observers, which is how the RecyclerView learns of data
 * changes when it holds only this wrapper. Subclasses supply the per-item animators through
 * getAnimators.
 */
package com.obtavio.basic.tools.recycleview.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and animates each item the first time it is shown, with the subclass's
 * animators and a fade in. Changes of the wrapped adapter are passed on.
 */
public abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final long DURATION = 300;
    private final RecyclerView.Adapter<T> mAdapter;
    /**
     * Highest adapter position that has already animated; -1 lets position 0 animate on its first
     * bind.
     */
    private int mLastPosition = -1;

    public AnimatorAdapter(@NonNull final RecyclerView.Adapter<T> adapter, final RecyclerView recyclerView) {
        mAdapter = adapter;
        // Mirrors the wrapped adapter's stable-id setting. It is done in the constructor because
        // RecyclerView.Adapter refuses the change once observers are registered.
        setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Clamps the mark after a full reload: with 20 items animated (mark 19) and the
                // list shrunk to 5, the mark drops to 4, so positions 5 and up animate again when
                // they come back.
                mLastPosition = Math.min(mLastPosition, mAdapter.getItemCount() - 1);
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @NonNull
    public abstract Animator[] getAnimators(@NonNull View view);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        if (position > mLastPosition) {
            mLastPosition = position;
            AnimatorSet set = new AnimatorSet();
            // The subclass animators and the alpha fade from 0 to 1 all run together and share the
            // 300 ms duration set below.
            set.playTogether(AnimatorUtil.concatAnimators(getAnimators(holder.itemView),
                    ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f)));
            set.setDuration(DURATION);
            set.start();
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }
}
