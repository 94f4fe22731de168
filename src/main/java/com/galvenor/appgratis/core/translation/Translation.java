/*
 * Looks up a string resource by its name at run time. A name with no resource gives identifier 0,
 * and getString then throws Resources.NotFoundException.
 */
package com.galvenor.appgratis.core.translation;

import android.content.Context;

/**
 * The app's texts, by the name of their string resource.
 */
public class Translation {

    private final Context context;

    public Translation(Context context) {
        this.context = context;
    }

    public String forKey(String key) {
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}
