/*
 * Robolectric tests that start the main activity, idle the main looper and drive the offer list,
 * the network bar web view and console events. They check rows, backgrounds, started activities
 * and log output. Connectivity is faked by setting the shadow ConnectivityManager's active network
 * and, where the change must be seen, by sending the system connectivity broadcast. Each test gets
 * a freshly set-up activity from launch.
 */
package com.galvenor.appgratis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.ListView;
import android.widget.TextView;

import com.galvenor.appgratis.core.Logger;
import com.galvenor.appgratis.core.webview.ModelWebView;
import com.galvenor.appgratis.core.wrapper.ModelWrapper;
import com.galvenor.appgratis.model.Offer;
import com.galvenor.appgratis.ui.MainActivity;
import com.galvenor.appgratis.wrapper.LoadMoreWrapper;
import com.galvenor.appgratis.wrapper.OfferViewHolder;
import com.galvenor.appgratisv3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppGratisTest {

    /**
     * The URL the bar is expected to have loaded once it shows the offline model.
     */
    private static final String MODEL = "file:///android_asset/models/network-1.0.html";

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> controller;

    private ListView list;

    private ModelWebView bar;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets posted work and broadcasts queued during setup run before the views are looked up.
        idle();
        list = controller.get().findViewById(R.id.offerList);
        // The bar is the root view of the offlineFragment fragment, a ModelWebView.
        bar = (ModelWebView) controller.get().getFragmentManager().findFragmentById(R.id.offlineFragment).getView();
    }

    private void idle() {
        // Also advances the looper clock by one second, so delayed tasks due within that second
        // run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ModelWrapper<?> row(int position) {
        return (ModelWrapper<?>) list.getAdapter().getItem(position);
    }

    private View bind(int position) {
        // Binds with no view to recycle, so the wrapper builds a fresh view and holder; for the
        // load-more row this also sends its request.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void setOnline(boolean online) {
        // An active, connected Wi-Fi network; offline is modelled as no active network, which
        // isConnected reads as false.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? network : null);
    }

    private void changeConnection(boolean online) {
        setOnline(online);
        // The system broadcast reaches Reachability, which rebroadcasts the status inside the app,
        // and idling delivers both broadcasts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private boolean console(String message) {
        WebChromeClient client = shadowOf(bar).getWebChromeClient();
        // Feeds a message straight to the bar's WebChromeClient and returns whether it was
        // consumed as an event.
        return client.onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
    }

    @Test
    public void showsAPageOfOffersThenALoadMoreRow() {
        // Eight offers plus the load-more row.
        assertEquals(9, list.getAdapter().getCount());
        assertTrue(row(8) instanceof LoadMoreWrapper);
        assertFalse(list.getAdapter().isEnabled(8));
        assertEquals("Pocket Notes", text(list.getChildAt(0), android.R.id.text1));
    }

    @Test
    public void loadMoreRowAppendsTheNextPage() {
        bind(8);
        idle();
        // The asset holds nine offers, so the load-more row at position 8 is replaced by the ninth
        // offer and none follows; the count stays at nine.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Sky Guide", ((Offer) row(8).model).title);
    }

    @Test
    @Config(qualifiers = "fr")
    public void rowShowsTheOfferAndItsState() {
        // The qualifier switches resources to French, so the date text is localized.
        View view = bind(3);
        assertEquals("Trail Maps", text(view, android.R.id.text1));
        assertEquals("Dimanche 13 décembre", text(view, android.R.id.text2));
        assertEquals("Free", text(view, R.id.downloadListButton));
        assertTrue(view.findViewById(R.id.downloadListButton).isEnabled());
        assertEquals(R.drawable.list_button_expired, background(view.findViewById(R.id.downloadListButton)));
        assertEquals(R.drawable.list_button_active, background(bind(0).findViewById(R.id.downloadListButton)));

        // No broadcast is sent here: rebinding alone picks up the offline state and disables the
        // button.
        setOnline(false);
        View button = bind(0).findViewById(R.id.downloadListButton);
        assertFalse(button.isEnabled());
        assertEquals(R.drawable.list_button_inactive, background(button));
    }

    @Test
    public void datesShowAsTodayYesterdayOrTheDate() {
        OfferViewHolder holder = (OfferViewHolder) bind(0).getTag();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("Today", holder.stringToLocalizedDate(format.format(new Date())));
        assertEquals("Yesterday", holder.stringToLocalizedDate(format.format(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))));
        assertEquals("Sunday 13 December", holder.stringToLocalizedDate("2026-12-13"));
        // Text that is not a date comes back unchanged.
        assertEquals("next week", holder.stringToLocalizedDate("next week"));
    }

    @Test
    public void tappingAnOfferSelectsIt() {
        // Position 1 is an offer row; the click selects it and rebinds the list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(AppGratis.getSelectedOfferProvider().isSelected((Offer) row(1).model));
        assertEquals(R.drawable.list_row_selected, background(list.getChildAt(1)));
        assertEquals(R.drawable.list_row, background(list.getChildAt(0)));
    }

    @Test
    public void downloadButtonOpensTheStorePage() {
        list.getChildAt(0).findViewById(R.id.downloadListButton).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.pocket", started.getDataString());
    }

    @Test
    public void downloadWithoutTheProtocolOrAUrlIsOnlyLogged() {
        Offer offer = (Offer) row(0).model;
        View button = list.getChildAt(0).findViewById(R.id.downloadListButton);
        // Two clicks, first with a url lacking the expected prefix and then with none. Neither
        // starts an activity, and each writes one log line.
        offer.url = "market://details?id=com.example.pocket";
        button.performClick();
        offer.url = "";
        button.performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ShadowLog.getLogsForTag(Logger.TAG).size());
    }

    @Test
    public void barSlidesInOfflineAndOutOnline() {
        changeConnection(true);
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(bar.getAnimation());

        // Frames wait for the clock, so the slide in is seen while it runs.
        ShadowChoreographer.setPaused(true);
        changeConnection(false);
        // A gone view never draws, so the bar must be shown while its slide in runs.
        assertNotNull(bar.getAnimation());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Unpausing and idling lets the slide finish; the bar stays shown and holds the offline
        // model.
        ShadowChoreographer.setPaused(false);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(MODEL, shadowOf(bar).getLastLoadedUrl());

        changeConnection(true);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void resumeFollowsReachabilityWithoutAnimation() {
        controller.pause();
        // Offline is set without a broadcast, so only the check made on resume can show the bar.
        setOnline(false);
        controller.resume();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNull(bar.getAnimation());
    }

    @Test
    public void newPackageReloadsTheModelOnTheNextChange() {
        changeConnection(false);
        bar.loadUrl("about:blank");
        // A second offline change keeps the blank page, so the model is not reloaded while the bar
        // is up.
        changeConnection(false);
        assertEquals("about:blank", shadowOf(bar).getLastLoadedUrl());

        // After the new-package broadcast, the next change reloads the model.
        AppGratisBroadcastManager.getInstance(app).sendBroadcast(new Intent("package.downloaded.new"));
        changeConnection(false);
        assertEquals(MODEL, shadowOf(bar).getLastLoadedUrl());
    }

    @Test
    public void modelEventRunsItsCallbackAndIsResolved() {
        // %3F decodes to ?, so the store intent gets the full url, while done names the callback.
        assertTrue(console("appgratis://download?url=market://details%3Fid=com.example.app&callback=done"));
        assertEquals("done();", shadowOf(bar).getLastEvaluatedJavascript());
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void readyAndForeignMessagesAreNoEvents() {
        // ready goes to onModelReady and, as the null last script below shows, its callback is not
        // run.
        assertTrue(console("appgratis://ready?callback=done"));
        // Without the prefix, the message is not consumed and no event runs.
        assertFalse(console("download?url=x&callback=done"));
        assertNull(shadowOf(bar).getLastEvaluatedJavascript());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
