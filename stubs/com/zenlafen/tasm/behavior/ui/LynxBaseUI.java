// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the base of every element UI: frame, borders, background, events and the common style props.
package com.zenlafen.tasm.behavior.ui;

import android.graphics.Rect;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.utils.BorderRadius;
import com.zenlafen.tasm.behavior.ui.utils.LynxBackground;
import com.zenlafen.tasm.event.EventsListener;
import com.zenlafen.tasm.utils.ColorUtils;
import com.zenlafen.tasm.utils.UnitUtils;

import java.util.Map;

public abstract class LynxBaseUI {
    /** Overflow bits: 1 = visible along x, 2 = visible along y; 0 = clipped to the box. */
    public static final int OVERFLOW_X = 1;
    public static final int OVERFLOW_Y = 2;

    protected final LynxContext mContext;
    protected UIGroup<?> mParent;
    protected LynxBackground mLynxBackground;
    protected LayoutAnimator mLayoutAnimator;
    protected int mSign;
    protected String mTagName;
    protected String mName;
    protected int mLeft;
    protected int mTop;
    protected int mWidth;
    protected int mHeight;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;
    protected int mBorderLeftWidth;
    protected int mBorderTopWidth;
    protected int mBorderRightWidth;
    protected int mBorderBottomWidth;
    protected int mOverflow;
    protected float mFontSize = 1E21f;
    protected String mBoxShadow;
    protected String mClipToRadius;
    protected String mIdSelector;
    protected String mTestID;
    protected Map<String, EventsListener> mEvents;

    public LynxBaseUI(LynxContext context) {
        mContext = context;
        mLynxBackground = new LynxBackground(context);
    }

    public LynxContext getLynxContext() {
        return mContext;
    }

    public int getSign() {
        return mSign;
    }

    public void setSign(int sign) {
        mSign = sign;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tag) {
        mTagName = tag;
    }

    public LynxBaseUI getParent() {
        return mParent;
    }

    public void setParent(UIGroup<?> parent) {
        mParent = parent;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getScrollX() {
        return 0;
    }

    public int getScrollY() {
        return 0;
    }

    public float getTranslationX() {
        return 0;
    }

    public float getTranslationY() {
        return 0;
    }

    public float getTranslationZ() {
        return 0;
    }

    /**
     * The frame from the layout core: position in the parent, size, padding and border widths
     * (left, top, right, bottom).
     */
    public void updateLayout(int left, int top, int width, int height, int[] padding, int[] border) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
        mPaddingLeft = padding[0];
        mPaddingTop = padding[1];
        mPaddingRight = padding[2];
        mPaddingBottom = padding[3];
        mBorderLeftWidth = border[0];
        mBorderTopWidth = border[1];
        mBorderRightWidth = border[2];
        mBorderBottomWidth = border[3];
        onLayoutUpdated();
    }

    public void onLayoutUpdated() {
    }

    public void measure() {
    }

    public void layout() {
    }

    public void invalidate() {
    }

    public void requestLayout() {
    }

    public void onPropsUpdated() {
    }

    public void updateExtraData(Object data) {
    }

    public void onAttach() {
        mLynxBackground.onAttach();
    }

    public void onDetach() {
        mLynxBackground.onDetach();
    }

    public boolean isFocusable() {
        return false;
    }

    public void onFocusChanged(boolean hasFocus, boolean isFocusTransition) {
    }

    public Map<String, EventsListener> getEvents() {
        return mEvents;
    }

    public void setEvents(Map<String, EventsListener> events) {
        mEvents = events;
    }

    public String getName() {
        return mName;
    }

    @LynxProp(name = "name")
    public void setName(String name) {
        mName = name;
    }

    public int getOverflow() {
        return mOverflow;
    }

    /**
     * With overflow visible along one axis the clip only bounds the other axis; visible along both
     * gives no clip (null).
     */
    public Rect getBoundRectForOverflow() {
        if (mOverflow == (OVERFLOW_X | OVERFLOW_Y)) {
            return null;
        }
        int big = Integer.MAX_VALUE / 4;
        if (mOverflow == OVERFLOW_X) {
            return new Rect(-big, 0, big, getHeight());
        }
        if (mOverflow == OVERFLOW_Y) {
            return new Rect(0, -big, getWidth(), big);
        }
        return new Rect(0, 0, getWidth(), getHeight());
    }

    @LynxProp(name = "overflow")
    public void setOverflow(String value) {
        mOverflow = "visible".equals(value) ? OVERFLOW_X | OVERFLOW_Y : 0;
        invalidate();
    }

    public void setOverflowX(String value) {
        mOverflow = "visible".equals(value) ? mOverflow | OVERFLOW_X : mOverflow & ~OVERFLOW_X;
        invalidate();
    }

    public void setOverflowY(String value) {
        mOverflow = "visible".equals(value) ? mOverflow | OVERFLOW_Y : mOverflow & ~OVERFLOW_Y;
        invalidate();
    }

    private float px(String value) {
        float root = mContext.getUIBody() != null ? mContext.getUIBody().getFontSize() : 0;
        float rootW = mContext.getUIBody() != null ? mContext.getUIBody().getWidth() : 0;
        float rootH = mContext.getUIBody() != null ? mContext.getUIBody().getHeight() : 0;
        return UnitUtils.toPx(value, root, getFontSize(), rootW, rootH);
    }

    /**
     * Colour indices: 0 left, 1 right, 2 top, 3 bottom. A null colour clears that side to
     * transparent.
     */
    public void setBorderColor(int index, Integer color) {
        int c = color == null ? 0 : color;
        mLynxBackground.setBorderColor(index, c & 0x00FFFFFF, c >>> 24);
        invalidate();
    }

    @LynxProp(name = "border-color")
    public void setBorderColor(String value) {
        if (value == null) {
            return;
        }
        int c = ColorUtils.parse(value);
        for (int i = 0; i < 4; i++) {
            setBorderColor(i, c);
        }
    }

    /**
     * Radius indices: 0 all corners, then 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left.
     */
    public void setBorderRadius(int index, String value) {
        if (value == null) {
            return;
        }
        String v = value.trim().split("\\s+")[0];
        BorderRadius.Corner corner = v.endsWith("%")
                ? new BorderRadius.Corner(Float.parseFloat(v.substring(0, v.length() - 1)) / 100f, true)
                : new BorderRadius.Corner(px(v), false);
        mLynxBackground.setBorderRadiusCorner(index, corner);
        invalidate();
    }

    /**
     * Style and width indices: 0 all sides, then 1 left, 2 right, 3 top, 4 bottom.
     */
    public void setBorderStyle(int index, String style) {
        mLynxBackground.setBorderStyle(index, style);
        invalidate();
    }

    public void setBorderWidth(int index, String value) {
        if (value == null) {
            return;
        }
        mLynxBackground.setBorderWidth(index, px(value));
        invalidate();
    }

    /**
     * A "width style colour" shorthand; indices as for setBorderWidth.
     */
    public void setBorder(int index, String value) {
        if (value == null) {
            return;
        }
        for (String token : value.trim().split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '.') {
                setBorderWidth(index, token);
            } else if (ColorUtils.isValid(token)) {
                int c = ColorUtils.parse(token);
                if (index == 0) {
                    for (int i = 0; i < 4; i++) {
                        setBorderColor(i, c);
                    }
                } else {
                    setBorderColor(index - 1, c);
                }
            } else {
                setBorderStyle(index, token);
            }
        }
    }

    public void setBoxShadow(String value) {
        mBoxShadow = value;
    }

    public void setClipToRadius(String value) {
        mClipToRadius = value;
    }

    @LynxProp(name = "font-size", defaultFloat = 1E21f)
    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
        mLynxBackground.setFontSize(fontSize);
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setIdSelector(String value) {
        mIdSelector = value;
    }

    public void setTestID(String value) {
        mTestID = value;
    }

    @LynxProp(name = "background")
    public void setBackGround(String value) {
        mLynxBackground.setBackGround(value);
        invalidate();
    }

    @LynxProp(name = "background-color")
    public void setBackgroundColor(int color) {
        mLynxBackground.setBackgroundColor(color);
        invalidate();
    }

    @LynxProp(name = "background-image")
    public void setBackgroundImage(String value) {
        mLynxBackground.setBackgroundImage(value);
        invalidate();
    }

    public void setBackgroundOrigin(String value) {
        mLynxBackground.setBackgroundOrigin(value);
    }

    public void setBackgroundPosition(String value) {
        mLynxBackground.setBackgroundPosition(value);
    }

    public void setBackgroundRepeat(String value) {
        mLynxBackground.setBackgroundRepeat(value);
    }

    public void setBackgroundSize(String value) {
        mLynxBackground.setBackgroundSize(value);
    }
}
