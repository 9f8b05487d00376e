package com.dratetor.router.protocol.function;

/** The maker's own sign-in and self-update; a component that is one makes isSelfUpdate "true" */
public interface HwyProtocol {

    /** The signed-in account's ids and token, as the maker's pages take them */
    String uuid();

    String uid();

    String token();

    String appid();
}
