/*
 * Empty marker interface that ClickableView implements to pass itself as listener.
 */
package com.bytedance.sdk.bdlynx.component.event

interface EventListener
