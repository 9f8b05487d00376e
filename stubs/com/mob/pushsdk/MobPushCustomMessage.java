/* Stand-in for Mob's custom (in-app) push message (MobPush is not served). */
package com.mob.pushsdk;

import java.io.Serializable;

public class MobPushCustomMessage implements Serializable {
}
