package com.dratetor.router.protocol.function;

/** The maker's own sign-in and self-update; a component that is one makes isSelfUpdate "true" */
public interface HwyProtocol {
    /** The signed-in account's uid, null when none */
    String uid();
}
