/*
 * Reads all offers from an asset at creation, then shows them eight at a time in a ListView
 * through wrappers, with a load-more row at the end while offers remain. Binding that row
 * broadcasts an intent carrying the current count. The activity's receiver checks that count and
 * appends the next page. The activity also serves as the app's SelectedOfferProvider, keeping the
 * tapped offer so rows can draw it as selected.
 */
package com.galvenor.appgratis.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galvenor.appgratis.AppGratis;
import com.galvenor.appgratis.AppGratisBroadcastManager;
import com.galvenor.appgratis.SelectedOfferProvider;
import com.galvenor.appgratis.core.Logger;
import com.galvenor.appgratis.core.wrapper.ModelWrapper;
import com.galvenor.appgratis.core.wrapper.ViewHolder;
import com.galvenor.appgratis.model.Offer;
import com.galvenor.appgratis.wrapper.LoadMoreWrapper;
import com.galvenor.appgratis.wrapper.OfferWrapper;
import com.galvenor.appgratisv3.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The offer list, a page at a time, under the network bar.
 */
public class MainActivity extends Activity implements SelectedOfferProvider {

    /**
     * Offers shown by each page.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Broadcast by the load-more row, with the number of offers shown in "from".
     */
    private static final String ACTION_LOAD_MORE = "offers.load.more";

    /**
     * Every offer read from the asset, in file order; rows only hold the first shownOffers of
     * them.
     */
    private final List<Offer> offers = new ArrayList<>();

    /**
     * The shown offers, then the load-more row while offers remain.
     */
    private final List<ModelWrapper<?>> rows = new ArrayList<>();

    /**
     * The index in offers of the first offer not yet shown, which is also the position of the
     * load-more row in rows.
     */
    private int shownOffers = 0;

    /**
     * Compared by identity in isSelected; null until the first tap, so no row is selected before
     * it.
     */
    private Offer selectedOffer;

    private final BaseAdapter adapter = new RowAdapter();

    private final BroadcastReceiver loadMoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A row bound twice asks twice: only the first asks for the next page.
            if (intent.getIntExtra("from", -1) == shownOffers) {
                // Stale requests carry an older count. With nine offers, a second from=8 arrives
                // when shownOffers is already 9 and is dropped.
                showNextPage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AppGratis.setSelectedOfferProvider(this);
        // Registered before the first page is built, since binding that page's load-more row sends
        // the request.
        AppGratisBroadcastManager.getInstance(this).registerReceiver(loadMoreReceiver, new IntentFilter(ACTION_LOAD_MORE));

        readOffers();
        showNextPage();

        ListView list = findViewById(R.id.offerList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only the offer rows are enabled.
            selectedOffer = (Offer) rows.get(position).model;
            // Rebinding every visible row lets each one redraw its selection state from
            // isSelected.
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onDestroy() {
        AppGratisBroadcastManager.getInstance(this).unregisterReceiver(loadMoreReceiver);
        // After this the app's provider is null, so anything asking it must allow for there being
        // no activity.
        AppGratis.setSelectedOfferProvider(null);
        super.onDestroy();
    }

    @Override
    public boolean isSelected(Offer offer) {
        return offer == selectedOffer;
    }

    /**
     * Reads the offers.json asset, an array of offers.
     */
    private void readOffers() {
        try (InputStream in = getAssets().open("offers.json")) {
            // The \\A delimiter makes the scanner return the whole stream as one token.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Offer offer = new Offer();
                // title, date and discount are required: getString throws when one is missing,
                // which stops reading at that offer while the ones before it stay in the list. url
                // defaults to an empty string and active to false.
                offer.title = json.getString("title");
                offer.date = json.getString("date");
                offer.discount = json.getString("discount");
                offer.url = json.optString("url");
                offer.active = json.optBoolean("active");
                offers.add(offer);
            }
        } catch (Exception e) {
            Logger.error("Cannot read the offers.", e);
        }
    }

    private void showNextPage() {
        // The load-more row, if any, is replaced by the next page.
        if (rows.size() > shownOffers) {
            rows.remove(shownOffers);
        }
        // With nine offers, the first call shows rows 0 to 7 and adds the load-more row with from
        // 8. The second call removes that row, adds the ninth offer and adds no new load-more row,
        // leaving nine rows.
        int end = Math.min(shownOffers + PAGE_SIZE, offers.size());
        for (Offer offer : offers.subList(shownOffers, end)) {
            rows.add(new OfferWrapper(offer));
        }
        shownOffers = end;
        if (end < offers.size()) {
            rows.add(new LoadMoreWrapper(new Intent(ACTION_LOAD_MORE).putExtra("from", end)));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws each row with its wrapper; the view's tag keeps the row's holder.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public ModelWrapper<?> getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Offer rows and the load-more row, so every getType must return 0 or 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getType();
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position).isEnabled();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View view, ViewGroup parent) {
            ModelWrapper wrapper = rows.get(position);
            if (view == null) {
                // A recycled view always has this row's type, so its tagged holder matches the
                // wrapper and is reused.
                view = wrapper.createView(MainActivity.this, parent);
                view.setTag(wrapper.createViewHolder(view));
            }
            ((ViewHolder) view.getTag()).update(wrapper.model);
            return view;
        }
    }
}
