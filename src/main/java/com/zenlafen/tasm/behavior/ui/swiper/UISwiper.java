/*
 * Adapts an AndroidSwiper view to the UI tree: it creates the view, forwards child insertions and
 * removals to it, and converts swiper props that arrive as Dynamic values into the types the view
 * takes. Boolean props accept a real boolean or a string, and numeric props accept a number or a
 * numeric string; any other value type is ignored. When the bound events include "change", this UI
 * registers itself as the view's page listener and emits a swiper event carrying the selected
 * position.
 */
package com.zenlafen.tasm.behavior.ui.swiper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenlafen.react.bridge.ReadableType;
import com.zenlafen.react.bridge.Dynamic;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.UIGroup;
import com.zenlafen.tasm.event.EventsListener;
import com.zenlafen.tasm.event.LynxSwiperEvent;
import com.zenlafen.tasm.utils.ColorUtils;

import java.util.Map;

public class UISwiper extends UIGroup<AndroidSwiper> implements ViewPager.OnPageChangeListener {
  /**
   * Set only by setEvents. It gates onPageSelected, so a listener that stays registered sends
   * nothing once "change" is no longer bound.
   */
  private boolean mEnableChangeEvent;

  public UISwiper(LynxContext context) {
    super(context);
  }

  /**
   * Builds the event from this UI's sign and stores the position as its scroll parameter. Without
   * a LynxContext, the event is dropped.
   */
  private void sendCustomEvent(int currentPostion, String eventType) {
    LynxSwiperEvent event = LynxSwiperEvent.createSwiperEvent(getSign(), eventType);
    event.setScrollParmas(currentPostion);
    if (getLynxContext() != null) {
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  @Override
  protected AndroidSwiper createView(Context context) {
    return new AndroidSwiper(context);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
    // Keeps ViewPager.LayoutParams as they are and replaces any other kind with fresh defaults, so
    // the previous non-ViewPager params are discarded.
    return layoutParams instanceof ViewPager.LayoutParams
        ? layoutParams
        : new ViewPager.LayoutParams();
  }

  @Override
  public int getScrollX() {
    // Treats every page as exactly the swiper's width. For example, current item 2 with a measured
    // width of 300 px gives 600.
    return mView.getCurrentItem() * mView.getMeasuredWidth();
  }

  @Override
  public void insertChild(LynxBaseUI child, int index) {
    // The child is registered with the UI tree before being handed to the view. The cast to LynxUI
    // throws ClassCastException for any other LynxBaseUI kind.
    super.onInsertChild(child, index);
    mView.appendChild(index, (LynxUI) child);
    // Autoplay can only start once there are children, so it is started here if it is enabled and
    // not already running.
    if (mView.isAutoPlay() && !mView.isStart()) {
      mView.start();
    }
  }

  @Override
  public boolean needCustomLayout() {
    return true;
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    if (mEnableChangeEvent) {
      sendCustomEvent(position, "change");
    }
  }

  @Override
  public void removeAll() {
    super.removeAll();
    mView.stop();
  }

  @Override
  public void removeChild(LynxBaseUI child) {
    // Only a child this group actually held is detached. The view is stopped before that child's
    // page is removed from it.
    if (super.onRemoveChild(child)) {
      child.setParent(null);
      mView.stop();
      mView.removeChild((LynxUI) child);
    }
  }

  @LynxProp(name = "autoplay")
  public void setAutoPlay(Dynamic value) {
    if (value.getType() == ReadableType.Boolean) {
      mView.setAutoPlayEnable(value.asBoolean());
    } else if (value.getType() == ReadableType.String) {
      // Boolean.valueOf returns true only for "true", ignoring case, so a string such as "yes" or
      // "1" turns autoplay off.
      mView.setAutoPlayEnable(Boolean.valueOf(value.asString()));
    }
  }

  @LynxProp(name = "circular")
  public void setCircular(Dynamic value) {
    if (value.getType() == ReadableType.Boolean) {
      mView.setLoopEnable(value.asBoolean());
    } else if (value.getType() == ReadableType.String) {
      mView.setLoopEnable(Boolean.valueOf(value.asString()));
    }
  }

  @LynxProp(name = "current")
  public void setCurrent(Dynamic value) {
    if (value.getType() == ReadableType.Number) {
      mView.setCurrentItem(value.asInt());
    } else if (value.getType() == ReadableType.String) {
      // A non-numeric string makes Integer.valueOf throw NumberFormatException, which the props
      // setter then wraps with the prop name.
      mView.setCurrentItem(Integer.valueOf(value.asString()));
    }
  }

  @LynxProp(name = "duration")
  public void setDuration(Dynamic value) {
    if (value.getType() == ReadableType.Number) {
      mView.setDuration(value.asInt());
    } else if (value.getType() == ReadableType.String) {
      mView.setDuration(Integer.valueOf(value.asString()));
    }
  }

  @Override
  public void setEvents(Map<String, EventsListener> events) {
    super.setEvents(events);

    // Reset first so that a later call without "change" turns change events off. The listener
    // itself is not removed here.
    mEnableChangeEvent = false;

    if (events == null) {
      return;
    }

    if (events.containsKey("change")) {
      mEnableChangeEvent = true;
      mView.addOnPageChangeListener(this);
    }
  }

  @LynxProp(name = "indicator-active-color")
  public void setIndicatorActiveColor(Dynamic value) {
    if (value.getType() == ReadableType.String) {
      // Only string colors are parsed; a numeric value is ignored and the previous indicator color
      // stays.
      mView.setIndicatorActiveColor(ColorUtils.parse(value.asString()));
    }
  }

  @LynxProp(name = "indicator-color")
  public void setIndicatorColor(Dynamic value) {
    if (value.getType() == ReadableType.String) {
      mView.setIndicatorColor(ColorUtils.parse(value.asString()));
    }
  }

  @LynxProp(name = "indicator-dots")
  public void setIndicatorDots(Dynamic value) {
    if (value.getType() == ReadableType.Boolean) {
      mView.enableIndicatorDots(value.asBoolean());
    } else if (value.getType() == ReadableType.String) {
      mView.enableIndicatorDots(Boolean.valueOf(value.asString()));
    }
  }

  @LynxProp(name = "interval")
  public void setInterval(Dynamic value) {
    if (value.getType() == ReadableType.Number) {
      // Like duration, interval takes a number or a numeric string; for example, "3000" becomes
      // 3000.
      mView.setInterval(value.asInt());
    } else if (value.getType() == ReadableType.String) {
      mView.setInterval(Integer.valueOf(value.asString()));
    }
  }
}
