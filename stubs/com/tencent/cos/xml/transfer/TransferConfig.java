/*
 * Stand-in for Tencent COS's transfer settings; the stand-in store has none to set.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
