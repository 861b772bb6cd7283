/*
 * Holds a view's background color and forwards background and border styles to a single
 * BackgroundDrawable, which it creates lazily on the first setter that needs one. The font size
 * and Drawable.Callback are handed to the drawable only when it is created, so setFontSize and
 * setDrawableCallback must be called before the first style setter to take effect. setBackGround
 * splits a shorthand string into a leading color and the image part that follows it. Before any
 * drawable exists, getters and onAttach/onDetach return null or do nothing.
 */
package com.zenlafen.tasm.behavior.ui.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.utils.ColorUtils;

public class LynxBackground {

  protected final LynxContext mContext;

  /**
   * The last color set or parsed; it is stored here even when no drawable exists, so
   * getBackgroundColor works without creating one.
   */
  private int mColor;


  private BackgroundDrawable mReactBackgroundDrawable;
  private Drawable.Callback mDrawableCallback;

  // Passed to the background drawable when it is created.
  protected float mFontSize;

  public LynxBackground(LynxContext context) {
    mContext = context;
  }

  /**
   * Every setter that needs the drawable goes through here, so it is built once and then reused; a
   * callback set later is never passed to it.
   */
  private BackgroundDrawable getOrCreateReactViewBackground() {
    if (mReactBackgroundDrawable == null) {
      mReactBackgroundDrawable = createReactBackgroundDrawable();
      mReactBackgroundDrawable.setCallback(mDrawableCallback);
    }
    return mReactBackgroundDrawable;
  }

  protected BackgroundDrawable createReactBackgroundDrawable() {
    return new BackgroundDrawable(mContext, mFontSize);
  }

  public int getBackgroundColor() {
    return mColor;
  }

  public BorderRadius getBorderRadius() {
    if (mReactBackgroundDrawable == null) {
      return null;
    }
    return mReactBackgroundDrawable.getBorderRadius();
  }

  public BackgroundDrawable getDrawable() {
    return mReactBackgroundDrawable;
  }

  public float getFontSize() {
    return mFontSize;
  }

  public void onAttach() {
    if (mReactBackgroundDrawable == null) {
      return;
    }
    mReactBackgroundDrawable.onAttach();
  }

  public void onDetach() {
    if (mReactBackgroundDrawable == null) {
      return;
    }
    mReactBackgroundDrawable.onDetach();
  }

  /**
   * Splits a shorthand value into color and image; for "rgba(0,0,0,1) url(a.png)" the color is
   * "rgba(0,0,0,1)" and the image is "url(a.png)".
   */
  public void setBackGround(String str) {
    if (str == null) {
      str = "";
    }
    str = str.trim();
    int start = 0;
    // Functional colors contain spaces, so their end is the closing parenthesis; other colors end
    // at the first space, as in "red url(x)" where start is 3.
    if (str.startsWith("rgb(") || str.startsWith("rgba(")) {
      start = str.indexOf(")");
    } else {
      start = str.indexOf(" ");
    }
    String subColor;
    if (start > 0) {
      // start + 1 keeps the ")" of a functional color; in the space case it keeps a trailing
      // space, which the trim below removes.
      subColor = str.substring(0, start + 1);
    } else {
      subColor = str;
    }

    subColor = subColor.trim();
    String url = "";
    if (ColorUtils.isValid(subColor)) {
      mColor = ColorUtils.parse(subColor);
      if (start > 0) {
        url = str.substring(start + 1);
        url = url.trim();
      }
    } else {
      // If there is no leading valid color, the whole string is the image and mColor keeps its
      // previous value, which is pushed to the drawable again.
      url = str;
    }
    getOrCreateReactViewBackground().setColor(mColor);
    getOrCreateReactViewBackground().setBackGround(url);
  }

  public void setBackgroundColor(int color) {
    mColor = color;
    // A transparent color needs no drawable, so none is created just to hold it.
    if (mColor == Color.TRANSPARENT && mReactBackgroundDrawable == null) {
      return;
    }
    getOrCreateReactViewBackground().setColor(color);
  }

  public void setBackgroundImage(String image) {
    getOrCreateReactViewBackground().setBackgroundImage(image);
  }

  public void setBackgroundOrigin(String value) {
    getOrCreateReactViewBackground().setBackgroundOrigin(value);
  }

  public void setBackgroundPosition(String value) {
    getOrCreateReactViewBackground().setBackgroundPosition(value);
  }

  public void setBackgroundRepeat(String value) {
    getOrCreateReactViewBackground().setBackgroundRepeat(value);
  }

  public void setBackgroundSize(String value) {
    getOrCreateReactViewBackground().setBackgroundSize(value);
  }

  public void setBorderColor(int edge, float rgb, float alpha) {
    getOrCreateReactViewBackground().setBorderColor(edge, rgb, alpha);
  }

  public void setBorderRadiusCorner(int position, BorderRadius.Corner borderRadius) {
    getOrCreateReactViewBackground().setBorderRadiusCorner(position, borderRadius);
  }

  public void setBorderStyle(int edge, String style) {
    getOrCreateReactViewBackground().setBorderStyle(edge, style);
  }

  public void setBorderWidth(int edge, float borderWidth) {
    getOrCreateReactViewBackground().setBorderWidth(edge, borderWidth);
  }

  public void setDrawableCallback(Drawable.Callback mDrawableCallback) {
    this.mDrawableCallback = mDrawableCallback;
  }

  public void setFontSize(float fontSize) {
    mFontSize = fontSize;
  }
}
