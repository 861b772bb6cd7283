/*
 * Applies one style property to a UIText by matching its name against a fixed set of CSS-like keys
 * and calling the matching setter with the value read from the StylesDiffMap in the type that
 * setter takes. Strings, ints and floats are read key by key, and the side- and corner-specific
 * border keys share setters that take a numeric index. Each handled key returns right after its
 * setter, so no case falls into the next, and a name with no matching case leaves the bean
 * unchanged. Any exception thrown while reading or setting is rethrown as a RuntimeException
 * carrying the property name.
 */
package com.zenlafen.tasm.behavior.ui.text;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUISetter;

public class UIText$$PropsSetter implements LynxUISetter<UIText> {
  @Override
  public void setProperty(UIText bean, String propName , StylesDiffMap props) {
    try {
      // Java switches on a String through its hashCode and equals, so a null propName throws
      // NullPointerException here, which the catch below wraps like any other failure.
      switch (propName) {
            case "animation": {
            bean.setAnimation(props.getString(propName));
            return;
            }
            case "animation-delay": {
            bean.setAnimationDelay(props.getString(propName));
            return;
            }
            case "animation-direction": {
            bean.setAnimationDirection(props.getString(propName));
            return;
            }
            case "animation-duration": {
            bean.setAnimationDuration(props.getString(propName));
            return;
            }
            case "animation-fill-mode": {
            bean.setAnimationFillMode(props.getString(propName));
            return;
            }
            case "animation-iteration-count": {
            bean.setAnimationIterationCount(props.getString(propName));
            return;
            }
            case "animation-name": {
            bean.setAnimationName(props.getString(propName));
            return;
            }
            case "animation-play-state": {
            bean.setAnimationPlayState(props.getString(propName));
            return;
            }
            case "animation-timing-function": {
            bean.setAnimationTimingFunction(props.getString(propName));
            return;
            }
            case "background": {
            bean.setBackGround(props.getString(propName));
            return;
            }
            case "background-color": {
            // Background color is read as an int with 0 as the fallback and, unlike the per-side
            // border colors, is not checked for null first.
            bean.setBackgroundColor(props.getInt(propName, 0));
            return;
            }
            case "background-image": {
            bean.setBackgroundImage(props.getString(propName));
            return;
            }
            case "background-origin": {
            bean.setBackgroundOrigin(props.getString(propName));
            return;
            }
            case "background-position": {
            bean.setBackgroundPosition(props.getString(propName));
            return;
            }
            case "background-repeat": {
            bean.setBackgroundRepeat(props.getString(propName));
            return;
            }
            case "background-size": {
            bean.setBackgroundSize(props.getString(propName));
            return;
            }
            case "border": {
            // The border shorthand setters use index 0 for all sides, then 1 left, 2 right, 3 top
            // and 4 bottom, and border-style and border-width below follow the same numbering.
            bean.setBorder(0, props.getString(propName));
            return;
            }
            case "border-bottom": {
            bean.setBorder(4, props.getString(propName));
            return;
            }
            case "border-bottom-color": {
            Integer bottomColor = null;
            // A null value reaches the setter as a null Integer instead of the 0 fallback that
            // getInt would give.
            if (!props.isNull(propName)) {
                bottomColor = props.getInt(propName, 0);
            }
            // Per-side colors use their own numbering with no all-sides slot: left 0, right 1, top
            // 2, bottom 3, so bottom is 3 here while border-bottom uses 4.
            bean.setBorderColor(3, bottomColor); 
            return;
            }
            case "border-bottom-left-radius": {
            // Radius corners are numbered 0 for all, 1 top-left, 2 top-right, 3 bottom-right and 4
            // bottom-left, running clockwise from the top left.
            bean.setBorderRadius(4, props.getString(propName));
            return;
            }
            case "border-bottom-right-radius": {
            bean.setBorderRadius(3, props.getString(propName));
            return;
            }
            case "border-bottom-style": {
            bean.setBorderStyle(4, props.getString(propName));
            return;
            }
            case "border-bottom-width": {
            bean.setBorderWidth(4, props.getString(propName));
            return;
            }
            case "border-color": {
            // The all-sides color goes through a String overload rather than the indexed Integer
            // calls used for single sides.
            bean.setBorderColor(props.getString(propName)); 
            return;
            }
            case "border-left": {
            bean.setBorder(1, props.getString(propName));
            return;
            }
            case "border-left-color": {
            Integer leftColor = null;
            if (!props.isNull(propName)) {
                leftColor = props.getInt(propName, 0);
            }
            bean.setBorderColor(0, leftColor); 
            return;
            }
            case "border-left-style": {
            bean.setBorderStyle(1, props.getString(propName));
            return;
            }
            case "border-left-width": {
            bean.setBorderWidth(1, props.getString(propName));
            return;
            }
            case "border-radius": {
            bean.setBorderRadius(0, props.getString(propName));
            return;
            }
            case "border-right": {
            bean.setBorder(2, props.getString(propName));
            return;
            }
            case "border-right-color": {
            Integer rightColor = null;
            if (!props.isNull(propName)) {
                rightColor = props.getInt(propName, 0);
            }
            bean.setBorderColor(1, rightColor); 
            return;
            }
            case "border-right-style": {
            bean.setBorderStyle(2, props.getString(propName));
            return;
            }
            case "border-right-width": {
            bean.setBorderWidth(2, props.getString(propName));
            return;
            }
            case "border-style": {
            bean.setBorderStyle(0, props.getString(propName));
            return;
            }
            case "border-top": {
            bean.setBorder(3, props.getString(propName));
            return;
            }
            case "border-top-color": {
            Integer topColor = null;
            if (!props.isNull(propName)) {
                topColor = props.getInt(propName, 0);
            }
            bean.setBorderColor(2, topColor); 
            return;
            }
            case "border-top-left-radius": {
            bean.setBorderRadius(1, props.getString(propName));
            return;
            }
            case "border-top-right-radius": {
            bean.setBorderRadius(2, props.getString(propName));
            return;
            }
            case "border-top-style": {
            bean.setBorderStyle(3, props.getString(propName));
            return;
            }
            case "border-top-width": {
            bean.setBorderWidth(3, props.getString(propName));
            return;
            }
            case "border-width": {
            bean.setBorderWidth(0, props.getString(propName));
            return;
            }
            case "box-shadow": {
            bean.setBoxShadow(props.getString(propName));
            return;
            }
            case "clip-radius": {
            bean.setClipToRadius(props.getString(propName));
            return;
            }
            case "font-size": {
            // 1E21F is the fallback handed to getFloat and is passed to setFontSize unchanged.
            bean.setFontSize(props.getFloat(propName, 1E21F));
            return;
            }
            case "idSelector": {
            bean.setIdSelector(props.getString(propName));
            return;
            }
            case "lynx-test-tag": {
            // The test tag is stored through setTestID, while idSelector and name below are passed
            // through as plain strings.
            bean.setTestID(props.getString(propName));
            return;
            }
            case "name": {
            bean.setName(props.getString(propName));
            return;
            }
            case "opacity": {
            // Opacity falls back to 1.0 and is applied through setAlpha.
            bean.setAlpha(props.getFloat(propName, (float) 1.0));
            return;
            }
            case "overflow": {
            bean.setOverflow(props.getString(propName));
            return;
            }
            case "overflow-x": {
            bean.setOverflowX(props.getString(propName));
            return;
            }
            case "overflow-y": {
            bean.setOverflowY(props.getString(propName));
            return;
            }
            case "transform": {
            bean.setTransform(props.getString(propName));
            return;
            }
            case "transform-origin": {
            bean.setTransformOrigin(props.getString(propName));
            return;
            }
            case "visibility": {
            bean.setVisibility(props.getString(propName));
            return;
            }
    }
  } catch(Exception e) {
      // The message is the property name, a newline, then the original exception's toString, for
      // example for a failing opacity it starts with "setProperty error: opacity"; the original
      // exception is not passed as the cause.
      throw new RuntimeException("setProperty error: " + propName + "\n" + e.toString());
  }
  }
}
