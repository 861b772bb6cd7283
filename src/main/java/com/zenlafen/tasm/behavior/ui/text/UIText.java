/*
 * Binds a text element to an AndroidText view, keeping the view's padding in step with layout and
 * passing text bundles through to it.
 */
package com.zenlafen.tasm.behavior.ui.text;

import android.content.Context;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.shadow.text.TextUpdateBundle;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UIText extends LynxUI<AndroidText> {
  public UIText(Context context) {
    // The cast throws ClassCastException when the given Context is not a LynxContext.
    super((LynxContext) context);
  }

  public UIText(LynxContext context) {
    super(context);
  }

  @Override
  protected AndroidText createView(Context context) {
    return new AndroidText(context);
  }

  @Override
  public void onLayoutUpdated() {
    super.onLayoutUpdated();
    // Each side is inset by padding plus border width, e.g. left padding 8 and left border 2 give
    // 10, so the text stays inside the border.
    mView.setPadding(mPaddingLeft + mBorderLeftWidth, mPaddingTop + mBorderTopWidth,
        mPaddingRight + mBorderRightWidth, mPaddingBottom + mBorderBottomWidth);
  }

  @Override
  public void updateExtraData(Object bundle) {
    // Any other kind of bundle is ignored.
    if (bundle instanceof TextUpdateBundle) {
      mView.setTextBundle((TextUpdateBundle) bundle);
    }
  }
}
