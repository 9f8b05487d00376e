package com.zaltador.collect.tools;

import android.content.Context;

import com.dratetor.router.helper.CollectionHelper;
import com.dratetor.router.model.CollectInfo;

/**
 * The account and payment pages' behaviour and error reports, handed to the collection component:
 * page and button clicks as behaviour events, errors as error reports.
 */
public class AcquisitionTools {
    private static final AcquisitionTools instance = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return instance;
    }

    /** A step of a payment (em, e.g. "zhifu"; ep, the stage) with its order information */
    public void collectRechargeBehavior(Context context, String em, String ep, String orderInfo) {
        CollectInfo info = new CollectInfo();
        info.setEm(em);
        info.setEp(ep);
        info.setOrderNo(orderInfo);
        CollectionHelper.collectEvent(info);
    }

    /** A page shown (control empty) or a control clicked on it */
    public void collectAccountRegisterAndLoginClickEvent(Context context, String page, String control, String detail) {
        collectAccountRegisterAndLoginClickEvent(context, page, control, detail, "");
    }

    /** A click on a sign-in or register page: page, control, detail and status */
    public void collectAccountRegisterAndLoginClickEvent(Context context, String page, String control, String detail, String status) {
        CollectInfo info = new CollectInfo();
        info.setEm(page);
        info.setEp(control);
        info.setEb(detail);
        info.setStatus(status);
        CollectionHelper.collectEvent(info);
    }

    /** An event (id, where from, its type) with its values: the non-empty ones are reported as its status */
    public void collectEventFull(Context context, String eventId, String from, String type, String key1, String value1, String key2) {
        CollectInfo info = new CollectInfo();
        info.setEm(eventId);
        info.setEp(from);
        info.setEb(type);
        StringBuilder values = new StringBuilder();
        for (String value : new String[]{key1, value1, key2}) {
            if (value != null && !value.isEmpty()) {
                values.append(values.length() == 0 ? "" : ",").append(value);
            }
        }
        info.setStatus(values.toString());
        CollectionHelper.collectEvent(info);
    }

    /** A failed request of an outside SDK or server: where, which kind, its code and message */
    public void collectNetWorkError(Context context, String url, String askType, String errorCode, String errorInfo) {
        CollectInfo info = new CollectInfo();
        info.setUrl(url);
        info.setAskType(askType);
        info.setErrorCode(errorCode);
        info.setErrorInfo(errorInfo == null ? "" : errorInfo);
        CollectionHelper.networkError(info);
    }

    /** A failed account request: its session event and message */
    public void collectErrorToEventHelper(Context context, int requestSessionEvent, String message) {
        CollectInfo info = new CollectInfo();
        info.setAskType(String.valueOf(requestSessionEvent));
        info.setErrorInfo(message);
        CollectionHelper.networkError(info);
    }
}
