package com.dratetor.react.component.tencent

import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

/** The temporary COS credentials that JS deploys, valid from startTime until expiredTime (seconds) */
class SessionCredentialProvider(
    private val secretId: String,
    private val secretKey: String,
    private val token: String,
    private val expiredTime: Long,
    private val startTime: Long
) : QCloudCredentialProvider {
    override fun getCredentials(): SessionQCloudCredentials =
        SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime)
}
