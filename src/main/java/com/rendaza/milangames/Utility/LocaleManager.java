/*
 * Answers the first, highest-priority locale in the resources' configuration.
 */
package com.rendaza.milangames.Utility;

import android.content.res.Resources;

import java.util.Locale;

public class LocaleManager {
    public static Locale getLocale(Resources res) {
        return res.getConfiguration().getLocales().get(0);
    }
}
