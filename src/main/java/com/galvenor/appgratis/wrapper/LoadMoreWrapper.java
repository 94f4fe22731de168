/*
 * Wraps an Intent as a list row that inflates the load-more layout and hands binding to
 * LoadMoreViewHolder; its type number 1 sets it apart from offer rows.
 */
package com.galvenor.appgratis.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvenor.appgratis.core.wrapper.ModelWrapper;
import com.galvenor.appgratis.core.wrapper.ViewHolder;
import com.galvenor.appgratisv3.R;

public class LoadMoreWrapper extends ModelWrapper<Intent> {
	/**
	 * Create a new LoadMoreWrapper with a specific intent.
	 * @param intent The intent to store
	 */
	public LoadMoreWrapper(Intent intent){
		super(intent);
	}

	@Override
	public int getType()
	{
		// Type 1 differs from the 0 returned by OfferWrapper, so the two row kinds stay
		// distinguishable.
		return 1;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public View createView(Activity activity, ViewGroup parent) {
		return activity.getLayoutInflater().inflate(R.layout.offer_list_load_more, parent, false);
	}

	@Override
	public ViewHolder<Intent> createViewHolder(View view) {
		return new LoadMoreViewHolder(view);
	}
}
