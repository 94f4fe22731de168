/*
 * Wraps a java.util.Locale so the app passes one type around; toJavaLocale returns the wrapped
 * object.
 */
package com.galvenor.appgratis.core.locale;

import java.util.Locale;

/**
 * A locale used by the app.
 */
public class AppLocale {

    private final Locale locale;

    public AppLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale toJavaLocale() {
        return locale;
    }
}
