package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * The server domains that the maker's server configures at run time, over those of sdk.xml.
 */
public class BaseDomainUtility {
    private static final BaseDomainUtility instance = new BaseDomainUtility();

    public static BaseDomainUtility getInstance() {
        return instance;
    }

    /** Empty while the server has configured none: the caller then takes sdk.xml's push domain */
    public String getPushServicesDomain(Context context) {
        return "";
    }
}
