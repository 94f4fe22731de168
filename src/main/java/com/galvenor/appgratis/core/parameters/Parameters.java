/*
 * Loads key-value settings from an asset into a Properties object once per process and serves them
 * by key. A failed read is logged and leaves the set empty. After that, every get returns null or
 * its default instead of failing.
 */
package com.galvenor.appgratis.core.parameters;

import android.content.Context;

import com.galvenor.appgratis.core.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from the parameters.properties asset.
 */
public class Parameters {

    private static Parameters instance;

    private final Properties properties = new Properties();

    private Parameters(Context context) {
        try (InputStream in = context.getAssets().open("parameters.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Logger.error("Cannot read the parameters.", e);
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored, because nothing else
     * assigns the instance.
     */
    public static synchronized Parameters getInstance(Context context) {
        if (instance == null) {
            instance = new Parameters(context);
        }
        return instance;
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    public String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
