/*
 * Shows a swipeable, zoomable pager of document images whose paths arrive in the launching intent,
 * and titles the screen after the page in view. initialize must run before the pager's adapter is
 * set, because the adapter counts and loads from imagePaths, and initialize replaces that list
 * with the intent's list. The options menu opens a rename dialog and a properties dialog, and the
 * share button copies a file; all three read the path at the pager's current position when they
 * are used. A page-change listener is given this activity when the pager is built.
 */
package tormemex.corp.scd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tormemex.corp.scd.capture.FileNameUtil;
import tormemex.corp.scd.common.AlertDialogBuilder;
import tormemex.corp.scd.common.AppConstants;
import tormemex.corp.scd.common.FileUtils;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Activity_View_Document extends AppCompatActivity {

    /**
     * Absolute file paths, one per page; if the intent carries no list, this stays empty and the
     * pager shows no pages.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Read at click time by the share button, the rename dialog and the properties dialog to pick
     * the path of the page in view.
     */
    ViewPager viewPager; // A ViewPager is like a listView but displays one child at a time

    private FileUtils storageHelper;
    FileNameUtil nameFormatter = new FileNameUtil();

    /**
     * Titles the activity with the getIdBase part of the file name at this position, after its
     * folder has been stripped; ArrayList.get throws if the position is outside imagePaths.
     */
    final void showTitle(int position) {
        String currentItemPath = imagePaths.get(position);
        String currentItemName = org.apache.commons.io.FilenameUtils.getName(currentItemPath);
        this.setTitle(nameFormatter.getIdBase(currentItemName));
    }

    /**
     * Sets the title, sets the layout and shows the dialog, in the same order as the other dialogs
     * here, and only then looks up the name field in the dialog's view.
     */
    private void showEditNameDialog() {
        AlertDialogBuilder renameDialog = new RenameViewedDocumentDialog(this, Activity_View_Document.this,
                R.string.done, R.string.cancel, 0);

        renameDialog.setTitleResource(R.string.edit_name);
        renameDialog.setLayout(this, R.layout.dialog_edit_name);
        renameDialog.showDialog();

        EditText editName = renameDialog.getView().findViewById(R.id.et_dialog_edit_name);

        // Prefills the field with the current page's getIdBase name, then moves the cursor past
        // its last character.
        editName.setText(nameFormatter.getIdBase(org.apache.commons.io.FilenameUtils.getName(imagePaths.get(viewPager.getCurrentItem()))));
        editName.setSelection(editName.getText().length()); // for cursor
    }

    private void showProperties() {
        // Name, date and time all come from FileNameUtil parsing the file name rather than from
        // file timestamps; only the size is read from disk, and byteCountToDisplaySize shows it
        // whole, e.g. 2048 bytes as 2 KB.
        File file = new File(imagePaths.get(viewPager.getCurrentItem()));

        String message = (getString(R.string.doc_name) + " :\n" + nameFormatter.getIdBase(file.getName())
                + "\n\n" + getString(R.string.crDate) + " :\n" + nameFormatter.getDay(file.getName()) + "/" + nameFormatter.getMonth(file.getName())
                + "/" + nameFormatter.getYear(file.getName()) + "\n\n" + getString(R.string.crTime) + ":\n" + nameFormatter.getHour(file.getName())
                + ":" + nameFormatter.getMinute(file.getName()) + ":" + nameFormatter.getSecond(file.getName())
                + "\n\n" + getString(R.string.doc_size) + " :\n" + org.apache.commons.io.FileUtils.byteCountToDisplaySize(file.length()));

        // Of the positive, negative and neutral resources only the negative one is non-zero, so
        // done is the single button passed in.
        AlertDialogBuilder propertyDialog = new AlertDialogBuilder(Activity_View_Document.this, 0, R.string.done, 0);
        propertyDialog.setTitleResource(R.string.properties);
        propertyDialog.showMessage(message);
    }

    public void initialize() {

        storageHelper = new FileUtils();

        Intent intent = getIntent();

        // Without this extra, imagePaths stays empty and no title is set here.
        if (intent.hasExtra(AppConstants.extraListForViewDocument)) {
            imagePaths = intent.getStringArrayListExtra(AppConstants.extraListForViewDocument);
            Log.i(Activity_View_Document.class.getSimpleName(), "initialize: " + imagePaths.size());
            // Titles the first page; onCreate titles again if a start position was passed.
            showTitle(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_document);
        // Must come before setAdapter below, because ViewPager throws if its adapter's count
        // changes without notifyDataSetChanged, and initialize replaces imagePaths.
        initialize();

        FloatingActionButton fab = findViewById(R.id.fab);
        // Sharing works on a copy: the current file is copied into the temp folder, and the copy
        // is renamed to its own name plus .jpg, e.g. doc_1 becomes doc_1.jpg, so the original
        // keeps its name; a failed copy or rename leaves processed false and nothing is shared.
        fab.setOnClickListener(view -> {
            File currentItem = new File(imagePaths.get(viewPager.getCurrentItem()));
            File sharingTempDir = new File(AppConstants.tempDirPath);
            storageHelper.makeDirectory(sharingTempDir);
            File originalFile = new File(sharingTempDir.getPath() + "/" + currentItem.getName());
            File convertedDocument = new File(sharingTempDir.getPath() + "/" + currentItem.getName() + ".jpg");

            boolean processed = true;

            try {
                org.apache.commons.io.FileUtils.copyFileToDirectory(currentItem, sharingTempDir);
                processed = originalFile.renameTo(convertedDocument); // rename the copied file to JPEG
            } catch (IOException e) {
                e.printStackTrace();
                processed = false;
            }
            if (processed) {
                // A content URI from the FileProvider lets the receiving app read the copy, since
                // newer Android versions do not allow file URIs to leave the app.
                Uri uri = FileProvider.getUriForFile(Activity_View_Document.this, "tormemex.corp.scd.provider", convertedDocument);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");

                startActivity(Intent.createChooser(shareIntent, "Share images to.."));
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        viewPager = findViewById(R.id.view_pager_view_document);
        SlidePagerAdapter adapter = new SlidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new DocumentPageChangeListener(Activity_View_Document.this));

        // Jumps to the requested page and titles it; with no extra, the pager stays at page 0 with
        // the title initialize set.
        if (getIntent().hasExtra(AppConstants.extraCurrentItem)) {
            int currentItem = getIntent().getIntExtra(AppConstants.extraCurrentItem, 0);
            viewPager.setCurrentItem(currentItem);
            showTitle(currentItem);
        }

        if (AppConstants.adsEnabled) {
            AdView mAdView;
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_view_document, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity but does not return, so the checks below and the superclass
        // still run.
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.menu_view_document_edit_name) {
            showEditNameDialog();
            return true;
        }

        if (id == R.id.menu_view_document_properties) {
            showProperties();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages are keyed by their own root view: instantiateItem returns the inflated view,
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    private class SlidePagerAdapter extends PagerAdapter {
        /**
         * Holds only the image view of the page created most recently; each new page overwrites
         * it.
         */
        SubsamplingScaleImageView imageView;

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added once, because instantiateItem itself must
            // add the page to the container.
            ViewGroup view = (ViewGroup) LayoutInflater.from(Activity_View_Document.this).inflate(R.layout.row_image_slide_page,
                    container, false);

            imageView = view.findViewById(R.id.imageView_advanced);
            imageView.setImage(ImageSource.uri(imagePaths.get(position)));
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
