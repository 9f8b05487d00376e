/*
 * Stand-in for ByteDance's data-link service: the game's milestones reported to Douyin.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    int onGameActive();

    int onAccountLogin(String uid, long time);

    int onAccountRegister(String uid);

    int onRoleRegister(String uid, String roleId);

    int onRoleLogin(String uid, String roleId, long time);
}
