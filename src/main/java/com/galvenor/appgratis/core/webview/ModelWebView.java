/*
 * A JavaScript-enabled WebView that loads an html model from the assets and turns the model's
 * console output into calls on one listener. A finished page load becomes onModelLoaded. Console
 * lines carrying the configured prefix are parsed into events and dispatched by name, while other
 * lines fall through to the default handling. The host sets the listener, loads a model, answers
 * events with sendChainCallback and calls clearContext at the end.
 */
package com.galvenor.appgratis.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvenor.appgratis.core.parameters.Parameters;

import java.io.IOException;

/**
 * WebView showing a model, an html page of the models/ asset folder. Console messages that start
 * with the "webview.console.protocol" parameter are the model's events.
 */
public class ModelWebView extends WebView {

    private ModelWebViewListener listener;

    public ModelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onModelLoaded();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // The prefix is read on every message, so it always follows the loaded parameters.
                String protocol = Parameters.getInstance(getContext()).get("webview.console.protocol");
                if (listener == null || !message.message().startsWith(protocol)) {
                    // Returning false leaves non-event messages, and every message while no
                    // listener is set, to the default console handling.
                    return false;
                }

                // The prefix is cut off first, so a message of the prefix followed by
                // close?callback=done gives an event named close with the parameter callback set
                // to done.
                ModelWebviewEvent event = new ModelWebviewEvent(message.message().substring(protocol.length()));
                switch (event.getName()) {
                    case "ready":
                        listener.onModelReady();
                        break;
                    case "close":
                        listener.onModelClose();
                        break;
                    case "quit":
                        listener.onModelQuit();
                        break;
                    default:
                        listener.onEvent(event);
                }
                // True marks the message as consumed.
                return true;
            }
        });
    }

    public void setEventListener(ModelWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads models/[modelID].html; throws when the app has no such model.
     */
    public void loadModel(String modelID) throws IOException {
        String path = "models/" + modelID + ".html";
        // Opening the asset throws when it is missing, so a bad id fails here with an IOException
        // instead of loading an error page; the stream is closed at once.
        getContext().getAssets().open(path).close();
        loadUrl("file:///android_asset/" + path);
    }

    /**
     * Calls the JavaScript function named by the event's "callback" parameter, if any.
     */
    public void sendChainCallback(ModelWebviewEvent event) {
        String callback = event.getParameter("callback");
        if (callback != null) {
            // A callback of done evaluates done(); and the result is discarded.
            evaluateJavascript(callback + "();", null);
        }
    }

    public void setFocus(boolean focus) {
        if (focus) {
            requestFocus();
        } else {
            clearFocus();
        }
    }

    /**
     * Frees the webview; it is not used afterwards.
     */
    public void clearContext() {
        // The listener is dropped before destroy, so no listener call follows.
        setEventListener(null);
        destroy();
    }
}
