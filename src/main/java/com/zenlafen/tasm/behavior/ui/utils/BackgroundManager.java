/*
 * Drives a View's background and transform from style strings: it installs the background drawable
 * beneath any existing one, turns a transform string into a 4x4 matrix and decomposes it into the
 * view's translation, rotation and scale, and converts a stored transform-origin into pivot
 * coordinates. The origin is only saved by setTransformOrigin and takes effect when
 * performTransformOrigin runs, which reads the view's current width and height for percentage
 * values, so it belongs after layout. Unit conversion for both uses the root body's font size,
 * width and height plus this element's font size.
 */
package com.zenlafen.tasm.behavior.ui.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.utils.FloatUtils;
import com.zenlafen.tasm.utils.MatrixMathUtils;
import com.zenlafen.tasm.utils.TransformUtils;
import com.zenlafen.tasm.utils.UnitUtils;

public class BackgroundManager extends LynxBackground {
  private View mView;
  private String mTransformOrigin;
  public BackgroundManager(View view, LynxContext context) {
    super(context);
    mView = view;
  }

  /**
   * Converts a CSS angle to degrees by its suffix, e.g. "90deg" gives 90, "1.5turn" gives 540 and
   * "3.1415927rad" about 180; any other suffix yields 0, and a non-numeric prefix makes
   * Float.valueOf throw NumberFormatException.
   */
  public static float convertAngle(String str) {
    float angle = 0f;
    if (str.endsWith("deg")) {
      angle = Float.valueOf(str.substring(0, str.length() - 3));
    } else if (str.endsWith("rad")) {
      angle = Float.valueOf(str.substring(0, str.length() - 3)) * 180 / 3.1415927f;
    } else if (str.endsWith("turn")) {
      angle = Float.valueOf(str.substring(0, str.length() - 4)) * 360;
    }
    return angle;
  }

  /**
   * Restores the identity transform so each setTransform call starts from scratch and a null value
   * clears any earlier transform.
   */
  private void resetTransform() {
    mView.setTranslationX(0);
    mView.setTranslationY(0);
    mView.setTranslationZ(0);
    mView.setRotation(0f);
    mView.setRotationX(0f);
    mView.setRotationY(0f);
    mView.setScaleX(1f);
    mView.setScaleY(1f);
  }

  @Override
  protected BackgroundDrawable createReactBackgroundDrawable() {
    BackgroundDrawable background = super.createReactBackgroundDrawable();
    Drawable originalBackground = mView.getBackground();
    // The current background is cleared first; in the layered case LayerDrawable draws index 0
    // first, so the new background sits under the original one.
    ViewHelper.setBackground(mView, null);
    if (originalBackground == null) {
      ViewHelper.setBackground(mView, background);
    } else {
      LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, originalBackground});
      ViewHelper.setBackground(mView, layerDrawable);
    }
    return background;
  }

  public void performTransformOrigin() {
    if(mTransformOrigin == null) return;
    // With spaces removed, "50% 100%" becomes "50%100%". The loops stop at index 3, so X is "50%"
    // and Y is "100%". Both values must start with a digit, '.' or '-', and a lone value gets a Y
    // of "50%".
    String origin = mTransformOrigin.replace(" ", "");
    int index = 0;
    // skip the digits of the first value, then find where the second value starts
    while(index < origin.length() && ((origin.charAt(index) >= '0' && origin.charAt(index) <= '9')
        || origin.charAt(index) == '.' || (index == 0 && origin.charAt(index) == '-'))) {
      index++;
    }
    while(index < origin.length() && (origin.charAt(index) < '0' || origin.charAt(index) > '9')
        && origin.charAt(index) != '.' && origin.charAt(index) != '-') {
      index++;
    }
    // With no second value the loops reach the end, and appending "50%" makes the Y substring
    // starting at that index exactly "50%".
    if (index == origin.length()) origin += "50%";
    float pivotX = 0f , pivotY = 0f;
    // A percentage result is multiplied by the view's width, and by its height for Y below, so it
    // needs a measured view; other units are used as the pixel value toPx returns.
    if(origin.substring(0,index).endsWith("%")) {
      pivotX = mView.getWidth() * UnitUtils.toPx(origin.substring(0,index),mContext.getUIBody().getFontSize(), mFontSize, mContext.getUIBody().getWidth(), mContext.getUIBody().getHeight());
    }
    else {
      pivotX = UnitUtils.toPx(origin.substring(0,index),mContext.getUIBody().getFontSize(), mFontSize, mContext.getUIBody().getWidth(), mContext.getUIBody().getHeight());
    }
    if(origin.substring(index,origin.length()).endsWith("%")) {
      pivotY = mView.getHeight() * UnitUtils.toPx(origin.substring(index,origin.length()),mContext.getUIBody().getFontSize(), mFontSize, mContext.getUIBody().getWidth(), mContext.getUIBody().getHeight());
    }
    else {
      pivotY = UnitUtils.toPx(origin.substring(index,origin.length()),mContext.getUIBody().getFontSize(), mFontSize, mContext.getUIBody().getWidth(), mContext.getUIBody().getHeight());
    }
    mView.setPivotX(pivotX);
    mView.setPivotY(pivotY);
    mView.invalidate();
  }

  public void setTransform(String value) {
    resetTransform();
    if (value == null) {
      return;
    }
    MatrixMathUtils.MatrixDecompositionContext decompositionCache =
        new MatrixMathUtils.MatrixDecompositionContext();
    decompositionCache.reset();

    // processTransform fills this 16-element 4x4 matrix from the transform string, and the
    // decomposition splits it into translation, rotation and scale.
    double[] matrix = new double[16];
    TransformUtils.processTransform(value, matrix, mContext.getUIBody().getFontSize(), mFontSize, mContext.getUIBody().getWidth(), mContext.getUIBody().getHeight());

    MatrixMathUtils.decomposeMatrix(matrix, decompositionCache);
    mView.setTranslationX(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.translation[0]));
    mView.setTranslationY(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.translation[1]));
    mView.setTranslationZ(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.translation[2]));
    // Z rotation maps to the view's in-plane rotation; each component is sanitized before it
    // reaches the view, and the Z scale is not applied.
    mView.setRotation(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.rotationDegrees[2]));
    mView.setRotationX(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.rotationDegrees[0]));
    mView.setRotationY(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.rotationDegrees[1]));
    mView.setScaleX(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.scale[0]));
    mView.setScaleY(FloatUtils.sanitizeFloatPropertyValue((float)decompositionCache.scale[1]));
    mView.invalidate();
  }

  /**
   * Only stores the value; the pivot changes the next time performTransformOrigin is called.
   */
  public void setTransformOrigin(String transformOrigin) {
    mTransformOrigin = transformOrigin;
  }
}
