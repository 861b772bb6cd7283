/*
 * Declares no methods; PowerTipView.show accepts an instance as its second argument.
 */
package com.ss.android.ugc.aweme.power;

public interface PowerCallback {
}
