/*
 * A touch strip that draws the 26 letters in equal horizontal bands down its height and bolds the
 * letter being touched. Touch events turn the finger's y into a band index kept in choose. onDraw
 * reads that index to pick the bold letter, and the listener hears a letter only when the index
 * changes. Lifting or cancelling the touch clears the selection.
 */
package com.milaria.obd.zhilianbao.ui.register;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of the letters A-Z. Touching or dragging over it reports the letter under the
 * finger (once per change) to the listener.
 */
public class MyLetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the bold letter, or -1 while no finger is down; onTouchEvent writes it and onDraw
     * reads it.
     */
    private int choose = -1;

    public MyLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        // Text is 80% of the smaller of band height and view width, so letters fit both ways; a
        // 520 px high view has 20 px bands and 16 px text if it is at least 20 px wide.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == choose);
            // The baseline sits 80% down its band: with 20 px bands, letter 2 is drawn at y = 56.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        // With height 520, y = 130 gives 130 / 520 * 26 = 6.5, cut to 6 ("G"). A drag below the
        // view gives 26 or more, which the next check ignores. A small negative y truncates to 0
        // and so still selects "A". Zero height gives -1.
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            invalidate();
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the move events of a drag coming to
        // this view.
        return true;
    }
}
