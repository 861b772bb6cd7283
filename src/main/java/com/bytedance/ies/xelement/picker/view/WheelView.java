/*
 * Shows up to five rows of an adapter's integer items centred on the current index, and lets a
 * vertical drag change that index. Row height is twice the text size; measuring asks for five
 * rows. Each move turns the drag distance into a whole number of rows counted from the index held
 * at touch down. Release sets the final index and notifies the listener only when it differs from
 * that index. Every change goes through setCurrentIndex, which clamps it, including the change
 * setAdapter makes.
 */
package com.bytedance.ies.xelement.picker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ies.xelement.picker.adapter.WheelAdapter;
import com.bytedance.ies.xelement.picker.listener.WheelChangeListener;

/**
 * A vertical wheel of values: the selected item is drawn in the middle with its neighbours above
 * and below. Dragging moves the selection one item per row height; on release the listener hears
 * the new index.
 */
public class WheelView extends View {
    /**
     * The loop in onDraw runs offsets -2..2: the middle row plus two above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private WheelChangeListener listener;
    private int currentIndex;
    private int gravity = Gravity.CENTER;
    private float downY;
    private int downIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 sp is turned into pixels with the display metrics; this also fixes the row height
        // used for measuring and dragging.
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-clamps the index kept from before into the new adapter's range; for example, index 7
        // with a 5-item adapter becomes 4.
        setCurrentIndex(currentIndex);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(WheelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The index is clamped into the adapter's range.
     */
    public void setCurrentIndex(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or an empty one, count - 1 is -1 and max gives 0, so the index is 0 even
        // with nothing to show.
        currentIndex = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    public Object getCurrentValue() {
        // Null with no adapter or no items, since index 0 would not exist then.
        return adapter == null || adapter.getItemsCount() == 0 ? null : adapter.getItem(currentIndex);
    }

    public void setTextSize(int sizeSp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    private float rowHeight() {
        // For example, 32 px text gives 64 px rows.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows is only the preferred height; resolveSize lets an exact spec, or a smaller
        // at-most spec, win.
        int h = (int) (rowHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentIndex + offset;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            // Items must be Integer for this cast; %02d pads a single digit, so 5 shows as 05.
            String text = String.format("%02d", (Integer) adapter.getItem(index));
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            float width = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - width;
            } else {
                x = (getWidth() - width) / 2f;
            }
            // The baseline sits a third of the text size below each row's centre line, and each
            // offset moves it by one row height.
            canvas.drawText(text, x, centerY + offset * row + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Drags are measured from this y and this index, not step by step, so rounding
                // errors do not add up over many moves.
                downIndex = currentIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving up (smaller y) raises the index. For example, 100 px up with 64 px rows
                // is round(1.56) = 2 rows further.
                setCurrentIndex(downIndex + Math.round((downY - event.getY()) / rowHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                setCurrentIndex(downIndex + Math.round((downY - event.getY()) / rowHeight()));
                // A drag that ends back at its starting index reports nothing.
                if (listener != null && currentIndex != downIndex) {
                    listener.onItemSelected(currentIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
