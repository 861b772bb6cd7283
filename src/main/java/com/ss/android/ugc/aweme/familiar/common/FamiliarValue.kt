/*
 * Wraps a single Int, exposed to Java as a public final field.
 */
package com.ss.android.ugc.aweme.familiar.common

class FamiliarValue(@JvmField val value:Int){
    companion object
}
