package com.dratetor.router.protocol.function;

/** The expansion files (OBB) of a Google Play package; off in the CN area */
public interface ObbProtocol {
    void setPublicKey(String publicKey);
}
