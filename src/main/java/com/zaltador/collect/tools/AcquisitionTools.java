package com.zaltador.collect.tools;

import android.content.Context;

import com.dratetor.router.internal.Debugger;
import com.dratetor.router.model.CollectInfo;
import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.protocol.function.CollectionProtocol;

/**
 * The account pages' statistics, handed to the SDK's collection component: page and button
 * clicks as behaviour events, errors as error reports.
 */
public class AcquisitionTools {
    private static final String TAG = "AcquisitionTools";
    private static final AcquisitionTools instance = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return instance;
    }

    private CollectionProtocol collection() {
        return (CollectionProtocol) ComponentPool.getInstance().getComponent(CollectionProtocol.class.getCanonicalName());
    }

    /** A page shown (buttonId empty) or a button clicked on it */
    public void collectAccountRegisterAndLoginClickEvent(Context context, String pageId, String buttonId, String extra) {
        Debugger.info("click " + pageId + " " + buttonId + " " + extra, TAG);
        CollectionProtocol collection = collection();
        if (collection != null) {
            CollectInfo info = new CollectInfo();
            info.setEm(pageId);
            info.setEp(buttonId);
            info.setEb(extra);
            collection.collectEvent(info);
        }
    }

    public void collectErrorToEventHelper(Context context, int requestSessionEvent, String message) {
        Debugger.info("error " + requestSessionEvent + " " + message, TAG);
        CollectionProtocol collection = collection();
        if (collection != null) {
            CollectInfo info = new CollectInfo();
            info.setAskType(String.valueOf(requestSessionEvent));
            info.setErrorInfo(message);
            collection.networkError(info);
        }
    }
}
