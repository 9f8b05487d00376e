/*
 * Stand-in for Tencent COS (a cloud object store; its SDK is not served): a bucket is a folder
 * under the app's files/cos, and an object is a file in it. An upload needs credentials valid at
 * that time and a readable source file.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CosXmlService {
    private final File root;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Stores srcPath as bucket/cosPath; answers the object's URL */
    public String putObject(String bucket, String cosPath, String srcPath) throws CosXmlClientException, CosXmlServiceException {
        SessionQCloudCredentials credentials = credentialProvider.getCredentials();
        long now = System.currentTimeMillis() / 1000;
        if (now < credentials.startTime || now >= credentials.expiredTime) {
            throw new CosXmlServiceException("ExpiredToken: the credentials are not valid now");
        }
        File source = new File(srcPath);
        if (!source.isFile()) {
            throw new CosXmlClientException("source file not found: " + srcPath);
        }
        File target = new File(new File(root, bucket), cosPath);
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlClientException(e.getMessage());
        }
        System.out.println("cos <- " + bucket + "/" + cosPath + " " + target.length() + " bytes " + config.headers);
        return (config.https ? "https://" : "http://") + bucket + "." + config.host + "/" + cosPath;
    }
}
