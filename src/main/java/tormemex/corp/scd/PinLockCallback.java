/*
 * Handles the PIN pad's callbacks for Activity_PinLock, both when checking the stored PIN and when
 * setting a new one. In change mode, the first complete entry is saved as an extra on the
 * activity's own intent, keyed by logTag, and the activity is relaunched with that intent. The
 * second entry is compared with it and, on a match, written to prefPin. Otherwise the entry is
 * compared with prefPin, and the outcome is reported as RESULT_OK or RESULT_CANCELED before the
 * activity finishes.
 */
package tormemex.corp.scd;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.andrognito.pinlockview.PinLockListener;

import static tormemex.corp.scd.common.AppConstants.extraIsPinChange;
import static tormemex.corp.scd.common.AppConstants.prefLockEnable;
import static tormemex.corp.scd.common.AppConstants.prefPin;

class PinLockCallback implements PinLockListener {

    final Activity_PinLock pinLockActivity;

    PinLockCallback(Activity_PinLock pinLockActivity){
        this.pinLockActivity = pinLockActivity;
    }

    @Override
    public void onEmpty() {
        Log.d(pinLockActivity.logTag, "Pin empty");
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {
        Log.d(pinLockActivity.logTag, "Pin changed, new length " + pinLength);
    }

    @Override
    public void onComplete(String pin) {
        Log.d(pinLockActivity.logTag, "Pin complete");

        Intent intent = pinLockActivity.getIntent();
        if (pinLockActivity.changingPin) {
            // The extra keyed by logTag exists only on the relaunched confirming screen, so its
            // presence separates the second entry from the first.
            if (intent.hasExtra(pinLockActivity.logTag)) {
                if (intent.hasExtra(pinLockActivity.logTag) &&
                        intent.getStringExtra(pinLockActivity.logTag).equals(pin)) {
                    Toast.makeText(pinLockActivity, R.string.pin_confirm_success,
                            Toast.LENGTH_LONG).show();
                    pinLockActivity.prefsEditor.putString(prefPin, pin).apply();
                } else {
                    Toast.makeText(pinLockActivity, R.string.pin_confirm_fail,
                            Toast.LENGTH_LONG).show();
                    // A failed confirmation turns the lock setting off
                    pinLockActivity.prefsEditor.putBoolean(prefLockEnable, false).apply();
                    pinLockActivity.setResult(Activity.RESULT_CANCELED);
                }
                pinLockActivity.finish();
            } else {
                intent.putExtra(extraIsPinChange, true);
                intent.putExtra(pinLockActivity.logTag, pin);
                // The same intent is reused with extraIsPinChange set to true again, so the
                // relaunched screen carries both the mode flag and the first PIN.
                pinLockActivity.startActivity(intent);
            }
        } else {
            // A missing stored PIN is read as an empty string.
            String oldPin = pinLockActivity.prefs.getString(prefPin, "");
            Log.d(pinLockActivity.logTag, "onComplete() checking stored pin");
            if (pin.equals(oldPin)) {
                pinLockActivity.setResult(Activity.RESULT_OK);
            } else {
                Toast.makeText(pinLockActivity, R.string.pin_confirm_fail,
                        Toast.LENGTH_LONG).show();
                pinLockActivity.setResult(Activity.RESULT_CANCELED);
            }
        }
        pinLockActivity.finish();
    }
}
