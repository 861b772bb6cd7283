/*
 * Draws a UI element straight onto a canvas supplied by its parent, so invalidate and
 * requestLayout are passed up to mParent and the translation getters report 0. The transform
 * string is stored by setTransform and parsed again by processTransform on each draw that has a
 * valid transform, then concatenated after any offset translation. draw picks one of four save,
 * clip and layer sequences from two facts: whether an opacity has been set and whether the element
 * sits at offset 0,0. onDraw paints only the background drawable over the element's width and
 * height.
 */
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.utils.BackgroundManager;
import com.zenlafen.tasm.behavior.ui.utils.TransformProps;
import com.zenlafen.tasm.utils.PixelUtils;

public class LynxFlattenUI extends LynxBaseUI {
  private TransformProps mTransform;
  /**
   * NaN marks that no opacity has been set, so draw skips the costly alpha layer until setAlpha
   * stores a number.
   */
  private float mAlpha = Float.NaN;

  /**
   * The Context passed in must actually be a LynxContext, or the cast throws ClassCastException.
   */
  protected LynxFlattenUI(Context context) {
    this((LynxContext) context);
  }

  public LynxFlattenUI(LynxContext context) {
    super(context);
  }

  /**
   * Translating before concat makes the transform matrix act in the element's local coordinates,
   * with the origin at its top-left corner.
   */
  private void doTransform(Canvas canvas, boolean hasPosition) {
    boolean isValid = mTransform != null && !mTransform.isInValid();
    if (!isValid) {
      if (hasPosition) {
        canvas.translate(getLeft(), getTop());
      }
      return;
    }

    // The matrix is rebuilt from the stored string here, so width and height changes since the
    // last draw move the rotation and scale pivots.
    processTransform();
    if (hasPosition) {
      canvas.translate(getLeft(), getTop());
    }
    canvas.concat(mTransform.getTransformMatrix());
  }

  public void draw(Canvas canvas) {
    int offsetX = getLeft();
    int offsetY = getTop();

    if (Float.isNaN(mAlpha)) {
      // The OR is zero only when both offsets are zero: left 0 and top 5 gives 5 and takes the
      // offset branch.
      if ((offsetX | offsetY) == 0) {
        int saveCount = 0;
        // Save and restore canvas if transform is valid.
        boolean isValid = mTransform != null && !mTransform.isInValid();
        if (isValid) {
          saveCount = canvas.save();
          doTransform(canvas, false);
        }
        // At offset 0,0 without opacity no clip is applied, so the background may draw past the
        // element's bounds.
        onDraw(canvas);
        if (mTransform != null && !mTransform.isInValid())
          canvas.restoreToCount(saveCount);
      } else {
        int saveCount = canvas.save();
        doTransform(canvas, true);
        // The clip is set after the translation, so the overflow rect and the 0,0,width,height
        // rect are in local coordinates.
        if (getOverflow() != 0) {
          Rect clipBounds = getBoundRectForOverflow();
          if (clipBounds != null) {
            canvas.clipRect(clipBounds);
          }
        } else {
          canvas.clipRect(new Rect(0, 0, getWidth(), getHeight()));
        }
        onDraw(canvas);
        canvas.restoreToCount(saveCount);
      }
    } else {
      if ((offsetX | offsetY) == 0) {
        // The layer alpha is 255 times mAlpha truncated, so opacity 0.5 gives 127; saveLayerAlpha
        // also saves the matrix, so the single restore undoes the transform applied after it.
        canvas.saveLayerAlpha(
            0, 0, getWidth(), getHeight(), (int) (255 * mAlpha), Canvas.ALL_SAVE_FLAG);
        doTransform(canvas, false);

        onDraw(canvas);

        canvas.restore();
      } else {
        int saveCount = canvas.save();
        doTransform(canvas, true);
        // The layer is opened after translating, so its width-by-height bounds line up with the
        // element rather than the canvas origin.
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (255 * mAlpha), Canvas.ALL_SAVE_FLAG);

        onDraw(canvas);

        canvas.restore();
        // restore pops the alpha layer and compositesites it, then restoreToCount undoes the
        // translation and transform.
        canvas.restoreToCount(saveCount);
      }
    }
  }

  @LynxProp(name = "transform")
  public void setTransform(String transformStr) {
    // Any earlier transform is cleared first, so an empty string leaves the element with no
    // transform instead of keeping the old one.
    if (mTransform != null)
      mTransform.reset();

    if (TextUtils.isEmpty(transformStr))
      return;
    if (mTransform == null)
      mTransform = new TransformProps();
    mTransform.setTransformStr(transformStr);
  }

  /**
   * Position is applied by draw through getLeft and getTop, so no separate translation is
   * reported.
   */
  @Override
  public float getTranslationX() {
    return 0;
  }

  @Override
  public float getTranslationY() {
    return 0;
  }

  @Override
  public float getTranslationZ() {
    return 0;
  }

  @Override
  public void invalidate() {
    if (mParent != null) {
      mParent.invalidate();
    }
  }

  public void onDraw(Canvas canvas) {
    // Nothing is drawn when there is no background drawable; the drawable is resized to the
    // current width and height on each draw.
    Drawable drawable = mLynxBackground.getDrawable();
    if (drawable == null) {
      return;
    }
    drawable.setBounds(0, 0, getWidth(), getHeight());
    drawable.draw(canvas);
  }

  public void processTransform() {
    if (mTransform == null)
      return;
    mTransform.getTransformMatrix().reset();
    // Spaces are removed and the string is split on ')', so "translate(10px, 5px) rotate(45deg)"
    // gives "translate(10px,5px" and "rotate(45deg"; Java's split drops the trailing empty piece.
    String[] trans = mTransform.getTransformStr().replace(" ", "").split("\\)");
    for (String tran : trans) {
      String[] gn = tran.split("\\(");
      String gc = gn[0];
      String gs = gn[1];
      // gcs holds the comma-separated arguments, so "10px,5px" gives two entries and one-argument
      // functions read gs directly.
      String[] gcs = gs.split(",");

      // Translation values carry a two-character unit suffix that is stripped before parsing.
      if (gc.equals("translate")) {
        float translationX =
            PixelUtils.dipToPx(Float.parseFloat(gcs[0].substring(0, gcs[0].length() - 2)));
        mTransform.setTranslationX(translationX);
        if (gcs.length == 2) {
          float translationY =
              PixelUtils.dipToPx(Float.parseFloat(gcs[1].substring(0, gcs[1].length() - 2)));
          mTransform.setTranslationY(translationY);
        }
      } else if (gc.equals("translateX")) {
        float translationX = PixelUtils.dipToPx(Float.parseFloat(gs.substring(0, gs.length() - 2)));
        mTransform.setTranslationX(translationX);
      } else if (gc.equals("translateY")) {
        float translationY = PixelUtils.dipToPx(Float.parseFloat(gs.substring(0, gs.length() - 2)));
        mTransform.setTranslationY(translationY);
      } else if (gc.equals("translate3d") || gc.equals("translate3D")) {
        // For translate3d the px suffix is stripped only when present, and an empty or missing
        // component keeps the value already stored in mTransform.
        String[] splits = gs.split(",");
        Float translationX = mTransform.getTranslationX();
        Float translationY = mTransform.getTranslationY();
        Float translationZ = mTransform.getTranslationZ();
        if (splits.length != 0) {
          String x = splits[0];
          if (x.endsWith("px")) {
            x = x.substring(0, x.length() - 2);
          }
          if (!x.isEmpty()) {
            translationX = PixelUtils.dipToPx(Float.parseFloat(x));
          }

          if (splits.length > 1) {
            String y = splits[1];
            if (y.endsWith("px")) {
              y = y.substring(0, y.length() - 2);
            }
            if (!y.isEmpty()) {
              translationY = PixelUtils.dipToPx(Float.parseFloat(y));
            }
          }

          if (splits.length == 3) {
            String z = splits[2];
            if (z.endsWith("px")) {
              z = z.substring(0, z.length() - 2);
            }
            if (!z.isEmpty()) {
              translationZ = PixelUtils.dipToPx(Float.parseFloat(z));
            }
          }

          mTransform.setTranslate3d(translationX, translationY, translationZ);
        }
      } else if (gc.equals("rotate") || gc.equals("rotateZ")) {
        // Rotation pivots on the centre found by integer division, so a 101 px wide element pivots
        // at x 50.
        mTransform.setRotation(
            BackgroundManager.convertAngle(gs), getWidth() / 2, getHeight() / 2);
      } else if (gc.equals("rotateX")) {
        mTransform.setRotationX(BackgroundManager.convertAngle(gs));
      } else if (gc.equals("rotateY")) {
        mTransform.setRotationY(BackgroundManager.convertAngle(gs));
      } else if (gc.equals("scale")) {
        float scaleX = Float.parseFloat(gcs[0]);
        mTransform.setScaleX(scaleX, getWidth() / 2, getHeight() / 2);
        // A single scale argument scales both axes, so scale(2) equals scale(2,2).
        if (gcs.length == 1) {
          mTransform.setScaleY(scaleX, getWidth() / 2, getHeight() / 2);
        } else {
          float scaleY = Float.parseFloat(gcs[1]);
          mTransform.setScaleY(scaleY, getWidth() / 2, getHeight() / 2);
        }
      } else if (gc.equals("scaleX")) {
        float scaleX = Float.parseFloat(gs);
        mTransform.setScaleX(scaleX, getWidth() / 2, getHeight() / 2);
      } else if (gc.equals("scaleY")) {
        float scaleY = Float.parseFloat(gs);
        mTransform.setScaleY(scaleY, getWidth() / 2, getHeight() / 2);
      }
    }
  }

  @Override
  public void requestLayout() {
    if (mParent != null) {
      mParent.requestLayout();
    }
  }

  @LynxProp(name = "opacity", defaultFloat = 1f)
  public void setAlpha(float alpha) {
    // The value is also passed to the layout animator when one exists, so running animations start
    // from the new opacity.
    mAlpha = alpha;
    if (mLayoutAnimator != null) {
      mLayoutAnimator.updateAlpha(mAlpha);
    }
  }
}
