package com.dratetor.router.protocol.function;

/** A component that waits for the device OAID, which HWYOAIDComponent hands it at start ("" when it can't be read) */
public interface ToutiaoProtocol {
    void getOAIDFinish(String oaid);
}
