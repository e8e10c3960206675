/*
 * Exercises the folder screen, which lists one document folder and acts on its documents, over a
 * shared emulated storage rebuilt for each test. setUp makes the folder Bills, whose name on disk
 * is the display name followed by a 14-digit stamp, and the hidden .original folder. doc() writes
 * a JPEG into .original under the last 14 characters of a document name and copies it into Bills,
 * so every document is paired with an original by stamp, and several tests check that the pair
 * stays in step. open() starts the screen on the folder path given as an intent extra and keeps
 * its controller for recreation.
 */
package tormemex.corp.scd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.evnedor.lib.filepicker.FileChooserMainActivity;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InFolderTest {

    /**
     * The title shows only the part before the 14-digit stamp, with the document count in
     * brackets.
     */
    private final File bills = new File(Device.ROOT, "Bills20260101120000");
    private Activity_InFolder folder;
    private org.robolectric.android.controller.ActivityController<Activity_InFolder> screen;

    @Before
    public void setUp() throws Exception {
        Device.startClean();
        bills.mkdirs();
        new File(Device.ROOT, ".original").mkdirs(); // made at the app's start on the home screen
    }

    /**
     * Takes the stamp from the last 14 characters, so name must end with one: a letter plus a
     * 14-digit stamp gives an original named by the stamp alone and a document named by the whole
     * name in Bills.
     */
    private File doc(String name) throws Exception {
        File original = Device.jpeg(new File(Device.ROOT, ".original/" + name.substring(name.length() - 14)));
        File doc = new File(bills, name);
        org.apache.commons.io.FileUtils.copyFile(original, doc);
        return doc;
    }

    /**
     * Runs the full setup and keeps the controller in screen so a test can recreate the activity,
     * as happens while the camera app is in front.
     */
    private Activity_InFolder open() {
        Intent intent = new Intent().putExtra("in_dir_path", bills.getPath());
        screen = Robolectric.buildActivity(Activity_InFolder.class, intent).setup();
        return folder = screen.get();
    }

    private RecyclerView grid() {
        return folder.findViewById(R.id.recycler_view_in_folder);
    }

    /**
     * Ticks the document at a laid-out position by clicking its checkbox.
     */
    private void check(int position) {
        ((CheckBox) grid().getChildAt(position).findViewById(R.id.fc_checkBox)).performClick();
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Runs the screen's onCreateOptionsMenu on a fresh menu and counts the items it added; zero
     * means the screen is showing no menu.
     */
    private int menuSize() {
        MenuBuilder menu = new MenuBuilder(folder);
        folder.onCreateOptionsMenu(menu);
        return menu.size();
    }

    @Test
    public void openFromHomeCardListsDocumentsWithDateLabels() throws Exception {
        // Opening goes through the home screen: tapping its first folder card starts the folder
        // screen for a result with request code 2, and that same intent starts the screen here.
        // Each cell label is the document name, a line break, and its stamp as day/month/year
        // hours:minutes.
        doc("newDoc20260315093000");
        doc("Receipt20251224180500");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        folder = Robolectric.buildActivity(Activity_InFolder.class, opened.intent).setup().get();

        assertEquals("Bills (2)", folder.getTitle().toString());
        assertEquals(Arrays.asList("Receipt\n24/12/2025 18:05", "newDoc\n15/03/2026 09:30"), Device.texts(grid()));
    }

    @Test
    public void cameraCaptureIsCompressedIntoTheFolder() throws Exception {
        // Registers a camera activity so that the capture intent resolves.
        Device.installCamera();
        open();

        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_new_doc);
        assertEquals(1, shadowOf(folder).getNextStartedActivityForResult().requestCode);
        // The new-document item starts an activity for result with request code 1; the floating
        // button starts the camera, whose picture then arrives at the recreated instance.
        folder.findViewById(R.id.fab).performClick();
        folder = screen.recreate().get(); // while the camera app is in front
        Uri shot = Device.takePicture(folder);

        // While the picture is being compressed the grid shows a loading cell and the screen has
        // no menu; afterwards the only document is a newDoc with a 14-digit stamp and the title
        // counts it.
        Device.waitFor(() -> Device.texts(grid()).contains(text(R.string.loading)) && menuSize() == 0);
        Device.waitFor(() -> Device.texts(grid()).size() == 1 && Device.texts(grid()).get(0).startsWith("newDoc\n"));
        assertTrue(bills.list()[0].matches("newDoc\\d{14}"));
        assertEquals("Bills (1)", folder.getTitle().toString());
        // Maps the content uri back to a file under storage by dropping its leading /external
        // segment; the camera's own file must be gone and the result code set to 101.
        assertFalse(new File(Device.STORAGE, shot.getPath().replaceFirst("^/external", "")).exists());
        assertEquals(101, shadowOf(folder).getResultCode());
        assertTrue(menuSize() > 0);
    }

    @Test
    public void aFolderThatCannotBeReadListsNothing() {
        // A folder that does not exist makes File.list return null, and FileLister turns that into
        // an empty array.
        assertEquals(0, new tormemex.corp.scd.common.FileLister().listFolders(
                RuntimeEnvironment.getApplication(), new File(Device.ROOT, "Gone").getPath(), true).length);
    }

    @Test
    public void importCompressesThePickedFileAndKeepsOrDeletesItsSource() throws Exception {
        // Import opens the picker in multiple-file mode with the single-file flag and a filter
        // containing jpg.
        open();
        File picked = Device.jpeg(new File(Device.STORAGE, "DCIM/holiday.jpg"));

        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_import_doc);
        ShadowActivity.IntentForResult picker = shadowOf(folder).getNextStartedActivityForResult();
        assertEquals(FileChooserMainActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("in_select_multiple_files", picker.intent.getStringExtra("in_mode"));
        assertTrue(picker.intent.getBooleanExtra("in_select_single_file", false));
        assertTrue(Arrays.asList(picker.intent.getStringArrayExtra("in_file_filter_extension")).contains("jpg"));
        // Answers as the picker does, with result code 98 and the chosen path in a list; with the
        // keep-original setting at its default the picked file stays after its copy is listed.
        Intent result = new Intent().putExtra("in_selected_path", new ArrayList<>(Arrays.asList(picked.getPath())));
        shadowOf(folder).receiveResult(picker.intent, 98, result);
        Device.waitFor(() -> Device.texts(grid()).size() == 1 && Device.texts(grid()).get(0).startsWith("newDoc\n"));
        assertTrue(picked.exists());

        // With keep-original turned off, the same import deletes the picked file once it has been
        // compressed.
        PreferenceManager.getDefaultSharedPreferences(folder).edit().putBoolean("switch_keep_original_file", false).commit();
        shadowOf(folder).receiveResult(picker.intent, 98, result);
        Device.waitFor(() -> !picked.exists());
    }

    @Test
    public void selectAllDeselectAllAndActionsWithNothingSelected() throws Exception {
        // Ticking one document then select all leaves every cell ticked, deselect all clears them,
        // and with nothing ticked delete, send and move each only toast.
        doc("A20260101120000");
        doc("B20260101120100");
        open();

        check(0);
        assertTrue(((CheckBox) grid().getChildAt(0).findViewById(R.id.fc_checkBox)).isChecked());
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_select_all);
        Device.idle();
        for (int i = 0; i < 2; i++) {
            assertTrue(((CheckBox) grid().getChildAt(i).findViewById(R.id.fc_checkBox)).isChecked());
        }
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_deselect_all);
        Device.idle();
        for (int i = 0; i < 2; i++) {
            assertFalse(((CheckBox) grid().getChildAt(i).findViewById(R.id.fc_checkBox)).isChecked());
        }
        for (int action : new int[]{R.id.menu_in_folder_delete_selected, R.id.menu_in_folder_send_selected, R.id.menu_in_folder_move_selected}) {
            // Cleared so each pass checks the toast raised by its own action, not one left from
            // the pass before.
            ShadowToast.reset();
            shadowOf(folder).clickMenuItem(action);
            assertEquals(text(R.string.none_selected), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deleteSelectedRemovesDocumentsAndTheirOriginals() throws Exception {
        // Confirming delete on the ticked first document removes it and the original with the same
        // stamp, keeps the second pair, recounts the title and sets result code 101.
        File a = doc("A20260101120000");
        File b = doc("B20260101120100");
        open();

        check(0);
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_delete_selected);
        Device.positive();

        assertFalse(a.exists());
        assertFalse(new File(Device.ROOT, ".original/20260101120000").exists());
        assertTrue(b.exists());
        assertTrue(new File(Device.ROOT, ".original/20260101120100").exists());
        assertEquals("Bills (1)", folder.getTitle().toString());
        assertEquals(101, shadowOf(folder).getResultCode());
    }

    @Test
    public void aTickStaysOnItsDocumentWhileACaptureIsAddedAndListed() throws Exception {
        // The names put the new capture between them once listed: the tick on zebra at position 1
        // must follow zebra to position 2, so the delete removes zebra and neither apple nor the
        // new document.
        File apple = doc("apple20250102000000");
        File zebra = doc("zebra20250103000000");
        Device.installCamera();
        open();

        check(1);
        folder.findViewById(R.id.fab).performClick();
        Device.takePicture(folder);
        // First the loading cell appears, then three documents with newDoc in the middle.
        Device.waitFor(() -> Device.texts(grid()).contains(text(R.string.loading)));
        Device.waitFor(() -> Device.texts(grid()).size() == 3 && Device.texts(grid()).get(1).startsWith("newDoc\n"));
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_delete_selected);
        Device.positive();

        assertFalse(zebra.exists());
        assertTrue(apple.exists());
        assertEquals(2, bills.list().length);
        assertTrue(Device.texts(grid()).get(1).startsWith("newDoc\n"));
    }

    @Test
    public void sendSelectedSharesJpegCopies() throws Exception {
        doc("A20260101120000");
        doc("B20260101120100");
        open();

        // Sending all writes a .jpg copy of each document into .temp under the root, named after
        // the document, then starts a chooser around a send-multiple intent whose streams are
        // content uris.
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_select_all);
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_send_selected);

        assertTrue(new File(Device.ROOT, ".temp/A20260101120000.jpg").exists());
        assertTrue(new File(Device.ROOT, ".temp/B20260101120100.jpg").exists());
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
    }

    @Test
    public void moveSelectedToAnotherFolder() throws Exception {
        File a = doc("A20260101120000");
        open();
        check(0);

        // With no other folder, move only toasts that none was found.
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_move_selected);
        assertEquals(text(R.string.folder_not_found), ShadowToast.getTextOfLatestToast());

        // Once Trips exists the dialog lists it as one radio button, shown without its stamp;
        // confirming without choosing toasts none selected and moves nothing.
        File trips = new File(Device.ROOT, "Trips20260202100000");
        trips.mkdirs();
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_move_selected);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup targets = dialog.findViewById(R.id.rg_dialog_move_selected);
        assertEquals(1, targets.getChildCount());
        Device.positive();
        assertEquals(text(R.string.none_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());

        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_move_selected);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        targets = dialog.findViewById(R.id.rg_dialog_move_selected);
        assertEquals("Trips", ((android.widget.RadioButton) targets.getChildAt(0)).getText().toString());
        // Choosing Trips moves the document into it under the same name and recounts this folder's
        // title to zero.
        targets.getChildAt(0).performClick();
        Device.positive();

        assertFalse(a.exists());
        assertTrue(new File(trips, a.getName()).exists());
        assertEquals("Bills (0)", folder.getTitle().toString());
    }

    @Test
    public void renameFolderKeepsTheStampAndItsDocumentsStillWork() throws Exception {
        // Renaming keeps the stamp, so the folder on disk becomes the new name followed by the old
        // stamp, and the title shows the new name with its count.
        doc("A20260101120000");
        open();

        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_rename);
        Device.enterName("Bills", "Tax 2026");

        File renamed = new File(Device.ROOT, "Tax 202620260101120000");
        assertTrue(renamed.isDirectory());
        assertEquals("Tax 2026 (1)", folder.getTitle().toString());
        // Tapping a document starts the viewer with a list of paths whose first entry is the
        // tapped document under the renamed folder; sending it still writes its copy to .temp.
        grid().getChildAt(0).performClick();
        Intent viewer = shadowOf(folder).getNextStartedActivity();
        assertEquals(new File(renamed, "A20260101120000").getPath(),
                viewer.getStringArrayListExtra("in_list_for_view_document").get(0));
        check(0);
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_send_selected);
        assertTrue(new File(Device.ROOT, ".temp/A20260101120000.jpg").exists());
    }

    @Test
    public void deleteFolderOnlyWhenEmptyAndWithTheCode() throws Exception {
        File a = doc("A20260101120000");
        open();
        // Delete folder refuses with a toast while a document is listed.
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_del_folder);
        assertEquals(text(R.string.folder_not_empty), ShadowToast.getTextOfLatestToast());

        a.delete();
        new File(bills, ".nomedia").createNewFile(); // hidden, so the folder lists as empty
        open();
        // A wrong code leaves the folder and the screen as they were; the right code deletes the
        // folder, sets result code 101 and finishes the screen.
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_del_folder);
        Device.answer(R.id.et_dialog_del_folder, "0000");
        assertTrue(bills.exists());
        assertFalse(folder.isFinishing());
        shadowOf(folder).clickMenuItem(R.id.menu_in_folder_del_folder);
        Device.answer(R.id.et_dialog_del_folder, "1234");

        assertFalse(bills.exists());
        assertEquals(101, shadowOf(folder).getResultCode());
        assertTrue(folder.isFinishing());
    }
}
