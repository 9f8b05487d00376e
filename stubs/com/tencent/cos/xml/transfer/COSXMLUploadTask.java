/*
 * Stand-in for Tencent COS's upload task. The upload runs when its listener is set, and the
 * listener gets the answer before that call returns.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Unlike COS, whose task starts from TransferManager.upload and reports asynchronously, this stub
 * uploads and reports inside the listener setter.
 */
public class COSXMLUploadTask {
    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        CosXmlRequest request = new CosXmlRequest();
        try {
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = service.putObject(bucket, cosPath, srcPath);
            listener.onSuccess(request, result);
        } catch (CosXmlClientException e) {
            listener.onFail(request, e, null);
        } catch (CosXmlServiceException e) {
            listener.onFail(request, null, e);
        }
    }
}
