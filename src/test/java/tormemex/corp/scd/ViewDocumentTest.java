/*
 * Opens one document from the folder screen in the document viewer, then checks paging, titles,
 * sharing, renaming and the properties dialog. setUp creates three stamped JPEG files and builds
 * the folder screen. It then taps the second card and builds the viewer from the intent that tap
 * started. That captured intent and request code are kept so a test can feed the viewer's result
 * back into the folder screen.
 */
package tormemex.corp.scd;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewDocumentTest {

    /**
     * Like each document, the folder name ends in a digit stamp, and the screens show names
     * without that stamp.
     */
    private final File bills = new File(Device.ROOT, "Bills20260101120000");
    private Activity_InFolder folder;
    private ShadowActivity.IntentForResult opened;
    private Activity_View_Document viewer;

    /** Opens the second of three documents from the folder screen's grid. */
    @Before
    public void setUp() throws Exception {
        Device.startClean();
        // Three names put the tapped middle document between a page on each side.
        for (String name : new String[]{"Alpha20260101120000", "Scan20260315093000", "Zulu20260101120200"}) {
            Device.jpeg(new File(bills, name));
        }
        folder = Robolectric.buildActivity(Activity_InFolder.class,
                new Intent().putExtra("in_dir_path", bills.getPath())).setup().get();
        // Device.idle runs before the grid is read, so its child cards are there to click.
        Device.idle();
        ((RecyclerView) folder.findViewById(R.id.recycler_view_in_folder)).getChildAt(1).performClick();
        opened = shadowOf(folder).getNextStartedActivityForResult();
        viewer = Robolectric.buildActivity(Activity_View_Document.class, opened.intent).setup().get();
    }

    private ViewPager pager() {
        return viewer.findViewById(R.id.view_pager_view_document);
    }

    @Test
    public void opensAtTheTappedDocumentAndASwipeChangesTheTitle() {
        // The viewer is started for a result with request code 4, and its pager opens on the
        // tapped index.
        assertEquals(4, opened.requestCode);
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Scan", viewer.getTitle().toString());

        // setCurrentItem moves the pager as a swipe would, and the title follows the page.
        pager().setCurrentItem(2);
        assertEquals("Zulu", viewer.getTitle().toString());
    }

    @Test
    public void shareSendsAJpegCopy() {
        viewer.findViewById(R.id.fab).performClick();

        // Sharing writes a copy with a .jpg extension under the .temp folder of the storage root.
        // It then sends that copy through a chooser as a content URI.
        assertTrue(new File(Device.ROOT, ".temp/Scan20260315093000.jpg").exists());
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("Scan20260315093000.jpg"));
    }

    @Test
    public void renameKeepsTheStampAndTheFolderScreenFollows() {
        shadowOf(viewer).clickMenuItem(R.id.menu_view_document_edit_name);
        // The file keeps its stamp; only the part before it changes.
        Device.enterName("Scan", "Invoice");

        File renamed = new File(bills, "Invoice20260315093000");
        assertTrue(renamed.exists());
        assertEquals("Invoice", viewer.getTitle().toString());
        // The result carries the tapped position and the new path, so the folder screen can update
        // just that card.
        assertEquals(101, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(1, result.getIntExtra("in_pass_position", -1));
        assertEquals(renamed.getPath(), result.getStringExtra("in_pass_data"));

        // The viewer's result is replayed into the folder screen by hand, and card 1 then shows
        // the new name with the date and time taken from the unchanged stamp.
        shadowOf(folder).receiveResult(opened.intent, 101, result);
        assertEquals("Invoice\n15/03/2026 09:30",
                Device.texts(folder.findViewById(R.id.recycler_view_in_folder)).get(1));
    }

    @Test
    public void propertiesShowNameDateTimeAndSize() {
        shadowOf(viewer).clickMenuItem(R.id.menu_view_document_properties);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The size is read from the file and formatted by commons-io, so the expected text doesn't
        // depend on how many bytes the JPEG encoder wrote.
        long size = new File(bills, "Scan20260315093000").length();
        assertEquals("Name :\nScan\n\nDate :\n15/03/2026\n\nTime:\n09:30:00\n\nSize :\n"
                + org.apache.commons.io.FileUtils.byteCountToDisplaySize(size), message);
    }
}
