/*
 * Reacts to the lock-enable switch on the settings screen. Turning it on opens Activity_PinLock in
 * pin-change mode so the user sets a PIN, and turning it off resets both the stored PIN and the
 * lock flag.
 */
package tormemex.corp.scd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import static tormemex.corp.scd.common.AppConstants.extraIsPinChange;
import static tormemex.corp.scd.common.AppConstants.prefLockEnable;
import static tormemex.corp.scd.common.AppConstants.prefPin;

class LockSwitchListener implements Preference.OnPreferenceChangeListener {

    final Activity_Settings.GeneralPreferenceFragment settingsFragment;
    final SharedPreferences.Editor prefEditor;

    LockSwitchListener(Activity_Settings.GeneralPreferenceFragment settingsFragment, SharedPreferences.Editor prefEditor){
        this.settingsFragment = settingsFragment;
        this.prefEditor = prefEditor;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        if (value.equals(true)){
            Intent newIntent = new Intent(settingsFragment.getActivity(), Activity_PinLock.class);
            newIntent.putExtra(extraIsPinChange, true);
            // The PIN screen's result comes back to the settings fragment under request code 3.
            settingsFragment.startActivityForResult(newIntent, 3);
            // The flag is set before any PIN exists; PinLockCallback writes it back to false if
            // the confirmation fails.
            prefEditor.putBoolean(prefLockEnable, true).apply();
        } else{
            SharedPreferences.Editor prefsEditor = PreferenceManager.
                    getDefaultSharedPreferences(settingsFragment.getActivity()).edit();
            // Disabling overwrites the stored PIN with "0" through the default shared preferences.
            prefsEditor.putString(prefPin, "0").apply();
            prefsEditor.putBoolean(prefLockEnable, false).apply();
        }
        // Returning true lets the switch keep its new value.
        return true;
    }
}
