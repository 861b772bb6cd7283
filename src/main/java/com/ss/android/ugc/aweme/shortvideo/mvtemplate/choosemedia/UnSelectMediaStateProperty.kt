/*
 * Wraps the unSelectMediaState getter of ChooseMediaState as a Kotlin property reference object.
 * Kotlin reflection identifies the getter by name, owner class and JVM signature, and get and
 * getOwner let a Robust patch bound to changeQuickRedirect answer first.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object UnSelectMediaStateProperty : PropertyReference1() {
   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null

   /**
    * Returns the unselected media state of the given [receiver].
    */
   override fun get(receiver: Any?): Any? {
      // The patched result comes back only when PatchProxy reports isSupported; otherwise the
      // state field is read directly.
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(receiver), this, changeQuickRedirect, false, 177413)
      if (proxyResult.isSupported) {
         return proxyResult.result
      }
      // A receiver that is null or of another type makes this cast throw.
      return (receiver as ChooseMediaState).unSelectMediaState
   }

   override val name: String
      get() = "unSelectMediaState"

   override fun getOwner(): KDeclarationContainer {
      val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 177414)
      if (proxyResult.isSupported) {
         return proxyResult.result as KDeclarationContainer
      }
      // The owner is the KClass of ChooseMediaState, the class that declares the property.
      return Reflection.getOrCreateKotlinClass(ChooseMediaState::class.java)
   }

   override fun getSignature(): String {
      return "getUnSelectMediaState()Lcom/ss/android/ugc/aweme/shortvideo/mvtemplate/choosemedia/MediaState;"
   }
}
