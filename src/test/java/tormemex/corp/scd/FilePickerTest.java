/*
 * Drives the picker activity over a fixed tree on the emulated external storage and checks what it
 * lists, what its menu allows and what it returns. Each test builds the picker with open(), which
 * passes the mode, a jpg/png filter and, if asked, the single-file flag as intent extras. The
 * helpers read the laid-out grid cells, their first text lines, the enabled state of the options
 * menu and the finished result. setUp rebuilds storage from empty before each test, so the tree in
 * its comment is all that any test sees.
 */
package tormemex.corp.scd;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.evnedor.lib.filepicker.FileChooserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
public class FilePickerTest {

    /**
     * Folder holding a subfolder, two images and a text file; expected results are paths built
     * from it.
     */
    private final File camera = new File(Device.STORAGE, "Camera");
    private FileChooserMainActivity picker;

    /** External storage holds Camera (Trip/, a.jpg, b.png, notes.txt), Docs/, .secret/, .hidden.jpg, z.jpg, readme.txt. */
    @Before
    public void setUp() throws Exception {
        // Deletes and remounts the shared storage folder, so nothing from an earlier test is
        // listed.
        Device.startClean();
        new File(camera, "Trip").mkdirs();
        Device.jpeg(new File(camera, "a.jpg"));
        Device.jpeg(new File(camera, "b.png"));
        new File(camera, "notes.txt").createNewFile();
        new File(Device.STORAGE, "Docs").mkdirs();
        new File(Device.STORAGE, ".secret").mkdirs();
        // The dot-named entries and readme.txt are there to be left out: the top level lists only
        // Camera, Docs and z.jpg.
        Device.jpeg(new File(Device.STORAGE, ".hidden.jpg"));
        Device.jpeg(new File(Device.STORAGE, "z.jpg"));
        new File(Device.STORAGE, "readme.txt").createNewFile();
    }

    /**
     * Builds the picker through its whole lifecycle; the single-file flag is only put in when
     * asked, so leaving it out gives plain multiple-file selection.
     */
    private void open(String mode, boolean singleFile) {
        Intent intent = new Intent().putExtra("in_mode", mode)
                .putExtra("in_file_filter_extension", new String[]{"jpg", "png"});
        if (singleFile) {
            intent.putExtra("in_select_single_file", true);
        }
        picker = Robolectric.buildActivity(FileChooserMainActivity.class, intent).setup().get();
    }

    private RecyclerView grid() {
        return picker.findViewById(R.id.recycler_view);
    }

    /**
     * Idles the main looper first so the grid has laid out its children; getChildAt counts
     * laid-out child views, not adapter positions.
     */
    private View cell(int position) {
        Device.idle();
        return grid().getChildAt(position);
    }

    /**
     * A cell's text can span several lines; only the part before the first line break, the name,
     * is kept.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String text : Device.texts(grid())) {
            names.add(text.split("\n")[0]);
        }
        return names;
    }

    /**
     * Asserts the picker finished with result code 98 before reading the chosen paths from its
     * result intent.
     */
    private List<String> result() {
        assertEquals(98, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("in_selected_path");
    }

    /**
     * Inflates a fresh menu and runs the picker's own create and prepare steps on it, since
     * enabled states are set in prepare; true only when both select-all and deselect-all are
     * enabled.
     */
    private boolean selectAllEnabled() {
        MenuBuilder menu = new MenuBuilder(picker);
        picker.onCreateOptionsMenu(menu);
        picker.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_select_all).isEnabled() && menu.findItem(R.id.action_deselect_all).isEnabled();
    }

    @Test
    public void multiFileModeBrowsesFiltersSelectsAndReturnsThePaths() {
        open("in_select_multiple_files", false);

        // At the top level the title is the storage folder's own name. Camera's badge reads 2, the
        // number of its jpg and png files, while Docs has its badge hidden.
        assertEquals("test-storage", picker.getTitle().toString());
        assertEquals(Arrays.asList("Camera", "Docs", "z.jpg"), names());
        TextView badge = cell(0).findViewById(R.id.fc_text_row_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals(View.INVISIBLE, cell(1).findViewById(R.id.fc_text_row_count).getVisibility());

        // Opening a folder puts its name in the title and the parent path with a trailing slash in
        // the subtitle; notes.txt is dropped by the filter while the folder Trip stays.
        cell(0).performClick();
        assertEquals("Camera", picker.getTitle().toString());
        assertEquals(Device.STORAGE.getPath() + "/", picker.getSupportActionBar().getSubtitle().toString());
        assertEquals(Arrays.asList("Trip", "a.jpg", "b.png"), names());
        assertTrue(selectAllEnabled());

        // Done with nothing ticked only toasts. Select all ticks the two files but not the folder
        // Trip at position 0.
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(picker.getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast());
        shadowOf(picker).clickMenuItem(R.id.action_select_all);
        assertTrue(((android.widget.CheckBox) cell(1).findViewById(R.id.fc_checkBox)).isChecked());
        assertTrue(((android.widget.CheckBox) cell(2).findViewById(R.id.fc_checkBox)).isChecked());
        assertFalse(((android.widget.CheckBox) cell(0).findViewById(R.id.fc_checkBox)).isChecked());
        shadowOf(picker).clickMenuItem(R.id.action_deselect_all);
        assertFalse(((android.widget.CheckBox) cell(1).findViewById(R.id.fc_checkBox)).isChecked());

        // Back returns to the top level. After ticking z.jpg there and opening the empty Docs,
        // select-all is not enabled, and the tick on z.jpg does not count for Done from inside
        // Docs.
        picker.onBackPressed();
        assertEquals(Arrays.asList("Camera", "Docs", "z.jpg"), names());
        cell(2).findViewById(R.id.fc_checkBox).performClick();
        cell(1).performClick();
        assertFalse(selectAllEnabled());
        shadowOf(picker).clickMenuItem(R.id.action_done); // the tick was left in the other folder
        assertEquals(picker.getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast());
        picker.onBackPressed();
        cell(0).performClick();
        // The toolbar's home item also goes up one level, the same as back.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertEquals("test-storage", picker.getTitle().toString());
        cell(0).performClick();

        // Back in Camera, ticking b.png at position 2 and pressing Done returns that one path.
        cell(2).findViewById(R.id.fc_checkBox).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(Arrays.asList(new File(camera, "b.png").getPath()), result());
    }

    @Test
    public void singleFileModeReturnsTheTappedFile() {
        // Single-file mode hides the checkboxes; tapping a file cell returns its path at once,
        // here z.jpg at position 2.
        open("in_select_multiple_files", true);

        assertEquals(View.INVISIBLE, cell(2).findViewById(R.id.fc_checkBox).getVisibility());
        cell(2).performClick();
        assertEquals(Arrays.asList(new File(Device.STORAGE, "z.jpg").getPath()), result());
    }

    @Test
    public void oneDirModeChoosesAFolder() {
        // Gives Camera three subfolders to choose among once it is opened.
        new File(camera, "Trip2").mkdirs();
        new File(camera, "Trip3").mkdirs();
        open("in_select_one_dir", false);

        // One-dir mode lists only the folders Camera and Docs; their screen order is recorded and
        // compared as a set, so the test holds for either order.
        List<String> folders = Device.texts(grid()); // in the order the folder lists them
        assertEquals(Arrays.asList("Camera", "Docs"), new ArrayList<>(new java.util.TreeSet<>(folders)));
        // The first folder's radio button starts checked; checking another unchecks it, and Done
        // returns the checked folder's path.
        assertTrue(((RadioButton) cell(0).findViewById(R.id.fc_radioButton)).isChecked());
        cell(1).findViewById(R.id.fc_radioButton).performClick();
        assertTrue(((RadioButton) cell(1).findViewById(R.id.fc_radioButton)).isChecked());
        assertFalse(((RadioButton) cell(0).findViewById(R.id.fc_radioButton)).isChecked());
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(Arrays.asList(new File(Device.STORAGE, folders.get(1)).getPath()), result());

        // A second picker shows a choice made inside a subfolder is dropped: after back, the first
        // top-level folder is checked again and Done returns it.
        open("in_select_one_dir", false);
        cell(folders.indexOf("Camera")).performClick();
        assertEquals("Camera", picker.getTitle().toString());
        assertEquals(Arrays.asList("Trip", "Trip2", "Trip3"), new ArrayList<>(new java.util.TreeSet<>(Device.texts(grid()))));
        cell(2).findViewById(R.id.fc_radioButton).performClick();
        picker.onBackPressed(); // the choice made inside Camera stays behind
        assertEquals(folders, Device.texts(grid()));
        assertTrue(((RadioButton) cell(0).findViewById(R.id.fc_radioButton)).isChecked());
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(Arrays.asList(new File(Device.STORAGE, folders.get(0)).getPath()), result());
    }
}
