/*
 * Wraps the previewMediaState getter of ChooseMediaState as a Kotlin property reference object.
 * Reflection learns the getter from name, getOwner and getSignature, and get and getOwner each
 * check for a Robust patch on changeQuickRedirect before running their own body.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object PreviewMediaStateProperty : PropertyReference1() {
   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null

   /**
    * Returns the preview media state of the given [receiver].
    */
   override fun get(receiver: Any?): Any? {
      // A supported PatchProxy result means a patch handled the call, so its value is returned and
      // the field is never read.
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(receiver), this, changeQuickRedirect, false, 177415)
      if (proxyResult.isSupported) {
         return proxyResult.result
      }
      // Throws for a null receiver or any receiver that is not a ChooseMediaState.
      return (receiver as ChooseMediaState).previewMediaState
   }

   override val name: String
      get() = "previewMediaState"

   override fun getOwner(): KDeclarationContainer {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 177416)
      if (proxyResult.isSupported) {
         return proxyResult.result as KDeclarationContainer
      }
      return Reflection.getOrCreateKotlinClass(ChooseMediaState::class.java)
   }

   override fun getSignature(): String {
      // The getter's JVM descriptor says it takes no arguments and returns MediaState, not
      // MediaListState.
      return "getPreviewMediaState()Lcom/ss/android/ugc/aweme/shortvideo/mvtemplate/choosemedia/MediaState;"
   }
}
