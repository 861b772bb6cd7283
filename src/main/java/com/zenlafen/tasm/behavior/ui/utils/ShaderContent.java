/*
 * Describes a two-color linear gradient by its direction and builds an Android LinearGradient for
 * a given rectangle. Colors are parsed from strings when they are set, and convert places the
 * gradient line from the edge or corner opposite the direction to the one it names. Coordinates
 * start at 0, so the shader uses the rectangle's size, not its position.
 */
package com.zenlafen.tasm.behavior.ui.utils;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.zenlafen.tasm.utils.ColorUtils;

public class ShaderContent {

  public static enum GradientLineDirectionType {
    None,
    ToTop,
    ToBottom,
    ToLeft,
    ToRight,
    ToTopRight,
    ToTopLeft,
    ToBottomRight,
    ToBottomLeft,

  }

  /**
   * Must be set before convert, since it is read by the switch.
   */
  private GradientLineDirectionType mDirectionType;

  private int mStartColor;
  private int mEndColor;

  public void Shader() {}

  public LinearGradient convert(Rect rect) {

    switch (mDirectionType) {
      case ToTop:
      case None:
        // With no direction the gradient runs bottom to top; for a height of 50 it goes from
        // (0,50) to (0,0).
        return new LinearGradient(0, rect.height(), 0, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);
      case ToBottom:
        return new LinearGradient(0, 0, 0, rect.height(), mStartColor, mEndColor, Shader.TileMode.CLAMP);
      case ToLeft:
        return new LinearGradient(rect.width(), 0, 0, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);
      case ToRight:
        // For a width of 100 the line goes from (0,0) to (100,0), with the start color on the
        // left.
        return new LinearGradient(0, 0, rect.width(), 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);

      case ToTopRight:
        return new LinearGradient(0, rect.height(), rect.width(), 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);

      case ToTopLeft:
        return new LinearGradient(rect.width(), rect.height(), 0, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);

      case ToBottomRight:
        return new LinearGradient(0, 0, rect.width(), rect.height(), mStartColor, mEndColor, Shader.TileMode.CLAMP);

      case ToBottomLeft:
        return new LinearGradient(rect.width(), 0, 0, rect.height(), mStartColor, mEndColor, Shader.TileMode.CLAMP);

      default:
        // Start and end at the same point, so the gradient has no length.
        return new LinearGradient(0, 0, 0, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);
    }
  }

  public GradientLineDirectionType getType() {
    return mDirectionType;
  }

  public void setEndColor(String endColor) {
    mEndColor = ColorUtils.parse(endColor);
  }

  public void setStartColor(String startColor) {
    mStartColor = ColorUtils.parse(startColor);
  }

  public void setType(GradientLineDirectionType direction) {
    mDirectionType = direction;
  }
}
