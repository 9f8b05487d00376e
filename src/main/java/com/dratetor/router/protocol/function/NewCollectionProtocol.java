package com.dratetor.router.protocol.function;

/** The newer collection of error reports */
public interface NewCollectionProtocol {
    void networkError(String askType, String errorCode, String errorInfo, String url);
}
