/*
 * Runs after the account text ends in '@' and decides whether the email suggestion list fits below
 * the input container. If it fits, it builds and shows a new popup; if not, it hides any existing
 * one.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.view.View;

import com.android.ttcjpaysdk.util.DisplayUtils;

// Shows the email suggestions only when there is enough room below the input.
final class ScrollToEmailRunnable implements java.lang.Runnable {


    final WithdrawAccountFragment fragment;

    ScrollToEmailRunnable(WithdrawAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int[] location;
        (location = new int[2])[0] = 0;
        location[1] = 0;
        // location[1] becomes the container's top edge in screen pixels.
        fragment.inputContainer.getLocationOnScreen(location);
        // Example: a 2400 px screen, a container top at 1200 and a keyboardOffset of 900 leave 300
        // px; at a density where 162 dp is 486 px, the popup is hidden.
        if (DisplayUtils.getScreenHeight(fragment.getActivity()) - location[1] - fragment.keyboardOffset >= DisplayUtils.dipToPx(fragment.getActivity(), 162.0F)) {
            // Each run replaces emailPopup with a new instance, and the account text, ending in
            // '@', becomes the prefix of every suggestion.
            fragment.emailPopup = fragment.new EmailSuggestionPopup(fragment.getActivity(), fragment.contentLayout, DisplayUtils.dipToPx(fragment.getActivity(), 255.0F), DisplayUtils.dipToPx(fragment.getActivity(), 162.0F),  fragment.accountNumber);
            if (fragment.emailPopup.popupLayout != null) {
                fragment.emailPopup.popupLayout.setVisibility(View.VISIBLE);
            }

        } else {
            fragment.dismissEmailPopup();
        }
    }
}
