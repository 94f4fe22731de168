/*
 * Creates the process-wide services when the application starts and keeps them in static fields,
 * so any component can use them once onCreate has run. It also holds the current
 * SelectedOfferProvider, which the main activity sets while it lives. Model events that arrive as
 * broadcasts are routed to the shared resolver.
 */
package com.galvenor.appgratis;

import android.app.Application;
import android.content.IntentFilter;

import com.galvenor.appgratis.core.parameters.Parameters;
import com.galvenor.appgratis.core.reachability.Reachability;
import com.galvenor.appgratis.core.translation.Translation;
import com.galvenor.appgratis.core.webview.ModelWebviewEvent;

/**
 * The application: holds the shared parameters, reachability and translation.
 */
public class AppGratis extends Application {

    public static Parameters parameters;

    public static Reachability reachability;

    public static Translation translation;

    /**
     * Tells the offer rows which offer is selected.
     */
    private static SelectedOfferProvider selectedOfferProvider;

    @Override
    public void onCreate() {
        super.onCreate();

        // Parameters comes first, and later Parameters.getInstance calls, such as the web view's
        // console handling, get this same instance.
        parameters = Parameters.getInstance(this);
        translation = new Translation(this);
        reachability = new Reachability(this);

        // Events broadcast by the offer rows are resolved like the model ones.
        AppGratisBroadcastManager.getInstance(this).registerReceiver(AppGratisModelEventResolver.getInstance(), new IntentFilter(ModelWebviewEvent.ACTION));
    }

    /**
     * Null until the main activity is created, and null again after it is destroyed.
     */
    public static SelectedOfferProvider getSelectedOfferProvider() {
        return selectedOfferProvider;
    }

    public static void setSelectedOfferProvider(SelectedOfferProvider provider) {
        selectedOfferProvider = provider;
    }
}
