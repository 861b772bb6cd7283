package com.bytedance.android.ec.bullet.event;

/**
 * Posted on the EventBus when a Bullet page asks to close the sheet that holds it.
 */
public class CloseBulletEvent {
}
