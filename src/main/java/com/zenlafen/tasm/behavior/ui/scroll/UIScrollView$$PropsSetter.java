/*
 * Routes one style or attribute name to the matching UIScrollView setter, reading the value from
 * StylesDiffMap with the getter that fits the setter's parameter type. Each recognised name
 * returns right after its setter runs, and an unrecognised name falls out of the switch and
 * changes nothing. Numeric and boolean reads pass an explicit default to the getter. Any exception
 * thrown while reading or applying a value is rethrown as an unchecked RuntimeException that names
 * the property.
 */
package com.zenlafen.tasm.behavior.ui.scroll;

public class UIScrollView$$PropsSetter implements com.zenlafen.tasm.behavior.utils.LynxUISetter<com.zenlafen.tasm.behavior.ui.scroll.UIScrollView> {
    @Override
    public void setProperty(com.zenlafen.tasm.behavior.ui.scroll.UIScrollView view, java.lang.String name, com.zenlafen.tasm.behavior.StylesDiffMap styles) {
    try {
      // A null name makes the String switch throw NullPointerException inside the try, so it also
      // surfaces as the wrapped RuntimeException, with "null" as the name in the message.
      switch (name) {
        case "animation": {
          // String-valued properties are passed through without parsing, so shorthand values such
          // as animation lists reach the view's setter as raw text.
          view.setAnimation(styles.getString(name));
          return;
        }
        case "animation-delay": {
          view.setAnimationDelay(styles.getString(name));
          return;
        }
        case "animation-direction": {
          view.setAnimationDirection(styles.getString(name));
          return;
        }
        case "animation-duration": {
          view.setAnimationDuration(styles.getString(name));
          return;
        }
        case "animation-fill-mode": {
          view.setAnimationFillMode(styles.getString(name));
          return;
        }
        case "animation-iteration-count": {
          view.setAnimationIterationCount(styles.getString(name));
          return;
        }
        case "animation-name": {
          view.setAnimationName(styles.getString(name));
          return;
        }
        case "animation-play-state": {
          view.setAnimationPlayState(styles.getString(name));
          return;
        }
        case "animation-timing-function": {
          view.setAnimationTimingFunction(styles.getString(name));
          return;
        }
        case "background": {
          view.setBackGround(styles.getString(name));
          return;
        }
        case "background-color": {
          // Colours are read as ints, and 0 is the default handed to getInt when no usable value
          // is present.
          view.setBackgroundColor(styles.getInt(name, 0));
          return;
        }
        case "background-image": {
          view.setBackgroundImage(styles.getString(name));
          return;
        }
        case "background-origin": {
          view.setBackgroundOrigin(styles.getString(name));
          return;
        }
        case "background-position": {
          view.setBackgroundPosition(styles.getString(name));
          return;
        }
        case "background-repeat": {
          view.setBackgroundRepeat(styles.getString(name));
          return;
        }
        case "background-size": {
          view.setBackgroundSize(styles.getString(name));
          return;
        }
        case "border": {
          // setBorder, setBorderStyle and setBorderWidth share one side index, as the case labels
          // show: 0 for the shorthand, 1 left, 2 right, 3 top, 4 bottom.
          view.setBorder(0, styles.getString(name));
          return;
        }
        case "border-bottom": {
          view.setBorder(4, styles.getString(name));
          return;
        }
        case "border-bottom-color": {
          // setBorderColor uses a different index with no shorthand slot: 0 left, 1 right, 2 top,
          // 3 bottom. A null entry is forwarded as a null Integer rather than as the default 0,
          // and any other value is the boxed result of getInt.
          view.setBorderColor(3, styles.isNull(name) ? (java.lang.Integer) null : (java.lang.Integer) styles.getInt(name, 0));
          return;
        }
        case "border-bottom-left-radius": {
          // Radius indices follow the case labels: 0 for all corners, 1 top-left, 2 top-right, 3
          // bottom-right, 4 bottom-left.
          view.setBorderRadius(4, styles.getString(name));
          return;
        }
        case "border-bottom-right-radius": {
          view.setBorderRadius(3, styles.getString(name));
          return;
        }
        case "border-bottom-style": {
          view.setBorderStyle(4, styles.getString(name));
          return;
        }
        case "border-bottom-width": {
          view.setBorderWidth(4, styles.getString(name));
          return;
        }
        case "border-color": {
          // The shorthand colour goes to a String overload, not to the indexed Integer overload
          // used by the per-side colours.
          view.setBorderColor(styles.getString(name));
          return;
        }
        case "border-left": {
          view.setBorder(1, styles.getString(name));
          return;
        }
        case "border-left-color": {
          view.setBorderColor(0, styles.isNull(name) ? (java.lang.Integer) null : (java.lang.Integer) styles.getInt(name, 0));
          return;
        }
        case "border-left-style": {
          view.setBorderStyle(1, styles.getString(name));
          return;
        }
        case "border-left-width": {
          view.setBorderWidth(1, styles.getString(name));
          return;
        }
        case "border-radius": {
          view.setBorderRadius(0, styles.getString(name));
          return;
        }
        case "border-right": {
          view.setBorder(2, styles.getString(name));
          return;
        }
        case "border-right-color": {
          view.setBorderColor(1, styles.isNull(name) ? (java.lang.Integer) null : (java.lang.Integer) styles.getInt(name, 0));
          return;
        }
        case "border-right-style": {
          view.setBorderStyle(2, styles.getString(name));
          return;
        }
        case "border-right-width": {
          view.setBorderWidth(2, styles.getString(name));
          return;
        }
        case "border-style": {
          view.setBorderStyle(0, styles.getString(name));
          return;
        }
        case "border-top": {
          view.setBorder(3, styles.getString(name));
          return;
        }
        case "border-top-color": {
          view.setBorderColor(2, styles.isNull(name) ? (java.lang.Integer) null : (java.lang.Integer) styles.getInt(name, 0));
          return;
        }
        case "border-top-left-radius": {
          view.setBorderRadius(1, styles.getString(name));
          return;
        }
        case "border-top-right-radius": {
          view.setBorderRadius(2, styles.getString(name));
          return;
        }
        case "border-top-style": {
          view.setBorderStyle(3, styles.getString(name));
          return;
        }
        case "border-top-width": {
          view.setBorderWidth(3, styles.getString(name));
          return;
        }
        case "border-width": {
          view.setBorderWidth(0, styles.getString(name));
          return;
        }
        case "box-shadow": {
          view.setBoxShadow(styles.getString(name));
          return;
        }
        case "clip-radius": {
          view.setClipToRadius(styles.getString(name));
          return;
        }
        case "font-size": {
          // When no value is present, 1E21F is passed through unchanged as the font size, while
          // opacity below falls back to 1.
          view.setFontSize(styles.getFloat(name, 1E21F));
          return;
        }
        case "idSelector": {
          view.setIdSelector(styles.getString(name));
          return;
        }
        case "lower-threshold": {
          // Both threshold names are read as ints with a default of 0.
          view.setLowerThreshole(styles.getInt(name, 0));
          return;
        }
        case "lynx-test-tag": {
          view.setTestID(styles.getString(name));
          return;
        }
        case "name": {
          view.setName(styles.getString(name));
          return;
        }
        case "opacity": {
          view.setAlpha(styles.getFloat(name, 1));
          return;
        }
        case "overflow": {
          view.setOverflow(styles.getString(name));
          return;
        }
        case "overflow-x": {
          view.setOverflowX(styles.getString(name));
          return;
        }
        case "overflow-y": {
          view.setOverflowY(styles.getString(name));
          return;
        }
        case "scroll-bar-enable": {
          // Boolean properties default to false. Because UIScrollView derives its orientation from
          // whichever of scroll-x and scroll-y was applied last, the order in which these two
          // names arrive decides the direction.
          view.setScrollBarEnable(styles.getBoolean(name, false));
          return;
        }
        case "scroll-left": {
          // Scroll offsets are read as ints with a default of 0.
          view.setScrollLeft(styles.getInt(name, 0));
          return;
        }
        case "scroll-tap": {
          view.setScrollTap(styles.getBoolean(name, false));
          return;
        }
        case "scroll-top": {
          view.setScrollTop(styles.getInt(name, 0));
          return;
        }
        case "scroll-x": {
          view.setScrollX(styles.getBoolean(name, false));
          return;
        }
        case "scroll-y": {
          view.setScrollY(styles.getBoolean(name, false));
          return;
        }
        case "transform": {
          view.setTransform(styles.getString(name));
          return;
        }
        case "transform-origin": {
          view.setTransformOrigin(styles.getString(name));
          return;
        }
        case "upper-threshold": {
          view.setUpperThreshole(styles.getInt(name, 0));
          return;
        }
        case "visibility": {
          view.setVisibility(styles.getString(name));
          return;
        }
      }
    } catch (Exception e) {
      // Only the cause's toString text is kept in the message. The exception is not chained as the
      // cause, so the original stack trace does not appear on the new exception.
      throw new RuntimeException("setProperty error: " + name + "\n" + e.toString());
    }
    }
}
