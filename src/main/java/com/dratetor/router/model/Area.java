package com.dratetor.router.model;

public final class Area {
    /** Mainland China, the area read from extraSign */
    public static final String CN = "cn";

    private Area() {
    }
}
