/*
 * Base type whose runtime class name keys event subscription and delivery.
 */
package com.android.ttcjpaysdk.event

open class Event2 {
}
