/*
 * A singleton object that declares no members or state.
 */
package com.bytedance.android.ec.bullet.common

public object BulletSingleton {
}
