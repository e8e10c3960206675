// Stand-in for PinLockView (com.andrognito.pinlockview), which no reachable registry serves:
// a small working PIN pad written from the calls that Activity_PinLock makes.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * A pad of the digit keys and a delete key; the entered PIN is handed to the listener on each key
 * and when it reaches the set length, after which the pad clears.
 */
public class PinLockView extends GridLayout {

    private final Button[] keys = new Button[11];
    private String pin = "";
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int i = 0; i < keys.length; i++) {
            String label = i < 9 ? String.valueOf(i + 1) : i == 9 ? "0" : "DEL";
            keys[i] = new Button(context);
            keys[i].setText(label);
            keys[i].setBackgroundColor(0xFF37474F);
            keys[i].setOnClickListener(view -> press(label));
            addView(keys[i]);
        }
    }

    private void press(String key) {
        if (key.equals("DEL")) {
            pin = pin.isEmpty() ? pin : pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin += key;
        }
        show();
        if (listener != null) {
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == pinLength) {
                String complete = pin;
                pin = "";
                show();
                listener.onComplete(complete);
            }
            if (pin.isEmpty()) {
                listener.onEmpty();
            }
        }
    }

    private void show() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public void setTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }
}
