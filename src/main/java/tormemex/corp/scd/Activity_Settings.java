/*
 * Hosts one preference screen built from pref_general, shown through a PreferenceFragment placed
 * in the activity's content area. The fragment gives the lock-enable switch a LockSwitchListener
 * that holds one SharedPreferences editor. It also restarts the activity through FileUtils when a
 * request with code 3 comes back cancelled. The activity shows an up arrow that finishes it, uses
 * multi-pane layout only on extra-large screens and accepts only its own fragment classes.
 */
package tormemex.corp.scd;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import tormemex.corp.scd.common.AppConstants;
import tormemex.corp.scd.common.CompatPreferenceActivity;
import tormemex.corp.scd.common.FileUtils;

public class Activity_Settings extends CompatPreferenceActivity {

    @TargetApi(11)
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        private FileUtils fileHelper;

        @Override
        public void onActivityResult(int req, int resCode, Intent data) {
            // Only a cancelled result for request code 3 is handled; every other result is
            // ignored.
            if (req == 3 && resCode == RESULT_CANCELED) {
                fileHelper.restartActivity(getActivity());
            }
        }

        private void initFileHelper() {
            fileHelper = new FileUtils();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.i("SettingActivity", "onCreate: GeneralPreferenceFragment");
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            // Created in onCreate, before any result can arrive, because onActivityResult uses it.
            initFileHelper();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor preferenceEditor = preferences.edit();

            SwitchPreference lockSwitch = (SwitchPreference) findPreference(AppConstants.prefLockEnable);
            lockSwitch.setOnPreferenceChangeListener(new LockSwitchListener(this, preferenceEditor));

        }
    }

    private static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout, where large is 3 and xlarge is 4, so a large
        // screen gives false and only xlarge gives true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity only instantiates fragments whose class name passes this check.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupActionBar();

        // The fragment takes the place of the activity's content view, with no back-stack entry.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new GeneralPreferenceFragment()).commit();

        Log.i("SettingActivity", "onCreate: SettingActivity");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up finishes the screen, and the call still goes on to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
