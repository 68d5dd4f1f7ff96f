/*
 * Subclass of AnimatorAdapter that wraps the given adapter and RecyclerView and supplies an empty
 * animator array for every view.
 */
package com.obtavio.basic.tools.recycleview.anim;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public BaseAnimatorAdapter(@NonNull final RecyclerView.Adapter<T> adapter,
                               final RecyclerView recyclerView,
                               final float backgroundAlpha) {
        super(adapter, recyclerView);
    }

    public BaseAnimatorAdapter(final RecyclerView.Adapter<T> adapter, final RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    @NonNull
    public Animator[] getAnimators(@NonNull View view) {
        // A new empty array on each call, so no Animator is returned for any view.
        return new Animator[] {};
    }
}
