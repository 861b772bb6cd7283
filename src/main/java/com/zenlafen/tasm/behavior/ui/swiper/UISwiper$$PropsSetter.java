/*
 * Routes one named style or attribute update to the matching setter on a UISwiper, reading the
 * value from the diff map in the type that setter expects. Plain strings, ints and floats are read
 * here, while swiper-specific props such as autoplay, current or interval are passed on as Dynamic
 * values for UISwiper to convert. A name that matches no case does nothing. Any exception thrown
 * while reading or applying a value is rethrown as a RuntimeException whose message names the
 * property.
 */
package com.zenlafen.tasm.behavior.ui.swiper;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUISetter;

/**
 * Holds no fields, so each call depends only on its three arguments and one instance can serve any
 * number of swipers.
 */
public class UISwiper$$PropsSetter implements LynxUISetter<UISwiper> {
  @Override
  public void setProperty(UISwiper impl, String propName, StylesDiffMap styleMap) {
    // The try covers both the map read and the setter call, so a type mismatch in the map and a
    // failure inside UISwiper surface as the same wrapped exception.
    try {
      // A String switch compares with equals, so names match case-sensitively. A null propName
      // throws NullPointerException here, and the catch below wraps that too.
      switch (propName) {
        case "animation-direction": {
          impl.setAnimationDirection(styleMap.getString(propName));
          return;
        }
        case "animation-delay": {
          impl.setAnimationDelay(styleMap.getString(propName));
          return;
        }
        case "animation": {
          impl.setAnimation(styleMap.getString(propName));
          return;
        }
        case "animation-duration": {
          impl.setAnimationDuration(styleMap.getString(propName));
          return;
        }
        case "animation-fill-mode": {
          impl.setAnimationFillMode(styleMap.getString(propName));
          return;
        }
        case "animation-iteration-count": {
          impl.setAnimationIterationCount(styleMap.getString(propName));
          return;
        }
        case "animation-name": {
          impl.setAnimationName(styleMap.getString(propName));
          return;
        }
        case "animation-play-state": {
          impl.setAnimationPlayState(styleMap.getString(propName));
          return;
        }
        case "animation-timing-function": {
          impl.setAnimationTimingFunction(styleMap.getString(propName));
          return;
        }
        case "autoplay": {
          // Passed as Dynamic rather than a fixed type because setAutoPlay accepts either a
          // boolean or a string such as "true" and ignores any other type.
          impl.setAutoPlay(styleMap.getDynamic(propName));
          return;
        }
        case "background": {
          impl.setBackGround(styleMap.getString(propName));
          return;
        }
        case "background-color": {
          // 0 is the default handed to getInt for this key, and it reaches setBackgroundColor like
          // any other color value.
          impl.setBackgroundColor(styleMap.getInt(propName, 0));
          return;
        }
        case "background-image": {
          impl.setBackgroundImage(styleMap.getString(propName));
          return;
        }
        case "background-origin": {
          impl.setBackgroundOrigin(styleMap.getString(propName));
          return;
        }
        case "background-position": {
          impl.setBackgroundPosition(styleMap.getString(propName));
          return;
        }
        case "background-repeat": {
          impl.setBackgroundRepeat(styleMap.getString(propName));
          return;
        }
        case "background-size": {
          impl.setBackgroundSize(styleMap.getString(propName));
          return;
        }
        case "border": {
          // The first argument selects the edge: 0 for the shorthand, then 1 left, 2 right, 3 top
          // and 4 bottom. The width and style cases below use the same numbering.
          impl.setBorder(0, styleMap.getString(propName));
          return;
        }
        case "border-left": {
          impl.setBorder(1, styleMap.getString(propName));
          return;
        }
        case "border-right": {
          impl.setBorder(2, styleMap.getString(propName));
          return;
        }
        case "border-top": {
          impl.setBorder(3, styleMap.getString(propName));
          return;
        }
        case "border-bottom": {
          impl.setBorder(4, styleMap.getString(propName));
          return;
        }
        case "border-color": {
          impl.setBorderColor(styleMap.getString(propName));
          return;
        }
        case "border-top-color": {
          // Starts as null so that a null entry in the map reaches setBorderColor as null rather
          // than as getInt's default of 0. The setter can then tell an absent color from the color
          // value 0.
          Integer color = null;
          if (!styleMap.isNull(propName)) {
            color = styleMap.getInt(propName, 0);
          }
          // Edge colors use a different numbering from setBorder: 0 left, 1 right, 2 top and 3
          // bottom, with no shorthand index. The border-color shorthand goes through the string
          // overload above instead.
          impl.setBorderColor(2, color);
          return;
        }
        case "border-left-color": {
          Integer color = null;
          if (!styleMap.isNull(propName)) {
            color = styleMap.getInt(propName, 0);
          }
          impl.setBorderColor(0, color);
          return;
        }
        case "border-right-color": {
          Integer color = null;
          if (!styleMap.isNull(propName)) {
            color = styleMap.getInt(propName, 0);
          }
          impl.setBorderColor(1, color);
          return;
        }
        case "border-bottom-color": {
          Integer color = null;
          if (!styleMap.isNull(propName)) {
            color = styleMap.getInt(propName, 0);
          }
          impl.setBorderColor(3, color);
          return;
        }
        case "border-radius": {
          // Corners are numbered 0 for all corners, then 1 top-left, 2 top-right, 3 bottom-right
          // and 4 bottom-left. That is why bottom-left passes 4 and bottom-right passes 3 below.
          impl.setBorderRadius(0, styleMap.getString(propName));
          return;
        }
        case "border-top-left-radius": {
          impl.setBorderRadius(1, styleMap.getString(propName));
          return;
        }
        case "border-top-right-radius": {
          impl.setBorderRadius(2, styleMap.getString(propName));
          return;
        }
        case "border-bottom-left-radius": {
          impl.setBorderRadius(4, styleMap.getString(propName));
          return;
        }
        case "border-bottom-right-radius": {
          impl.setBorderRadius(3, styleMap.getString(propName));
          return;
        }
        case "border-width": {
          // 0 is the shorthand, and each edge follows the setBorder numbering. So top passes 3 and
          // left passes 1, even though they are listed here in top-then-left order.
          impl.setBorderWidth(0, styleMap.getString(propName));
          return;
        }
        case "border-top-width": {
          impl.setBorderWidth(3, styleMap.getString(propName));
          return;
        }
        case "border-left-width": {
          impl.setBorderWidth(1, styleMap.getString(propName));
          return;
        }
        case "border-right-width": {
          impl.setBorderWidth(2, styleMap.getString(propName));
          return;
        }
        case "border-bottom-width": {
          impl.setBorderWidth(4, styleMap.getString(propName));
          return;
        }
        case "border-style": {
          impl.setBorderStyle(0, styleMap.getString(propName));
          return;
        }
        case "border-top-style": {
          impl.setBorderStyle(3, styleMap.getString(propName));
          return;
        }
        case "border-left-style": {
          impl.setBorderStyle(1, styleMap.getString(propName));
          return;
        }
        case "border-right-style": {
          impl.setBorderStyle(2, styleMap.getString(propName));
          return;
        }
        case "border-bottom-style": {
          impl.setBorderStyle(4, styleMap.getString(propName));
          return;
        }
        case "box-shadow": {
          impl.setBoxShadow(styleMap.getString(propName));
          return;
        }
        case "circular": {
          impl.setCircular(styleMap.getDynamic(propName));
          return;
        }
        case "clip-radius": {
          impl.setClipToRadius(styleMap.getString(propName));
          return;
        }
        case "current": {
          impl.setCurrent(styleMap.getDynamic(propName));
          return;
        }
        case "duration": {
          impl.setDuration(styleMap.getDynamic(propName));
          return;
        }
        case "font-size": {
          // 1E21F is the fallback handed to getFloat when the map yields no float, and it is
          // passed to setFontSize unchanged.
          impl.setFontSize(styleMap.getFloat(propName, 1E21F));
          return;
        }
        case "idSelector": {
          impl.setIdSelector(styleMap.getString(propName));
          return;
        }
        case "indicator-active-color": {
          impl.setIndicatorActiveColor(styleMap.getDynamic(propName));
          return;
        }
        case "indicator-color": {
          impl.setIndicatorColor(styleMap.getDynamic(propName));
          return;
        }
        case "indicator-dots": {
          impl.setIndicatorDots(styleMap.getDynamic(propName));
          return;
        }
        case "interval": {
          impl.setInterval(styleMap.getDynamic(propName));
          return;
        }
        case "lynx-test-tag": {
          // The prop name and the setter name differ: lynx-test-tag is stored through setTestID.
          impl.setTestID(styleMap.getString(propName));
          return;
        }
        case "name": {
          impl.setName(styleMap.getString(propName));
          return;
        }
        case "opacity": {
          // Opacity is applied through setAlpha, with a fallback of 1.0f (fully opaque).
          impl.setAlpha(styleMap.getFloat(propName, 1.0f));
          return;
        }
        case "overflow": {
          impl.setOverflow(styleMap.getString(propName));
          return;
        }
        case "overflow-x": {
          impl.setOverflowX(styleMap.getString(propName));
          return;
        }
        case "overflow-y": {
          impl.setOverflowY(styleMap.getString(propName));
          return;
        }
        case "transform": {
          impl.setTransform(styleMap.getString(propName));
          return;
        }
        case "transform-origin": {
          impl.setTransformOrigin(styleMap.getString(propName));
          return;
        }
        case "visibility": {
          impl.setVisibility(styleMap.getString(propName));
          return;
        }
      }
    } catch (Exception e) {
      // Only the exception's toString text goes into the message, and it is not chained as a
      // cause. For example, a bad "current" string yields "setProperty error: current" followed by
      // the NumberFormatException text on the next line.
      throw new RuntimeException("setProperty error: " + propName + "\n" + e.toString());
    }
  }
}
