/*
 * Holds a row view and rebinds it through update each time the adapter shows a model in it.
 */
package com.galvenor.appgratis.core.wrapper;

import android.view.View;

/**
 * Binds a model to a row view.
 */
public abstract class ViewHolder<T> {

    protected final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    public abstract void update(T model);
}
