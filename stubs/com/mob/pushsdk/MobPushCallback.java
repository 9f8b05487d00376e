/* Stand-in for Mob's push result callback (MobPush is not served). */
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
