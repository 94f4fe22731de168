/*
 * Parses an event string once into a name and decoded parameters. The raw text is kept, so
 * toIntent and the Intent constructor carry it across a broadcast and parse it again unchanged.
 */
package com.galvenor.appgratis.core.webview;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * An event written as "name?key=value&key2=value2", the values url-encoded.
 */
public class ModelWebviewEvent {

    /**
     * Action of the intents made by toIntent.
     */
    public static final String ACTION = "model.webview.event";

    private final String event;

    private final String name;

    private final Map<String, String> parameters = new HashMap<>();

    public ModelWebviewEvent(String event) {
        this.event = event;

        int query = event.indexOf('?');
        // With no ? in the text, the whole text is the name and there are no parameters.
        name = query < 0 ? event : event.substring(0, query);

        if (query >= 0) {
            // Pairs are split before decoding, so an encoded & inside a value stays part of it; a
            // repeated key keeps its last value.
            for (String pair : event.substring(query + 1).split("&")) {
                int equals = pair.indexOf('=');
                // Pairs with no = or with an empty key are skipped. Only the value is decoded, so
                // url=a%3Fb gives url a?b.
                if (equals > 0) {
                    parameters.put(pair.substring(0, equals), Uri.decode(pair.substring(equals + 1)));
                }
            }
        }
    }

    /**
     * The event that toIntent put in the intent.
     */
    public ModelWebviewEvent(Intent intent) {
        this(intent.getStringExtra("event"));
    }

    public String getName() {
        return name;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public Intent toIntent() {
        return new Intent(ACTION).putExtra("event", event);
    }
}
