/*
 * Exercises the home screen, which lists the document folders under the root, together with its
 * drawer, its storage permission request, quick capture and the about screen. setUp empties and
 * remounts the shared storage before each test. start() builds the home screen through setup and
 * keeps its controller so a test can recreate the activity while the camera is in front. Folder
 * names on disk carry a 14-digit stamp after the display name, and each card shows the display
 * name with its document count, such as Bills (1).
 */
package tormemex.corp.scd;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.startClean();
    }

    /**
     * Kept so that quick capture can recreate the same activity through it.
     */
    private ActivityController<MainActivity> screen;

    private MainActivity start() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        return screen.get();
    }

    private RecyclerView grid(MainActivity home) {
        return home.findViewById(R.id.recycler_view);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startListsFoldersWithCountAndFirstDocumentAsThumbnail() throws Exception {
        // Bills holds one document and Trips none; cards read name and count, the empty-text view
        // stays hidden and the first document becomes Bills' thumbnail.
        Device.jpeg(new File(Device.ROOT, "Bills20260101120000/newDoc20260101120500"));
        new File(Device.ROOT, "Trips20260202100000").mkdirs();

        MainActivity home = start();

        assertEquals("Folders", home.getTitle().toString());
        assertEquals(Arrays.asList("Bills (1)", "Trips (0)"), Device.texts(grid(home)));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_main_empty_folder).getVisibility());
        ImageView thumbnail = grid(home).getChildAt(0).findViewById(R.id.fc_picture);
        // Picasso draws the document at half the screen width, over the 48 px blank placeholder.
        int half = home.getResources().getDisplayMetrics().widthPixels / 2;
        // Polls until the loaded document, not the placeholder, is drawn, told apart by its width.
        Device.waitFor(() -> {
            Drawable drawable = thumbnail.getDrawable();
            return drawable != null && drawable.getIntrinsicWidth() == half;
        });
    }

    @Test
    public void startPassesOverAPlainFileBesideTheFolders() throws Exception {
        Device.jpeg(new File(Device.ROOT, "Bills20260101120000/newDoc20260101120500"));
        // A plain file in the root gets no card; only folders are listed.
        new File(Device.ROOT, "notes.txt").createNewFile();

        assertEquals(Arrays.asList("Bills (1)"), Device.texts(grid(start())));
    }

    @Test
    public void startWithoutFoldersShowsTheEmptyText() {
        // With no folders the empty text shows and the grid has no cells.
        MainActivity home = start();

        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_main_empty_folder).getVisibility());
        assertEquals(0, Device.texts(grid(home)).size());
    }

    @Test
    public void storagePermissionIsAskedAndTheAnswerToasted() {
        MainActivity home = start();

        // Start asks for write access to external storage with request code 10; a granted and a
        // denied answer each toast their own text.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(text(R.string.permission_grant), toast());
        home.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.permission_denied), toast());
    }

    @Test
    public void permissionRationaleDialogAsksAgainOnGrant() {
        // When a rationale is due, start shows a dialog and makes no request yet; the request with
        // code 10 follows the tap on its positive button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity home = start();

        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(null, shadowOf(home).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(10, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void newFolderFromDrawerAndFromToolbarMenu() {
        MainActivity home = start();

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer item and the toolbar item both open the name dialog; each name becomes a
        // folder named by it plus a 14-digit stamp, and both cards show zero documents.
        drawer.getMenu().performIdentifierAction(R.id.nav_new_folder, 0);
        Device.answer(R.id.et_dialog_edit_name, "Bills");
        shadowOf(home).clickMenuItem(R.id.menu_main_new_folder);
        Device.answer(R.id.et_dialog_edit_name, "Trips");

        // Dot-named folders such as .original are left out of the count.
        String[] made = Device.ROOT.list((dir, name) -> !name.startsWith("."));
        Arrays.sort(made);
        assertEquals(2, made.length);
        assertTrue(made[0].matches("Bills\\d{14}"));
        assertTrue(made[1].matches("Trips\\d{14}"));
        assertEquals(Arrays.asList("Bills (0)", "Trips (0)"), Device.texts(grid(home)));
    }

    @Test
    public void newFolderNameRules() {
        MainActivity home = start();

        // An empty name toasts and shows a new dialog instance that is still showing; a
        // 20-character name is also refused, and no folder is made.
        shadowOf(home).clickMenuItem(R.id.menu_main_new_folder);
        AlertDialog first = Device.answer(R.id.et_dialog_edit_name, "");
        assertEquals(text(R.string.please_enter_name), toast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        Device.answer(R.id.et_dialog_edit_name, "12345678901234567890");
        assertEquals(text(R.string.name_20_words), toast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, Device.ROOT.list((dir, name) -> !name.startsWith(".")).length);

        // In an accepted name slashes and ampersands become underscores: Tax/2026 & co is listed
        // as Tax_2026 _ co.
        Device.answer(R.id.et_dialog_edit_name, "Tax/2026 & co");
        assertEquals(Arrays.asList("Tax_2026 _ co (0)"), Device.texts(grid(home)));
    }

    @Test
    public void quickCaptureCompressesIntoTheFolder() throws Exception {
        Device.installCamera();
        File folder = new File(Device.ROOT, "Bills20260101120000");
        folder.mkdirs();
        MainActivity before = start();

        // The card's quick-capture button starts the camera with a content uri as its output
        // extra; the screen is then recreated before the picture comes back.
        grid(before).getChildAt(0).findViewById(R.id.imageButton_quick_capture).performClick();
        Intent camera = shadowOf(before).peekNextStartedActivityForResult().intent;
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra("output")).getScheme());
        MainActivity home = screen.recreate().get(); // while the camera app is in front
        Device.takePicture(home);

        // The work runs; a tap before it is listed is refused.
        Device.waitFor(() -> {
            grid(home).getChildAt(0).findViewById(R.id.imageButton_quick_capture).performClick();
            return text(R.string.wait_until_process).equals(toast());
        });
        // Once listed, the folder holds one newDoc with a 14-digit stamp and .original a file with
        // that stamp alone; both decode as images, and the document being smaller than the
        // original shows it was compressed.
        Device.waitFor(() -> Device.texts(grid(home)).contains("Bills (1)"));
        String stamp = folder.list()[0].substring("newDoc".length());
        File original = new File(Device.ROOT, ".original/" + stamp);
        File document = new File(folder, "newDoc" + stamp);
        assertTrue(stamp.matches("\\d{14}"));
        assertTrue(android.graphics.BitmapFactory.decodeFile(original.getPath()) != null);
        assertTrue(android.graphics.BitmapFactory.decodeFile(document.getPath()) != null);
        assertTrue(document.length() < original.length());
    }

    @Test
    public void quickCaptureButtonHiddenWhenTheSettingIsOff() {
        // With the quick capture setting off, the card's button is gone, not just invisible.
        new File(Device.ROOT, "Bills20260101120000").mkdirs();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("switch_quick_capture", false).commit();

        MainActivity home = start();

        assertEquals(View.GONE, grid(home).getChildAt(0).findViewById(R.id.imageButton_quick_capture).getVisibility());
    }

    @Test
    public void drawerOpensSettingsAndAboutClosesAndBackClosesTheDrawerFirst() {
        MainActivity home = start();
        NavigationView drawerMenu = home.findViewById(R.id.nav_view);

        // Settings starts for a result; a folder made meanwhile is listed once that result
        // arrives, so the grid reloads on return.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Activity_Settings.class.getName(), settings.intent.getComponent().getClassName());
        new File(Device.ROOT, "Bills20260101120000").mkdirs();
        shadowOf(home).receiveResult(settings.intent, 0, null);
        assertEquals(Arrays.asList("Bills (0)"), Device.texts(grid(home)));

        // The about item starts the about screen.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(ActivityAbout.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Back with the drawer open closes the drawer and leaves the screen running; the close
        // item then finishes the activity.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        for (int frame = 0; frame < 20; frame++) { // the closing slide moves as frames are drawn
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        drawerMenu.getMenu().performIdentifierAction(R.id.nav_close, 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndRateOpensTheStorePage() {
        // The about screen shows the version text, and its rate button's first try opens a market
        // uri for the app's own package.
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();

        assertEquals("1.3", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        about.findViewById(R.id.button_rate).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=tormemex.corp.scd", rate.getData().toString());
    }
}
