// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served on Maven Central): only what the picker uses.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** Shows 5 rows with the current one in the middle; drag or tap a row to change it. */
public class WheelView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private List<?> items = Collections.emptyList();
    private int current, downItem;
    private float offset, lastY, downY;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = paint.getTextSize() * 2.2f;
    }

    public void setItems(List<?> items) {
        this.items = items;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        current = index;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, paint);
        canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, paint);
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int k = -ROWS / 2 - 1; k <= ROWS / 2 + 1; k++) {
            int i = current + k;
            if (i < 0 || i >= items.size()) continue;
            paint.setColor(k == 0 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(String.valueOf(items.get(i)), getWidth() / 2f, middle + k * rowHeight + offset - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                downItem = current;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                while (offset > rowHeight / 2 && current > 0) { current--; offset -= rowHeight; }
                while (offset < -rowHeight / 2 && current < items.size() - 1) { current++; offset += rowHeight; }
                break;
            // A release only settles on the nearest row, with no fling or inertia as in the
            // library's wheel, so the wheel moves only as far as the finger drags it.
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - downY) < rowHeight / 4) {
                    current = Math.max(0, Math.min(items.size() - 1, current + Math.round((y - getHeight() / 2f) / rowHeight)));
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                if (current != downItem && listener != null) listener.onItemSelected(current);
                break;
        }
        invalidate();
        return true;
    }
}
