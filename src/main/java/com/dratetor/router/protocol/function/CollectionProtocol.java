package com.dratetor.router.protocol.function;

import com.dratetor.router.model.CollectInfo;

/** The collection of behaviour and error reports */
public interface CollectionProtocol {
    void activate();

    void start();

    void reportEventToGam(CollectInfo info);

    void networkError(CollectInfo info);

    void collectZhifuBehavior(CollectInfo info);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
