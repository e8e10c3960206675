/*
 * Shows a four-digit PIN pad in fullscreen and hands entered PINs to a PinLockCallback built on
 * this activity. initPreferences stores the string "0" as the PIN when none exists. It also reads
 * from the intent whether the PIN is being changed and whether this is the re-entry step, and
 * picks the heading text to match. prefs, prefsEditor and changingPin are shared with the back
 * handler.
 */
package tormemex.corp.scd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import tormemex.corp.scd.common.AppConstants;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

public class Activity_PinLock extends AppCompatActivity {
    String logTag = "Activity_PinLock";

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Stays false unless the intent carries extraIsPinChange set to true.
     */
    boolean changingPin;

    private void initPreferences() {

        TextView textView = findViewById(R.id.profile_name);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        if (!prefs.contains(AppConstants.prefPin))
            prefsEditor.putString(AppConstants.prefPin, "0");
        prefsEditor.apply();

        Intent  thisIntent = getIntent();
        if (thisIntent.hasExtra(AppConstants.extraIsPinChange))
            changingPin = thisIntent.getBooleanExtra(AppConstants.extraIsPinChange, false);

        if (changingPin)
            textView.setText(R.string.enter_new_pin);

        // The logTag string doubles as the name of the extra that marks the re-entry pass.
        if (changingPin && thisIntent.hasExtra(logTag))
            textView.setText(R.string.reenter_new_pin);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Backing out of a PIN change turns off the lock setting and reports the cancel, so
        // the lock is not left on without a confirmed PIN.
        if (changingPin) {
            Toast toast = Toast.makeText(Activity_PinLock.this, R.string.pin_confirm_fail, Toast.LENGTH_LONG);
            toast.show();

            prefsEditor.putBoolean(AppConstants.prefLockEnable, false).apply();
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Created along with the activity and attached to the pad in onCreate.
     */
    private PinLockListener pinListener = new PinLockCallback(this);


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin_lock);

        initPreferences();

        PinLockView pinLockView = findViewById(R.id.pin_lock_view);
        IndicatorDots indicatorDots = findViewById(R.id.indicator_dots);

        pinLockView.attachIndicatorDots(indicatorDots);

        pinLockView.setPinLockListener(this.pinListener);
        // The pad is set to four digits, matching the indicator dots attached above.
        pinLockView.setPinLength(4);
        pinLockView.setTextColor(ContextCompat.getColor(Activity_PinLock.this, R.color.white));

        indicatorDots.setIndicatorType(2);
    }
}
