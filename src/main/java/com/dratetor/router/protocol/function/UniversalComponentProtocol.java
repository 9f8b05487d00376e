package com.dratetor.router.protocol.function;

/** The domains of the maker's servers, "`"-separated */
public interface UniversalComponentProtocol {
    String getDomain();

    String getNewPushDomain();
}
