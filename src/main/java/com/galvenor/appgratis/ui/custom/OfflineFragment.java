package com.galvenor.appgratis.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galvenor.appgratis.AppGratis;
import com.galvenor.appgratis.AppGratisModelEventResolver;
import com.galvenor.appgratis.core.Logger;
import com.galvenor.appgratis.core.webview.ModelWebView;
import com.galvenor.appgratis.core.webview.ModelWebViewListener;
import com.galvenor.appgratis.core.webview.ModelWebviewEvent;
import com.galvenor.appgratis.fragment.AppGratisFragment;
import com.galvenor.appgratisv3.R;

import java.io.IOException;

/**
 * Full-screen network bar backed by a web model, shown while the device is offline and hidden
 * again once connectivity returns. It reacts to connection and package broadcasts.
 */
public class OfflineFragment extends AppGratisFragment implements ModelWebViewListener {

    /**
     * The layout view reference.
     */
    private View layoutView;

    /**
     * The webView reference.
     */
    private ModelWebView webview;

    /**
     * Define if the fragment is running (On resume but not paused)
     */
    private boolean running = false;

    /**
     * Flag to force the webview reload.
     */
    private boolean webviewForceReload = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the layout
        layoutView = inflater.inflate(R.layout.offline_view_fragment, container, false);

        // Acquire references
        webview = layoutView.findViewById(R.id.webView);
        // This fragment receives the model events so that onEvent can answer the JavaScript
        // callbacks through the same webview.
        webview.setEventListener(this);

        // Force the webview to be reloaded.
        webviewForceReload = true;

        // return the main layout definition
        return layoutView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Indicate that we're not running anymore.
        running = false;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Indicate that we're running.
        running = true;

        // Broadcasts are ignored while paused, so the bar is resynchronised here without animation
        // in case connectivity changed meanwhile.
        this.updateVisibility(AppGratis.reachability.isConnected(), false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        try {
            // Clear the webview resources when necessary
            if (!isValid() && webview != null) {
                webview.clearContext();
                webview = null;
            }
        } finally {
            // In finally so the lifecycle call still reaches the superclass if clearing the
            // webview throws.
            super.onStop();
        }
    }

    @Override
    public void onModelLoaded() {
        // Nothing to do
    }

    @Override
    public void onModelReady() {
        // Nothing to do
    }

    @Override
    public void onModelClose() {
        // Nothing to do
    }

    @Override
    public void onModelQuit() {
        // Nothing to do
    }

    @Override
    public void onEvent(ModelWebviewEvent event) {
        // Call the chain callback, so every javascript call will be resolved.
        // The protocol may be different but all the params and callbacks are here.
        webview.sendChainCallback(event);

        // Resolve the event.
        AppGratisModelEventResolver.getInstance().resolve(event, webview);
    }


    @Override
    protected IntentFilter getIntentFilter() {
        // declare when to receive broadcasted messages
        // we're interested in new package downloads and connection changes
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones compared in onReceive, or the broadcast is
        // delivered but ignored.
        filter.addAction("reachability.connection.status.changed");
        filter.addAction("package.downloaded.new");
        return filter;
    }

    /**
     * A missing "hasInternet" extra counts as connected, which hides the bar. The model is loaded
     * lazily on the first connection broadcast received while running, and again after a new
     * package download sets the reload flag. A download only sets the flag, even while paused.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        // Reachability action
        if ("reachability.connection.status.changed".equals(intent.getAction())) {
            // Get the connection status
            boolean internetState = intent.getBooleanExtra("hasInternet", true);

            // If the app is running, update the visibility with animation.
            if (running) {
                // Not FPS friendly, but the layout is static and don't contains any dynamic elements, such as list views. Allowed on this case.
                if (webviewForceReload)
                {
                    // The model is loaded before the visibility change so the bar already has
                    // content when it slides in.
                    loadWebview();

                    // Only reload when necessary.
                    webviewForceReload = false;
                }

                // Update the visibility
                updateVisibility(internetState, true);
            }
        }
        // Assets action
        else if ("package.downloaded.new".equals(intent.getAction())) {
            // If a new package is downloaded and need to be used, reload the webview.
            webviewForceReload = true;
        }
    }

    /**
     * The model id comes from parameters, defaulting to "network-1.0". A load failure is only
     * logged and the webview keeps whatever it showed before.
     */
    private void loadWebview() {
        // Construct the model file name.
        String modelID = AppGratis.parameters.get("network.bar.modelid", "network-1.0");

        // Load the webview.
        try {
            webview.loadModel(modelID);
        } catch(IOException e) {
            Logger.error("Unable to load the model : " + modelID, e);
        }
    }

    /**
     * Acts only when a change is needed: offline with the bar not visible shows it, and online
     * with the bar visible hides it. Any other combination returns without touching focus or
     * visibility. "network.bar.allow" counts as enabled only when it equals "true" ignoring case.
     */
    private void updateVisibility(boolean hasInternet, boolean animated) {
        // Is the network bar must be shown
        boolean activated = Boolean.parseBoolean(AppGratis.parameters.get("network.bar.allow", "true"));

        // If the bar is allowed and on the good conditions (If the internet is connected we want to hide the bar, but if the bar is already shown don't change anything, and viceversa)
        if (activated && (!hasInternet || layoutView.getVisibility() == View.VISIBLE) && (hasInternet || layoutView.getVisibility() != View.VISIBLE)) {
            // Visible attribute of the layout.
            int visibility = View.VISIBLE;

            // Calculate the visibility changes.
            if (hasInternet) {
                // Conenction is up, we want to hide the bar but we don't know the visibility yet.
                visibility = View.GONE;

                // Remove the focus to the webview.
                webview.setFocus(false);
            }
            else {
                // We want to show the bar, the visibility is visible but we can't show it yet by assign a variable (because maybe we want to use an animation)
                // Just store the visibility for later use.
                visibility = View.VISIBLE;

                // Focus the webview on it where pressed.
                webview.setFocus(true);
            }

            // Is we want to use an animation to show/hide the network bar
            if (animated) {
                // Animate the slide
                float size = layoutView.getHeight();

                // The slide distance is the bar's own height, so sliding in starts exactly one bar
                // height above the final position.
                Animation animation;

                // Slide in
                if (layoutView.getVisibility() != View.VISIBLE) {
                    animation = new TranslateAnimation(0, 0, -size, 0);

                    // A gone view is never drawn, so its animation would never run nor end: show it first.
                    layoutView.setVisibility(View.VISIBLE);
                }
                // Slide out
                else {
                    animation = new TranslateAnimation(0, 0, 0, -size);
                }

                // Set the duration of the animation.
                long duration = Long.parseLong(AppGratis.parameters.get("network.bar.duration", "500"));
                // The duration is in milliseconds and defaults to 500. A non-numeric parameter
                // makes Long.parseLong throw out of this method.
                animation.setDuration(duration);

                // Show or hide the banner at the end of the animation
                final int finalVisibility = visibility;
                // Visibility is applied again when the slide ends, so a bar sliding out stays drawn
                // until it has left the screen.
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Not used
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Not used
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Show or hide the banner at the end of the animation
                        layoutView.setVisibility(finalVisibility);
                    }
                });

                // Start the animation.
                layoutView.startAnimation(animation);
            }
            // If we don't want to use animation, just change the params and that's all folks.
            else {
                // Show the bar.
                layoutView.setVisibility(visibility);
            }
        }
    }
}
