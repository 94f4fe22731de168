/*
 * Pairs a row's model with the way to build its view and holder. The list adapter asks the wrapper
 * for the row's view type, enabled state, view and holder.
 */
package com.galvenor.appgratis.core.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row: its model, and how to draw it.
 */
public abstract class ModelWrapper<T> {

    public final T model;

    public ModelWrapper(T model) {
        this.model = model;
    }

    /**
     * Rows of one type share their views.
     */
    public abstract int getType();

    /**
     * Rows can be clicked by default; a subclass returns false for a row the list must not treat
     * as an item.
     */
    public boolean isEnabled() {
        return true;
    }

    public abstract View createView(Activity activity, ViewGroup parent);

    public abstract ViewHolder<T> createViewHolder(View view);
}
