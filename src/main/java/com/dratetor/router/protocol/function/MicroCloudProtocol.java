package com.dratetor.router.protocol.function;

/** The client of a connected micro-cloud package */
public interface MicroCloudProtocol {
    void sendDataToMicroClient(CloudEventType type, String data);
}
