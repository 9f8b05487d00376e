/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the base of a request sent to the
 * WeChat app. Each request names its type and says what it carries for the print.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** What the request carries, as the WeChat app would read it */
    public abstract String describe();
}
