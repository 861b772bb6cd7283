/*
 * Builds and parses call uid keys of the form code:1:lowUid:highUid, where code is 99 when
 * IdUtils.isFlagged(myUid) is true and 0 otherwise.
 */
package com.bytedance.android.xr.utils

import android.text.TextUtils
import com.bytedance.android.xr.business.user.XrUserManager

object UidUtils {

    @JvmStatic
    fun parseUid(uidRaw: String?): Long {
        if (TextUtils.isEmpty(uidRaw)) {
            return -1
        }
        // Trailing empty parts are dropped, so "0:1:5:9:" still gives four parts; any other count
        // returns -1, and a non-numeric uid part makes toLong throw NumberFormatException.
        val splits = uidRaw?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        splits?.apply {
            if (size != 4) {
                return -1
            }
            val muid1 = splits[2].toLong()
            val muid2 = splits[3].toLong()
            val myUid = XrUserManager.getCurrentUser().userId?.toLong()
            // Returns the partner's uid: for "0:1:5:9", current user 5 gets 9 and user 9 gets 5,
            // while any other user, or a null userId, gets -1.
            return when (myUid) {
                muid1 -> {
                    muid2
                }
                muid2 -> {
                    muid1
                }
                else -> {
                    -1
                }
            }
        }
        return -1
    }

    fun buildUidKey(myUid: Long, partnerUid: Long): String {
        val isMulti = IdUtils.isFlagged(myUid)
        val builder = StringBuilder().apply {
            append(isMulti.flagToCode()).append(":1").append(":")
            // The smaller uid goes first, so both parties build the same key: myUid 9 with
            // partnerUid 5, unflagged, gives "0:1:5:9".
            if (partnerUid < myUid) {
                append("$partnerUid").append(":").append("$myUid")
            } else {
                append("$myUid").append(":").append("$partnerUid")
            }
        }
        return builder.toString()
    }

    private fun Boolean.flagToCode() = if (this) 99 else 0
}
