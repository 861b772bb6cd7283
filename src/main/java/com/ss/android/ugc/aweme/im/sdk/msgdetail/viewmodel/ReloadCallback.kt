/*
 * Single-method callback that asks its holder to load its content again.
 */
package com.ss.android.ugc.aweme.im.sdk.msgdetail.viewmodel

interface ReloadCallback {
    fun reload()
}
