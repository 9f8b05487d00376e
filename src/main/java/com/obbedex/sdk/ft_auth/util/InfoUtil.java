/*
 * Holds the real-name rule in force in one process-wide instance; it is null until setCurrentRule
 * is called.
 */
package com.obbedex.sdk.ft_auth.util;

import com.obbedex.sdk.ft_auth.bean.RuleBeanForAuth;

/**
 * The real-name rule in force.
 */
public class InfoUtil {
    private static final InfoUtil instance = new InfoUtil();
    private RuleBeanForAuth currentRule;

    public static InfoUtil getInstance() {
        return instance;
    }

    public RuleBeanForAuth getCurrentRule() {
        return currentRule;
    }

    /**
     * Keeps the given object itself, so later changes to that bean are seen here.
     */
    public void setCurrentRule(RuleBeanForAuth currentRule) {
        this.currentRule = currentRule;
    }
}
