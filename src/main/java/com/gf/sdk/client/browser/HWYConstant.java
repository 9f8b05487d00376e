package com.gf.sdk.client.browser;

/**
 * The browser's screen orientations and languages.
 */
public class HWYConstant {

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    /** Each language's code as the game sends it; LanguageUtils keys end with the constant name */
    public enum language {
        CN("cn"), TW("tw"), EN("en"), JP("jp"), KR("kr");

        private final String value;

        language(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
