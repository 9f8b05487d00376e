package com.dratetor.router.protocol.function;

import com.dratetor.router.model.CollectInfo;

/** The collection of behaviour and error reports */
public interface CollectionProtocol {
    void activate();

    void start();

    void reportEventToGam(CollectInfo info);

    void networkError(CollectInfo info);

    void collectZhifuBehavior(CollectInfo info);

    /** A behaviour event: module em, event ep, value eb */
    void collectEvent(CollectInfo info);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);

    /** The device's IMEI as the collection knows it */
    default String getImei() {
        return "";
    }

    /** The Google advertising id as the collection knows it */
    default String gaid() {
        return "";
    }
}
