/*
 * Maps a single style property name to the matching setter on a LynxFlattenUI, reading the value
 * from the StylesDiffMap in the type that setter expects. Names are matched first by an outer
 * switch and, if none matches there, by a nested switch under its default branch; a name neither
 * switch knows is ignored. Border setters receive an integer side or corner index that differs by
 * setter family, so the same side can have different numbers in different cases. Any exception
 * from reading or applying a value is rethrown as a RuntimeException that names the property.
 */
package com.zenlafen.tasm.behavior.ui;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUISetter;

public class LynxFlattenUI$$PropsSetter implements LynxUISetter<LynxFlattenUI> {
  /**
   * Only the single property named by propertyName is read and applied per call, so a caller
   * applying several changes calls this once per key.
   */
  @Override
  public void setProperty(LynxFlattenUI ui, String propertyName, StylesDiffMap styles) {
    try {
      switch (propertyName) {
        case "name":
          ui.setName(styles.getString(propertyName));
          break;
        case "overflow":
          ui.setOverflow(styles.getString(propertyName));
          break;
        case "overflow-x":
          ui.setOverflowX(styles.getString(propertyName));
          break;
        case "overflow-y":
          ui.setOverflowY(styles.getString(propertyName));
          break;
        case "border-bottom-color":
          // Border colors use the index order left 0, right 1, top 2, bottom 3, and pass null when
          // the entry is null so the setter can tell a cleared color from the int fallback 0.
          ui.setBorderColor(3, styles.isNull(propertyName) ? null : styles.getInt(propertyName, 0));
          break;
        case "border-bottom-left-radius":
          // Corner radii use 0 for the shorthand, then 1 top-left, 2 top-right, 3 bottom-right, 4
          // bottom-left, which is clockwise from the top-left corner.
          ui.setBorderRadius(4, styles.getString(propertyName));
          break;
        case "border-bottom-right-radius":
          ui.setBorderRadius(3, styles.getString(propertyName));
          break;
        case "border-bottom-style":
          // Styles, widths and the border shorthands share one order: 0 shorthand, 1 left, 2
          // right, 3 top, 4 bottom, so bottom is 4 here but 3 for colors.
          ui.setBorderStyle(4, styles.getString(propertyName));
          break;
        case "border-bottom-width":
          ui.setBorderWidth(4, styles.getString(propertyName));
          break;
        case "border-left-color":
          ui.setBorderColor(0, styles.isNull(propertyName) ? null : styles.getInt(propertyName, 0));
          break;
        case "border-left-style":
          ui.setBorderStyle(1, styles.getString(propertyName));
          break;
        case "border-left-width":
          ui.setBorderWidth(1, styles.getString(propertyName));
          break;
        case "border-radius":
          ui.setBorderRadius(0, styles.getString(propertyName));
          break;
        case "border-right-color":
          ui.setBorderColor(1, styles.isNull(propertyName) ? null : styles.getInt(propertyName, 0));
          break;
        case "border-right-style":
          ui.setBorderStyle(2, styles.getString(propertyName));
          break;
        case "border-right-width":
          ui.setBorderWidth(2, styles.getString(propertyName));
          break;
        case "border-style":
          ui.setBorderStyle(0, styles.getString(propertyName));
          break;
        case "border-top":
          ui.setBorder(3, styles.getString(propertyName));
          break;
        case "border-top-color":
          ui.setBorderColor(2, styles.isNull(propertyName) ? null : styles.getInt(propertyName, 0));
          break;
        case "border-top-left-radius":
          ui.setBorderRadius(1, styles.getString(propertyName));
          break;
        case "border-top-right-radius":
          ui.setBorderRadius(2, styles.getString(propertyName));
          break;
        case "border-top-style":
          ui.setBorderStyle(3, styles.getString(propertyName));
          break;
        case "border-top-width":
          ui.setBorderWidth(3, styles.getString(propertyName));
          break;
        case "border-width":
          ui.setBorderWidth(0, styles.getString(propertyName));
          break;
        case "box-shadow":
          ui.setBoxShadow(styles.getString(propertyName));
          break;
        case "clip-radius":
          ui.setClipToRadius(styles.getString(propertyName));
          break;
        case "font-size":
          // The float read passes 1E21F as its default argument, unlike opacity, which passes
          // 1.0f.
          ui.setFontSize(styles.getFloat(propertyName, 1E21F));
          break;
        case "idSelector":
          ui.setIdSelector(styles.getString(propertyName));
          break;
        case "lynx-test-tag":
          ui.setTestID(styles.getString(propertyName));
          break;
        // Names not matched above fall through to this second switch; a name missing from both
        // switches sets nothing and raises no error.
        default:
          switch (propertyName) {
            case "opacity":
              ui.setAlpha(styles.getFloat(propertyName, 1.0f));
              break;
            case "transform":
              ui.setTransform(styles.getString(propertyName));
              break;
            case "background":
              ui.setBackGround(styles.getString(propertyName));
              break;
            case "background-color":
              // Unlike the per-side border colors there is no null check here, so a null entry is
              // read with getInt and its default 0.
              ui.setBackgroundColor(styles.getInt(propertyName, 0));
              break;
            case "background-image":
              ui.setBackgroundImage(styles.getString(propertyName));
              break;
            case "background-origin":
              ui.setBackgroundOrigin(styles.getString(propertyName));
              break;
            case "background-position":
              ui.setBackgroundPosition(styles.getString(propertyName));
              break;
            case "background-repeat":
              ui.setBackgroundRepeat(styles.getString(propertyName));
              break;
            case "background-size":
              ui.setBackgroundSize(styles.getString(propertyName));
              break;
            case "border":
              ui.setBorder(0, styles.getString(propertyName));
              break;
            case "border-bottom":
              ui.setBorder(4, styles.getString(propertyName));
              break;
            case "border-color":
              // The border-color shorthand goes to the String overload, not the indexed int
              // overload used by the per-side colors.
              ui.setBorderColor(styles.getString(propertyName));
              break;
            case "border-left":
              ui.setBorder(1, styles.getString(propertyName));
              break;
            case "border-right":
              ui.setBorder(2, styles.getString(propertyName));
              break;
          }
      }
    } catch (Exception e) {
      // Only the exception's toString is kept in the message, not the exception as cause, so its
      // original stack trace is lost.
      throw new RuntimeException("setProperty error: " + propertyName + "\n" + e.toString());
    }
  }
}
