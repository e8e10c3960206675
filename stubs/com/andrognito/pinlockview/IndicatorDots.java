// Stand-in for PinLockView (com.andrognito.pinlockview), which no reachable registry serves:
// a small working PIN pad written from the calls that Activity_PinLock makes.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one dot for each digit entered.
 */
public class IndicatorDots extends TextView {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFFFFFF);
        setTextSize(24);
    }

    /**
     * This pad draws one kind of dot, whatever the type.
     */
    public void setIndicatorType(int type) {
    }

    void updateDots(int count) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append('\u25CF');
        }
        setText(dots);
    }
}
