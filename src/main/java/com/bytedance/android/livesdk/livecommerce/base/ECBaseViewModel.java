/*
 * Holds LiveData channels that a screen observes for titles, text, counts, toasts, errors and page
 * events. Each channel starts null and is created on the first call to its getter, which then
 * returns that same instance every time, so whoever posts and whoever observes share it. Some
 * getters and setters first call PatchProxy.proxy and, when the result has isSupported set, return
 * or stop with that result instead of running the local body. onCleared marks the model as cleared
 * when the ViewModel is discarded.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ECBaseViewModel extends ViewModel {
    /**
     * Static redirect handle passed to each PatchProxy.proxy call in this class; a method runs its
     * own body unless the returned result has isSupported set.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set to true in onCleared and never reset in this class, so a caller can tell a discarded
     * model from a live one.
     */
    public boolean cleared;
    /**
     * These three fields are package-visible, so code in the same package can reach them directly;
     * all channel fields start null until a getter creates them.
     */
    MutableLiveData<String> title;
    MutableLiveData<String> subtitle;
    MutableLiveData<Void> closeEvent;
    private MutableLiveData<String> message;
    private MutableLiveData<Integer> count;
    private MutableLiveData<Void> refreshEvent;
    private MutableLiveData<Void> finishEvent;
    private MutableLiveData<Void> retryEvent;
    private MutableLiveData<String> errorMessage;
    private MutableLiveData<String> toastMessage;
    private MutableLiveData<Integer> toastResId;
    private MutableLiveData<Void> pageReadyEvent;
    private MutableLiveData<Void> pageErrorEvent;
    private MutableLiveData<Void> pageEmptyEvent;

    /**
     * After the first call, every call returns the same instance, so an observer attached once
     * keeps getting later values.
     */
    public final MutableLiveData<String> getTitle() {
        if (title == null) {
            title = new MutableLiveData<>();
        }
        return title;
    }

    public final MutableLiveData<String> getSubtitle() {
        if (subtitle == null) {
            subtitle = new MutableLiveData<>();
        }
        return subtitle;
    }

    public final MutableLiveData<String> getToastMessage() {
        if (toastMessage == null) {
            toastMessage = new MutableLiveData<>();
        }
        return toastMessage;
    }

    public final MutableLiveData<Integer> getToastResId() {
        if (toastResId == null) {
            toastResId = new MutableLiveData<>();
        }
        return toastResId;
    }

    /**
     * A Void channel carries no payload: the posted value is null and observers react only to
     * being notified.
     */
    public final MutableLiveData<Void> getPageReadyEvent() {
        if (pageReadyEvent == null) {
            pageReadyEvent = new MutableLiveData<>();
        }
        return pageReadyEvent;
    }

    public final MutableLiveData<Void> getPageErrorEvent() {
        if (pageErrorEvent == null) {
            pageErrorEvent = new MutableLiveData<>();
        }
        return pageErrorEvent;
    }

    public final MutableLiveData<Void> getPageEmptyEvent() {
        if (pageEmptyEvent == null) {
            pageEmptyEvent = new MutableLiveData<>();
        }
        return pageEmptyEvent;
    }

    public final MutableLiveData<String> getMessage() {
        MutableLiveData<String> mutableLiveData;
        // When the dispatcher handles the call, its result is cast and returned, and the message
        // field is neither read nor created.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32677);
        if (proxyResult.isSupported) {
            mutableLiveData = (MutableLiveData) proxyResult.result;
        } else {
            if (this.message == null) {
                this.message = new MutableLiveData();
            }
            mutableLiveData = this.message;
        }
        return mutableLiveData;
    }

    /**
     * postValue lets this be called off the main thread; observers get the value later on the main
     * thread, and of several quick posts only the last may arrive, e.g. setCount(3) then
     * setCount(5) can deliver only 5.
     */
    public final void setCount(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, quickRedirect, false, 32665).isSupported) {
            return;
        }
        // Going through getCount creates the channel if no one has asked for it yet, so the value
        // is never posted to a null field.
        getCount().postValue(Integer.valueOf(i));
    }

    public final void setMessage(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, quickRedirect, false, 32668).isSupported) {
            return;
        }
        getMessage().postValue(value);
    }

    public final MutableLiveData<Integer> getCount() {
        MutableLiveData<Integer> mutableLiveData;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32674);
        if (proxyResult.isSupported) {
            mutableLiveData = (MutableLiveData) proxyResult.result;
        } else {
            if (this.count == null) {
                this.count = new MutableLiveData();
            }
            mutableLiveData = this.count;
        }
        return mutableLiveData;
    }

    public final MutableLiveData<Void> getRefreshEvent() {
        MutableLiveData<Void> mutableLiveData;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32675);
        if (proxyResult.isSupported) {
            mutableLiveData = (MutableLiveData) proxyResult.result;
        } else {
            if (this.refreshEvent == null) {
                this.refreshEvent = new MutableLiveData();
            }
            mutableLiveData = this.refreshEvent;
        }
        return mutableLiveData;
    }

    public final MutableLiveData<Void> getFinishEvent() {
        MutableLiveData<Void> mutableLiveData;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32667);
        if (proxyResult.isSupported) {
            mutableLiveData = (MutableLiveData) proxyResult.result;
        } else {
            if (this.finishEvent == null) {
                this.finishEvent = new MutableLiveData();
            }
            mutableLiveData = this.finishEvent;
        }
        return mutableLiveData;
    }

    public final MutableLiveData<Void> getRetryEvent() {
        MutableLiveData<Void> mutableLiveData;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32670);
        if (proxyResult.isSupported) {
            mutableLiveData = (MutableLiveData) proxyResult.result;
        } else {
            if (this.retryEvent == null) {
                this.retryEvent = new MutableLiveData();
            }
            mutableLiveData = this.retryEvent;
        }
        return mutableLiveData;
    }

    public final MutableLiveData<String> getErrorMessage() {
        MutableLiveData<String> mutableLiveData;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32666);
        if (proxyResult.isSupported) {
            mutableLiveData = (MutableLiveData) proxyResult.result;
        } else {
            if (this.errorMessage == null) {
                this.errorMessage = new MutableLiveData();
            }
            mutableLiveData = this.errorMessage;
        }
        return mutableLiveData;
    }

    /**
     * The framework calls this when the owner is finished for good; if the dispatcher handles the
     * call, neither super.onCleared nor the flag update runs.
     */
    @Override
    public void onCleared() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32672).isSupported) {
            return;
        }
        super.onCleared();
        this.cleared = true;
    }
}
