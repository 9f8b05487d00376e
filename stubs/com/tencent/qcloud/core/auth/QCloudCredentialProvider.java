/*
 * Stand-in for Tencent Cloud's credential provider (part of the COS SDK, not served).
 */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    SessionQCloudCredentials getCredentials();
}
