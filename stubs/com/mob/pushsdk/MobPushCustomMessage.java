// Stand-in for MobPush's custom (in-app) message (com.mob.pushsdk.MobPushCustomMessage); the app
// only logs it, and this stand-in never sends one.
package com.mob.pushsdk;

import java.io.Serializable;

/**
 * Empty here, while MobPush's class carries the message content and its extras.
 */
public class MobPushCustomMessage implements Serializable {
}
