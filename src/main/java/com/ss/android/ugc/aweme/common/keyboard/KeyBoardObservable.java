/*
 * Keeps keyboard observers without duplicates and notifies them in registration order. It also
 * holds package-private fields for screen height, last measured height and shown state;
 * isKeyboardShown reads the last of these.
 */
package com.ss.android.ugc.aweme.common.keyboard;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘开合的被观察者：记录上次测量高度与屏幕高度，变化时通知 KeyBoardObserver
 */
public class KeyBoardObservable {
    public static ChangeQuickRedirect patchRedirect;
    int screenHeight;
    int lastMeasuredHeight;
    boolean keyboardShown;
    private final List<KeyBoardObserver> observers = new ArrayList<>();

    public void register(KeyBoardObserver observer) {
        // The contains check uses equals, so equal observers are kept only once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(KeyBoardObserver observer) {
        observers.remove(observer);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    void notifyKeyBoardChanged(boolean isShown, int keyboardHeight) {
        // Notifies over a copy, so an observer may unregister itself inside its callback.
        for (KeyBoardObserver observer : new ArrayList<>(observers)) {
            observer.onKeyBoardChanged(isShown, keyboardHeight);
        }
    }

    /**
     * Holds only the patch redirect for the window-service lookup in keyboard detection.
     */
    public static final class WindowServiceRedirectHolder {
        public static ChangeQuickRedirect patchRedirect;
    }
}
