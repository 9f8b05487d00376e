package com.dratetor.router.model;

public final class Common {
    /** Key of a component's Params from sdk.xml's sdkParams_&lt;title&gt; */
    public static final String COMPONENT_PARAMS = "component_params";

    private Common() {
    }
}
