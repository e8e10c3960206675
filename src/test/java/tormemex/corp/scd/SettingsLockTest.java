/*
 * Drives the settings screen, the PIN pad and the home and folder screens under Robolectric, and
 * checks what lands in the default shared preferences. Each test starts from Device.startClean.
 * tap builds one settings activity lazily and reuses it, so a test's taps and lockOn's captured
 * intents all come from the same screen. The lock tests chain screens by hand: an intent taken
 * from one activity's shadow builds the next activity. lockedStart also passes the pad's result
 * code back to the home screen, because no activity is started or returns a result on its own
 * here.
 */
package tormemex.corp.scd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import com.andrognito.pinlockview.PinLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {

    private SharedPreferences prefs;
    /**
     * Built by the first tap and kept for the rest of the test, so lockOn and a later tap on the
     * lock switch act on the same activity and its queue of started intents.
     */
    private Activity_Settings settings;

    @Before
    public void setUp() throws Exception {
        Device.startClean();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the settings row of the given key. */
    private void tap(String key) {
        // The screen is built only once per test; a fresh build would have its own preferences
        // view and its own started-activity queue.
        settings = settings != null ? settings : Robolectric.buildActivity(Activity_Settings.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The preference's order is used as its list row, which holds only while each preference's
        // order equals its position in the list.
        int row = fragment.findPreference(key).getOrder();
        ((ListView) fragment.getView().findViewById(android.R.id.list)).performItemClick(null, row, row);
        // Device.idle follows every click, before any dialog, intent or stored value is read.
        Device.idle();
    }

    private void choose(int item) {
        // Clicks the given row of the dialog shown last, so it must come right after the tap that
        // opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        Device.idle();
    }

    /**
     * For each character of digits, every key on the pad is scanned and any key whose label equals
     * that character is clicked. A character with no matching key is skipped. The pad is returned
     * so callers can check whether it finished.
     */
    private Activity pinPad(Intent intent, String digits) {
        Activity pad = Robolectric.buildActivity(Activity_PinLock.class, intent).setup().get();
        PinLockView keys = pad.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((Button) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
        return pad;
    }

    /** Turns the lock on and enters the first PIN; returns the confirmation screen's intent. */
    private Intent lockOn(String pin) {
        tap("switch_lock_enable");
        Intent change = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The first pad must be started in PIN-change mode, not as a lock check.
        assertTrue(change.getBooleanExtra("in_is_pin_change", false));
        Activity first = pinPad(change, pin);
        // A full first entry must finish this pad and start the confirmation pad, whose intent is
        // returned.
        assertTrue(first.isFinishing());
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void settingsStoreUnderTheirKeys() {
        tap("switch_quick_capture");
        tap("switch_keep_original_file");
        tap("key_folder_sort");
        // Row 1 of each sort dialog is expected to store the Z to A label.
        choose(1);
        tap("key_document_sort");
        choose(1);

        // The default of true makes these checks fail if a tap stored nothing.
        assertFalse(prefs.getBoolean("switch_quick_capture", true));
        assertFalse(prefs.getBoolean("switch_keep_original_file", true));
        assertEquals(text(R.string.sort_name_z_a), prefs.getString("key_folder_sort", ""));
        assertEquals(text(R.string.sort_name_z_a), prefs.getString("key_document_sort", ""));
    }

    @Test
    public void sortSettingsOrderTheHomeAndFolderGrids() throws Exception {
        // Trips stays empty and Bills holds two documents, so the home cards show counts of 0 and
        // 2.
        File bills = new File(Device.ROOT, "Bills20260101120000");
        new File(Device.ROOT, "Trips20260202100000").mkdirs();
        Device.jpeg(new File(bills, "Alpha20260101120000"));
        Device.jpeg(new File(bills, "Zulu20260101120200"));
        // commit writes synchronously, so the screens built next read both values.
        prefs.edit().putString("key_folder_sort", text(R.string.sort_name_z_a))
                .putString("key_document_sort", text(R.string.sort_name_z_a)).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Under Z to A, Trips comes before Bills, and each card shows the name without its digit
        // stamp, followed by the document count.
        assertEquals(Arrays.asList("Trips (0)", "Bills (2)"), Device.texts(home.findViewById(R.id.recycler_view)));
        Activity_InFolder folder = Robolectric.buildActivity(Activity_InFolder.class,
                new Intent().putExtra("in_dir_path", bills.getPath())).setup().get();
        // Z to A puts Zulu first, and a card's text is the name followed by a newline and the
        // rest.
        assertTrue(Device.texts(folder.findViewById(R.id.recycler_view_in_folder)).get(0).startsWith("Zulu\n"));
    }

    @Test
    public void lockOnStoresTheSamePinEnteredTwiceAndLockOffResetsIt() {
        Activity confirm = pinPad(lockOn("1234"), "1234");

        assertEquals(text(R.string.pin_confirm_success), ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        assertEquals("1234", prefs.getString("sp_pin", ""));
        assertTrue(prefs.getBoolean("switch_lock_enable", false));

        tap("switch_lock_enable");
        // "0" is the value left after lock off, and the failed confirmation in the next test
        // leaves the same.
        assertEquals("0", prefs.getString("sp_pin", ""));
        assertFalse(prefs.getBoolean("switch_lock_enable", true));
    }

    @Test
    public void twoDifferentPinsLeaveTheLockOff() {
        pinPad(lockOn("1234"), "9999");

        assertEquals(text(R.string.pin_confirm_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("switch_lock_enable", true));
        assertEquals("0", prefs.getString("sp_pin", ""));
    }

    /**
     * The stored PIN is always 1234, so the pin argument decides the outcome. back presses the
     * back key after the entry, and it is used here with an entry too short to complete.
     */
    private MainActivity lockedStart(String pin, boolean back) {
        prefs.edit().putBoolean("switch_lock_enable", true).putString("sp_pin", "1234").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult lock = shadowOf(home).getNextStartedActivityForResult();
        // The home screen must ask for the PIN at start with request code 3.
        assertEquals(3, lock.requestCode);
        Activity pad = pinPad(lock.intent, pin);
        if (back) {
            pad.onBackPressed();
        }
        // Every outcome must finish the pad: the right PIN, a wrong PIN or back.
        assertTrue(pad.isFinishing());
        // The pad's result code is handed to the home screen by hand, and the test expects the
        // home screen to stay open only after the right PIN.
        shadowOf(home).receiveResult(lock.intent, shadowOf(pad).getResultCode(), null);
        return home;
    }

    @Test
    public void lockAtStartLetsTheRightPinInAndClosesOtherwise() {
        assertFalse(lockedStart("1234", false).isFinishing());
        // A wrong full PIN and an unfinished two-digit entry left by back must both close the home
        // screen.
        assertTrue(lockedStart("4321", false).isFinishing());
        assertTrue(lockedStart("12", true).isFinishing());
    }
}
