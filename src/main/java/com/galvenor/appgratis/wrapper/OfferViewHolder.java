package com.galvenor.appgratis.wrapper;

import android.graphics.Color;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvenor.appgratis.AppGratis;
import com.galvenor.appgratis.AppGratisBroadcastManager;
import com.galvenor.appgratis.core.Logger;
import com.galvenor.appgratis.core.StringHelper;
import com.galvenor.appgratis.core.locale.LocaleHelper;
import com.galvenor.appgratis.core.parameters.Parameters;
import com.galvenor.appgratis.core.webview.ModelWebviewEvent;
import com.galvenor.appgratis.core.wrapper.ViewHolder;
import com.galvenor.appgratis.model.Offer;
import com.galvenor.appgratisv3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binds one Offer to a list row. Styling depends on selection, connectivity and whether the offer
 * is active.
 */
public class OfferViewHolder extends ViewHolder<Offer> {
	// Constants
	/**
	 * The default date format if the parameters don't have one.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	// Layout components
	private TextView appNameText;
	private TextView dateText;
	private Button downloadListButton;

	/**
	 * text1 holds the offer title and text2 the date label.
	 */
	public OfferViewHolder(View view) {
		super(view);

		// Get the layout objects
		appNameText = view.findViewById(android.R.id.text1);
		dateText = view.findViewById(android.R.id.text2);
		downloadListButton = view.findViewById(R.id.downloadListButton);
	}

	@Override
	public void update(final Offer offer) {
		boolean internetAvailable = AppGratis.reachability.isConnected();
		boolean isSelected;

		// With no selected-offer provider, no row is drawn as selected.
		if (AppGratis.getSelectedOfferProvider() != null && AppGratis.getSelectedOfferProvider().isSelected(offer)) {
			isSelected = true;
		}
		else
		{
			isSelected = false;
		}

		// Background resource
		if (isSelected)
		{
			view.setBackgroundResource(R.drawable.list_row_selected);

			// Both branches set the same background, shadows and colours, so nothing carries over
			// when update runs again on the same row. A radius of 0 removes the shadow.
			dateText.setShadowLayer(1, 0, -2, Color.BLACK);
			appNameText.setShadowLayer(1, 0, -2, Color.BLACK);
			dateText.setTextColor(view.getContext().getResources().getColor(R.color.list_subtitle_selected));
			appNameText.setTextColor(view.getContext().getResources().getColor(R.color.list_title_selected));
		}
		else
		{
			view.setBackgroundResource(R.drawable.list_row);

			dateText.setShadowLayer(0, 0, 0, Color.BLACK);
			appNameText.setShadowLayer(0, 0, 0, Color.BLACK);
			dateText.setTextColor(view.getContext().getResources().getColor(R.color.list_subtitle));
			appNameText.setTextColor(view.getContext().getResources().getColor(R.color.list_title));
		}

		// if the offer is active, revamp buttons accordingly
		if (internetAvailable) {
			if (offer.active)
				downloadListButton.setShadowLayer(1, 1, 2, view.getContext().getResources().getColor(R.color.list_downloadbutton_shadow_active));
			else
				downloadListButton.setShadowLayer(1, 1, 2, view.getContext().getResources().getColor(R.color.list_downloadbutton_shadow_inactive));
		}
		else
			downloadListButton.setShadowLayer(1, 1, 2, view.getContext().getResources().getColor(R.color.list_downloadbutton_shadow_offline));

		// Fill object values
		appNameText.setText(Html.fromHtml(offer.title));

		// The raw date becomes "today", "yesterday" or a formatted date, with the first letter
		// capitalised.
		String dateString = stringToLocalizedDate(offer.date);
		dateString = StringHelper.capitalizeFirstLetter(dateString);
		dateText.setText(Html.fromHtml(dateString));

		// Have the button represent the current discount
		downloadListButton.setText(Html.fromHtml(offer.discount));

		// do not allow this when offline
		downloadListButton.setEnabled(internetAvailable);
		// adjust the button text padding
		downloadListButton.setPadding(0, -2, 0, 0);
		// if the offer is active, revamp buttons accordingly
		if (internetAvailable) {
			if (offer.active)
				downloadListButton.setBackgroundResource(R.drawable.list_button_active);
			else
				downloadListButton.setBackgroundResource(R.drawable.list_button_expired);
		}
		else
			downloadListButton.setBackgroundResource(R.drawable.list_button_inactive);

		// download button clicked
		downloadListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// manually generate a ModelWebviewEvent
				if(offer.url != null && offer.url.length() > 0)
				{
					// The url must start with the "webview.console.protocol" parameter. Only the
					// remainder becomes the event: with protocol "p:" and url "p:abc", the event
					// is built from "abc".
					String url = offer.url;

					// Get the URL protocol.
					String protocol = Parameters.getInstance(view.getContext()).get("webview.console.protocol");

					// Call the download event only if the url starts with the protocol.
					if(url.startsWith(protocol))
					{
						// Remove the protocol from the url.
						url = url.substring(protocol.length());

						// Generate the event intent and send it.
						ModelWebviewEvent event;

						// Any failure while building or broadcasting the event is logged, and the
						// click has no other effect.
						try {
							event = new ModelWebviewEvent(url);

							AppGratisBroadcastManager.getInstance(view.getContext()).sendBroadcast(event.toIntent());
						} catch (Exception e) {
							Logger.error("Cannot generate the download Intent with the given url: " + url, e);
						}
					}
					else
					{
						Logger.error("Cannot call download event without a wrong url protocol: " + url);
					}
				}
				else
				{
					Logger.error("Cannot call download event with an empty url.");
				}
			}
		});
	}

	/**
	 * The input must be written exactly in "list.date.format" (default yyyy-MM-dd). On any parse
	 * or format failure the input is returned unchanged.
	 */
	public String stringToLocalizedDate(String date) {
		try {
			// transform the date read to something readable
			String format = AppGratis.parameters.get("list.date.format", DATE_FORMAT);
			SimpleDateFormat lsdf = new SimpleDateFormat(format, Locale.getDefault());
			// Transform to date using actual format
			// Get the object's date
			Date d = lsdf.parse(date);

			// Get actual date for future handling
			Date today = new Date();
			// Transform to string for comparing, let's use the same format as the object
			String todayString = lsdf.format(today);

			// Strings are compared, not dates. An input that parses but is written differently
			// from the pattern's output never matches "today" or "yesterday" and falls through to
			// the full date.
			if (date.equals(todayString)) {
				// the actual date is equal to date gotten, show it as today
				return AppGratis.translation.forKey("offer_date_today");

			} else {
				// String date and actual date are not the same, so check whether
				// the date is yesterday by subtracting one day from today
				today.setTime(today.getTime()-DateUtils.DAY_IN_MILLIS);
				// Update string with yesterday's date
				todayString = lsdf.format(today);

				// "Yesterday" is today minus 86,400,000 ms (24 hours), formatted with the same
				// pattern.
				if (date.equals(todayString)) {
					// not today but yesterday
					return AppGratis.translation.forKey("offer_date_yesterday");

				} else {
					// not today nor yesterday, show the date gotten
					String showFormat = AppGratis.translation.forKey("offer_date_header_list");
					// The display pattern comes from translations, and its locale is the app's
					// chosen one rather than the device default used for parsing.
					SimpleDateFormat sdf = new SimpleDateFormat(showFormat, LocaleHelper.getUsedLocale(view.getContext()).toJavaLocale());
					return sdf.format(d);
				}
			}
			
		} catch(Exception e) {
			Logger.error("Cannot format date.", e);
		}
		
		return date;
	}
}
