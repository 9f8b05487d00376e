package com.gf.sdk.client.browser.utils;

import com.gf.sdk.client.browser.HWYBrowser;

import java.util.HashMap;
import java.util.Map;

/**
 * The browser's texts, keyed by message id and language suffix (e.g. "hwy_browser_error_EN").
 */
public class LanguageUtils {
    public static Map<String, String> languageAll = new HashMap<>();

    /** The text of the key in the browser's current language */
    public static String getContent(String key) {
        return languageAll.get(key + "_" + HWYBrowser.defaultLanguage.name());
    }
}
