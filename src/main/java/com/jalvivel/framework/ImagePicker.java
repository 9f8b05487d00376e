package com.jalvivel.framework;

/**
 * The image picker of the maker's pages; its texts follow the game's language.
 */
public class ImagePicker {
    private static String language = "";

    public static void setLanguage(String language) {
        ImagePicker.language = language == null ? "" : language;
    }
}
