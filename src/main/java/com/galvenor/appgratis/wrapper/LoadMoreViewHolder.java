/*
 * Binding the load-more row sends its stored intent through the app broadcast manager. Every bind,
 * repeated ones included, asks for the next page, and the receiver ignores the repeats.
 */
package com.galvenor.appgratis.wrapper;

import android.content.Intent;
import android.view.View;

import com.galvenor.appgratis.AppGratisBroadcastManager;
import com.galvenor.appgratis.core.wrapper.ViewHolder;

/**
 * Showing the load-more row broadcasts its intent, so the next offers are loaded.
 */
public class LoadMoreViewHolder extends ViewHolder<Intent> {

	public LoadMoreViewHolder(View view) {
		super(view);
	}

	@Override
	public void update(Intent intent) {
		AppGratisBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
	}
}
