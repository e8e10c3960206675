// Stand-in for PinLockView (com.andrognito.pinlockview), which no reachable registry serves:
// a small working PIN pad written from the calls that Activity_PinLock makes.
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
