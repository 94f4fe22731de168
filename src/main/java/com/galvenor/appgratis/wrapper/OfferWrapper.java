/*
 * Wraps an Offer as a list row of type 0, inflating the offer item layout and binding it through
 * OfferViewHolder, which fills in the title, the date and the discount button.
 */
package com.galvenor.appgratis.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galvenor.appgratis.core.wrapper.ModelWrapper;
import com.galvenor.appgratis.core.wrapper.ViewHolder;
import com.galvenor.appgratis.model.Offer;
import com.galvenor.appgratisv3.R;

public class OfferWrapper extends ModelWrapper<Offer> {
    /**
     * Create a new OfferWrapper with a specific offer.
     * @param model The model to store
     */
    public OfferWrapper(Offer model){
        super(model);
    }

	@Override
	public int getType()
	{
		return 0;
	}

	@Override
	public View createView(Activity activity, ViewGroup parent) {
		return activity.getLayoutInflater().inflate(R.layout.offer_list_item, parent, false);
	}

	/**
	 * Each inflated view gets its own OfferViewHolder, which looks up its text and button views
	 * once, in its constructor.
	 */
	@Override
	public ViewHolder<Offer> createViewHolder(View view) {
		return new OfferViewHolder(view);
	}
}
