package com.dratetor.multibundle.protocol;

/** Loads the bundles beside the main one */
public interface MultiBundleProtocol {
}
