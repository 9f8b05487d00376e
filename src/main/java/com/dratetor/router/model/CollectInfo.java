/*
 * A mutable report passed to CollectionHelper, which forwards it to collectEvent or networkError
 * of the registered CollectionProtocol, or drops it when none is registered. Every field is a
 * String starting as "", and the setters neither copy nor check, so null is stored as given.
 */
package com.dratetor.router.model;

/**
 * One behaviour or error report for the collection component.
 */
public class CollectInfo {

    /**
     * status and errorCode are text, not numbers or enums; nothing here checks their values, so
     * callers choose the format.
     */
    private String status = "";
    private String errorCode = "";
    private String askType = "";
    private String url = "";
    /**
     * url and errorInfo take any text; no length limit applies here.
     */
    private String errorInfo = "";
    /**
     * This is one of ten fields; fill only those the report needs, and the rest stay "".
     */
    private String orderNo = "";
    private String em = "";
    private String ep = "";
    private String eb = "";
    private String au = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getAskType() {
        return askType;
    }

    public void setAskType(String askType) {
        this.askType = askType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getEb() {
        return eb;
    }

    public void setEb(String eb) {
        this.eb = eb;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

}
