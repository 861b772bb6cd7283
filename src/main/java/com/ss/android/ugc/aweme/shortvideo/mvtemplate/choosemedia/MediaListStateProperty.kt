/*
 * Wraps the mediaListState getter of ChooseMediaState as a Kotlin property reference object. name,
 * getOwner and getSignature identify that getter to Kotlin reflection, while get and getOwner
 * first offer the call to a Robust patch through changeQuickRedirect.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object MediaListStateProperty : PropertyReference1() {
   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null

   /**
    * Returns the media list state of the given [receiver].
    */
   override fun get(receiver: Any?): Any? {
      // When a patch is bound to changeQuickRedirect, PatchProxy reports isSupported and its
      // result replaces the field read.
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(receiver), this, changeQuickRedirect, false, 177417)
      if (proxyResult.isSupported) {
         return proxyResult.result
      }
      // Throws if the receiver is null or is not a ChooseMediaState.
      return (receiver as ChooseMediaState).mediaListState
   }

   override val name: String
      get() = "mediaListState"

   override fun getOwner(): KDeclarationContainer {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 177418)
      if (proxyResult.isSupported) {
         return proxyResult.result as KDeclarationContainer
      }
      return Reflection.getOrCreateKotlinClass(ChooseMediaState::class.java)
   }

   override fun getSignature(): String {
      // JVM descriptor of a getter that takes no arguments and returns MediaListState.
      return "getMediaListState()Lcom/ss/android/ugc/aweme/shortvideo/mvtemplate/choosemedia/MediaListState;"
   }
}
