// Stand-in for the forked WheelPicker's WheelPicker (a vertical wheel of items; dragging or tapping a row selects it).
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    /** Called after the user settles the wheel on a row; data is the raw item, not its text. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ROWS = 5;
    private final List<Object> data = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private int selectedItemPosition;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private float downY;
    private float offset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The attrs are passed only to View, so XML settings have no effect and every row is a fixed
     * 40dp with 16sp text; the library's WheelPicker reads its own styled attributes, such as item
     * text size, colours and visible item count.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        setData(data, null);
    }

    /** Keeps the selected index when it is still in range, else moves it to the last item. */
    @SuppressWarnings("unchecked")
    public <T> void setData(List<T> items, IWheelDataTransformer<T> transformer) {
        data.clear();
        labels.clear();
        if (items != null) {
            for (T item : items) {
                data.add(item);
                labels.add(transformer != null ? transformer.transform(item) : String.valueOf(item));
            }
        }
        selectedItemPosition = clamp(selectedItemPosition);
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    /** Moves the wheel without calling the listener. */
    public void setSelectedItemPosition(int position, boolean animated) {
        selectedItemPosition = clamp(position);
        offset = 0;
        invalidate();
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f + offset;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < labels.size(); i++) {
            float y = centerY + (i - selectedItemPosition) * itemHeight;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == selectedItemPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(labels.get(i), getWidth() / 2f, y - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            // Release picks the row at once, with no fling or settling scroll; the library's
            // WheelPicker flings with a scroller and calls the listener only after the wheel comes
            // to rest.
            case MotionEvent.ACTION_UP:
                int target;
                if (Math.abs(offset) < touchSlop) {
                    target = selectedItemPosition + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    performClick();
                } else {
                    target = selectedItemPosition - Math.round(offset / itemHeight);
                }
                offset = 0;
                select(clamp(target));
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int position) {
        invalidate();
        if (position < 0 || position == selectedItemPosition) return;
        selectedItemPosition = position;
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(this, data.get(position), position);
    }
}
