/*
 * Vertical letter index bar that draws each string of letters centred in an equal-height slice,
 * and maps a finger's y position to a slice, reporting each newly entered letter to a
 * LetterSelectListener. dispatchTouchEvent handles every touch itself. selectedIndex remembers the
 * last reported slice so moving within one slice reports nothing new, and touching darkens the
 * background while a finger is down. setLetters has to run before any touch arrives, because touch
 * handling reads letters.length with no null check.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtaza.dianfei.activity.SelectCountryCodeActivity;
import common.util.AppUtils;

public class SDLetterListView extends View {
    public String[] letters;
    public Context context;
    public LetterSelectListener listener;
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    public boolean touching = false;

    public SDLetterListView(Context context) {
        super(context);
        this.context = context;
    }

    public SDLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SDLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null == true) {
            return;
        }
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: 530 px over 26 letters gives 20 px slices, leaving 10 px unused at the
        // bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#8E8E93"));
            paint.setTextSize(AppUtils.dpToPx(context, 12));
            paint.setAntiAlias(true);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of its slice: with 20 px slices, letter 0 is
            // drawn at y 20 and letter 1 at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears colour, text size and anti-aliasing, which is why all three are set
            // again on each pass.
            paint.reset();
        }
    }

    public String[] getLetters() {
        return letters;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float yPos = event.getY();
        int oldSelectedIndex = selectedIndex;
        LetterSelectListener listener = this.listener;
        // Scales y to a slice index and truncates: height 520, 26 letters and y 130 give 6.5, so
        // index 6. A y at or past the height gives an index past the end, and the range checks
        // below drop it.
        int newIndex = (int) (yPos / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                // Reports only when the finger enters a new slice.
                if (oldSelectedIndex != newIndex && listener != null) {
                    if (newIndex >= 0 && newIndex < letters.length) {
                        String letter = letters[newIndex];
                        listener.onLetterSelected(letter);
                        selectedIndex = newIndex;
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // With no listener set, nothing is reported and selectedIndex is left unchanged.
                if (oldSelectedIndex != newIndex && listener != null) {
                    if (newIndex >= 0 && newIndex < letters.length) {
                        String letter = letters[newIndex];
                        listener.onLetterSelected(letter);
                        selectedIndex = newIndex;
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                    touching = false;
                // Clearing to -1 lets the next press on the same letter report it again.
                selectedIndex = -1;
                invalidate();
                break;
            }
        }
        // Consuming every event here without calling super means this view's dispatch never
        // reaches onTouchEvent.
        return true;
    }

    /**
     * Receives each letter the finger enters.
     */
    public interface LetterSelectListener {
        void onLetterSelected(String letter);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        // postInvalidate allows a call from a non-UI thread; the redraw then runs on the UI
        // thread.
        postInvalidate();
    }

    public void setOnTouchingLetterChangedListener(LetterSelectListener listener) {
        this.listener = listener;
    }
}
