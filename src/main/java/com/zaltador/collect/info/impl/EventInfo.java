package com.zaltador.collect.info.impl;

/** A start-up event of a package: the app (pd), its ad code, channel and SDK version, the event (ed) and its point (ep) */
public class EventInfo {
    public String pd = "";
    public String adId = "";
    public String sdkChannelCode = "";
    public String sdkVersion = "";
    public String ed = "";
    public String ep = "";
}
