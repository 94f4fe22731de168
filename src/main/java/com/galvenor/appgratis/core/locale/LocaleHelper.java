/*
 * Returns the first, highest-priority locale of the context's current resource configuration,
 * wrapped as an AppLocale.
 */
package com.galvenor.appgratis.core.locale;

import android.content.Context;

public class LocaleHelper {

    /**
     * The locale the app's resources are shown in.
     */
    public static AppLocale getUsedLocale(Context context) {
        return new AppLocale(context.getResources().getConfiguration().getLocales().get(0));
    }
}
