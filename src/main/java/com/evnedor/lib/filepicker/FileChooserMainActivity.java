/*
 * Runs a grid picker that lets a caller choose one folder, or one or more files, under external
 * storage, set up entirely by intent extras read in onCreate. onCreate builds the first listing
 * into paths, and the FileAdapter renders that same list object; navigation listeners and
 * reloadFiles rebuild the list in place and then call notifyDataSetChanged. selectedPositions
 * holds indexes into paths and is shared with the listener classes, so it must be cleared or reset
 * whenever paths changes. The Done item maps those indexes back to paths and returns them with
 * result code 98 under the extra in_selected_path.
 */
package com.evnedor.lib.filepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileChooserMainActivity extends AppCompatActivity {

    /**
     * Paths shown in the grid, in display order; selectedPositions and every listener's pos index
     * into this list, and the adapter holds the same instance.
     */
    List<String> paths;
    /**
     * Cached in onCreate and dereferenced without a null check there and in reloadFiles, so the
     * activity's theme must supply an action bar.
     */
    ActionBar actionBar;

    private FileAdapter adapter;
    /**
     * Folder whose contents are listed; listeners in other classes write it directly before
     * listing, and reloadFiles moves it to its parent.
     */
    File currentFile;
    /**
     * Each recognized mode replaces both values (4 columns and a mode-specific menu); with no
     * recognized mode the defaults stay.
     */
    private int menuResId = R.menu.file_chooser_menu_main, columnCount = 2;
    // Mode : Select One Dir = in_select_one_dir
    // 〃 : Select Multiple Files = in_select_multiple_files
    // Select One Dir = Choose one option from Folders
    // Select Multiple Files = Choose multiple files, browsing through folders
    // Selection indexes saved to be passed by result
    List<Integer> selectedPositions;

    /**
     * Counts binds of image or filter-matching files since the last reset; it grows on every
     * rebind and is only ever compared with zero, in onPrepareOptionsMenu.
     */
    int imageCount = 0;

    // Select One Dir or Select Multiple Files
    private String mode = "";

    // Files with extension options for filtering
    String[] extensionFilters = new String[]{};
    // When true, a single file is picked with one tap and no check boxes are shown
    boolean singleFileMode = false;

    /**
     * Replaced by the in_appId and in_bannerId extras, and read only when in_showAds is present.
     */
    private String adMobAppId = "YOUR_ADMOB_APP_ID";
    private String adBannerId = "YOUR_ADMOB_BANNER_ID";
    /**
     * Set from in_showAds; when false the banner view is hidden instead of loaded.
     */
    private boolean showAds = false;

    /**
     * Forwards a child activity's result: only request code 1 that comes back with result code 100
     * and non-null data is passed on, recoded as 98, and this picker then finishes; any other
     * combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // See which child activity is calling us back.
        if (requestCode == 1) {
            if (resultCode == 100) {
                if (data != null) {
                    Log.i("FileChooserMainActivity", "onActivityResult()");
                    setResult(98, data);
                    finish();
                }
            }
        }
    }

    /**
     * Back moves up one level instead of closing; reloadFiles decides when the top is reached and
     * calls finish itself.
     */
    @Override
    public void onBackPressed() {
        reloadFiles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the adapter is created, because FileAdapter looks up the
        // empty-state view in a field initializer.
        setContentView(R.layout.file_chooser_activity_main);

        actionBar = getSupportActionBar();

        // initialize the Mobile Ads SDK.
        if (getIntent().hasExtra("in_showAds")) {
            // The ads SDK is initialized whenever in_showAds is present, even if its value is
            // false.
            showAds = getIntent().getBooleanExtra("in_showAds", false);
            if (getIntent().hasExtra("in_appId")) {
                adMobAppId = getIntent().getStringExtra("in_appId");
            }
            if (getIntent().hasExtra("in_bannerId")) {
                adBannerId = getIntent().getStringExtra("in_bannerId");
            }
            MobileAds.initialize(this, adMobAppId);
        }

        initSelectedPositions();

        // Only the two known mode strings are accepted; any other value leaves mode empty, so no
        // listing is built, the grid stays empty and the default menu is used.
        if (getIntent().hasExtra("in_mode")) {
            String mode = getIntent().getStringExtra("in_mode");
            if (mode.equals("in_select_one_dir")) {
                this.mode = mode;
            }
            if (mode.equals("in_select_multiple_files")) {
                this.mode = mode;
            }
        }
        // Single-file mode only has an effect in multiple-files mode: it hides check boxes,
        // selects another menu and makes a file tap return at once.
        if (getIntent().hasExtra("in_select_single_file")) {
            singleFileMode = getIntent().getBooleanExtra("in_select_single_file", false);
        }
        // Entries are compared with FilenameUtils.getExtension output, so they are given without
        // the dot and match case-sensitively, e.g. pdf matches report.pdf but not report.PDF.
        if (getIntent().hasExtra("in_file_filter_extension")) {
            extensionFilters = getIntent().getStringArrayExtra("in_file_filter_extension");
        }

        if (getSupportActionBar() != null) {
            // The Up arrow appears only for a recognized mode; onOptionsItemSelected sends its
            // click to reloadFiles.
            if (mode.equals("in_select_one_dir") || mode.equals("in_select_multiple_files")) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }

        // Default path is set to /
        currentFile = new File("/");

        // External storage replaces "/" as the start folder only when it is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            currentFile = Environment.getExternalStorageDirectory();
        }

        // Show the parent path and the directory name
        actionBar.setSubtitle(currentFile.getParent() + "/");
        setTitle(currentFile.getName());
        paths = new ArrayList<>();

        if (this.mode.equals("in_select_one_dir")) {
            // Folder mode lists only subfolders whose names don't start with a dot, in the order
            // listFiles returns them, with no sorting.
            columnCount = 4;
            menuResId = R.menu.file_chooser_menu_select_single_dir;
            FileFilter fileFilter = new ActivityDirectoryFilter(this);
            // listFiles returns null when the folder cannot be read, which leaves the grid empty.
            File[] files = currentFile.listFiles(fileFilter);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.getName().startsWith(".")) { // Filter out hidden directories
                        paths.add(file.getPath());
                    }
                }
            }
        }

        if (this.mode.equals("in_select_multiple_files")) {
            columnCount = 4;
            // The menu depends on single-file mode; select-all and deselect-all are enabled only
            // outside it, see onPrepareOptionsMenu.
            menuResId = singleFileMode ? R.menu.file_chooser_menu_select_single_file : R.menu.file_chooser_menu_file;
            // All entries are listed, then sorted by FileComparator so folders and files are
            // grouped before filtering.
            File[] files = currentFile.listFiles();
            if (files != null && files.length > 0) {
                // Sort files and dirs
                Arrays.sort(files, new FileComparator());
                for (File file : files) {
                    if (!file.getName().startsWith(".")) { // filter out hidden directories leading with dot
                        // The extension filter applies only to files, so folders stay listed and
                        // can still be opened. A duplicate entry in extensionFilters adds the
                        // matching file twice.
                        if (hasExtensionFilter() && file.isFile()) {
                            // supported extension
                            for (String ext : extensionFilters) {
                                if (org.apache.commons.io.FilenameUtils.getExtension(file.getPath()).equals(ext)) {
                                    paths.add(file.getPath());
                                }
                            }
                        } else {
                            paths.add(file.getPath());
                        }
                    }
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The layout manager takes columnCount's value here, so the mode branches above must set
        // it first.
        final GridLayoutManager layoutManager = new GridLayoutManager(FileChooserMainActivity.this, columnCount);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same paths list, so in-place edits through either reference
        // show after notifyDataSetChanged.
        adapter = new FileAdapter(FileChooserMainActivity.this, paths);
        recyclerView.setAdapter(adapter);

        // Create banner ad
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adBannerId);

        // Load the AdBannerView
        AdView mAdView = findViewById(R.id.adView);
        // The banner from the layout is loaded only when ads were requested; otherwise GONE
        // removes it from the layout.
        if (showAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates whichever menu onCreate chose for the mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(menuResId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up is not consumed here: after reloadFiles, control reaches the final else branch, which
        // refreshes the menu and passes the item to the superclass.
        if (item.getItemId() == android.R.id.home) { // Back button
            reloadFiles();
        }
        // Done returns the selected paths. In folder mode selectedPositions holds one index, 0 by
        // default, so the first folder is returned unless another radio button was chosen.
        if (id == R.id.action_done) {

            // With nothing selected the activity stays open and only shows a message.
            if (selectedPositions.size() == 0) {
                // No item selected
                Toast.makeText(this, R.string.please_select_file, Toast.LENGTH_SHORT).show();
            } else {
                // Collect the paths at the selected positions
                ArrayList<String> selectedPaths = new ArrayList<>();
                for (int i = 0; i < selectedPositions.size(); i++) {
                    // Each index is looked up in the current paths, which is why selectedPositions
                    // is cleared whenever paths is rebuilt. Example: selectedPositions [0, 3]
                    // returns paths.get(0) then paths.get(3).
                    selectedPaths.add(paths.get(selectedPositions.get(i)));
                }

                Intent intent = new Intent();
                // The extra is an ArrayList<String> even when it holds a single path.
                intent.putExtra("in_selected_path", selectedPaths);

                // Both modes use result code 98; with no recognized mode, no result is set before
                // finishing.
                if (mode.equals("in_select_one_dir")) {
                    setResult(98, intent);
                }
                if (mode.equals("in_select_multiple_files")) {
                    setResult(98, intent);
                }
                finish();
            }

            return true;
        }

        // Select-all adds only file positions, never folders, and only in multiple-files mode; in
        // folder mode it just clears the selection.
        if (id == R.id.action_select_all) {
            selectedPositions.clear();
            if (mode.equals("in_select_multiple_files")) {
                selectedPositions.clear();
                for (int i = 0; i < paths.size(); i++) {
                    // Only files are selected, not directories
                    if (new File(paths.get(i)).isFile()) {
                        selectedPositions.add(i);
                    }
                }
            }
        } else if (id == R.id.action_deselect_all) {
            // The rebind below unchecks every cell once the list is empty.
            selectedPositions.clear();
        } else if (id == R.id.action_close) {
            // Close finishes without setting a result here, so the caller gets the default
            // cancelled result unless one was set earlier.
            finish();
            return true;
        } else {
            invalidateOptionsMenu();
            return super.onOptionsItemSelected(item);
        }

        // Rebinding is what redraws check boxes and highlights from selectedPositions.
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Enables select-all and deselect-all only once at least one image-like file has been
        // bound in multiple-files mode outside single-file mode; in that case findItem must find
        // both items in the inflated menu. Otherwise they keep their state from the menu resource.
        if (imageCount > 0
                && mode.equals("in_select_multiple_files")
                && !singleFileMode) {
            menu.findItem(R.id.action_select_all).setEnabled(true);
            menu.findItem(R.id.action_deselect_all).setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Moves to the parent directory and shows its content.
     * Finishes the activity when there is no parent left to show.
     */
    final void reloadFiles() {
        // Reset because the new listing's binds count images again.
        imageCount = 0;

        // Folder mode takes the title from the parent before currentFile moves, and it stops at
        // "/" or at the parent of external storage. Example with storage at /storage/emulated/0:
        // after opening DCIM, Back lists /storage/emulated/0, and Back again reaches
        // /storage/emulated and finishes.
        if (mode.equals("in_select_one_dir")) {
            setTitle(currentFile.getParentFile().getName());
            String path = Environment.getExternalStorageDirectory().getParent();
            currentFile = new File(currentFile.getParent());
            if (currentFile.getPath().equals("/") || currentFile.getPath().equals(path)) {
                finish();
            } else {
                FileFilter fileFilter = new DirectoryFilter(this);
                File[] files = currentFile.listFiles(fileFilter);
                paths.clear();
                // A parent with no visible subfolders ends the picker instead of showing an empty
                // grid.
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (!file.getName().startsWith(".")) {
                            paths.add(file.getPath());
                        }
                    }
                    // Old selections index the listing left behind; the first folder is the
                    // default again.
                    adapter.selectedIndex = 0;
                    selectedPositions.clear();
                    selectedPositions.add(0);
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            }
        }

        // Files mode drops the selection on every move up. A root folder has an empty name, which
        // is how the top is detected.
        if (mode.equals("in_select_multiple_files")) {
            selectedPositions.clear();
            if (!TextUtils.isEmpty(currentFile.getName())) {
                currentFile = new File(currentFile.getParent());
            } else {
                finish(); // No parent left, then finish
            }

            // A folder that cannot be read, where listFiles returns null, goes to the else branch
            // below.
            if (currentFile.listFiles() != null) {
                actionBar.setSubtitle(currentFile.getParent() + "/");
                setTitle(currentFile.getName());
                File[] files = currentFile.listFiles();
                paths.clear();
                if (files != null && files.length > 0) {
                    // Sort files and dirs
                    Arrays.sort(files, new FileComparator());
                    for (File file : files) {
                        if (!file.getName().startsWith(".")) {
                            if (hasExtensionFilter() && file.isFile()) {
                                for (String ext : extensionFilters) {
                                    if (org.apache.commons.io.FilenameUtils.getExtension(file.getPath()).equals(ext)) {
                                        paths.add(file.getPath());
                                    }
                                }
                            } else {
                                paths.add(file.getPath());
                            }
                        }
                    }
                } else {
                    // Empty dir
                    return;
                }
            } else {
                // No files to reload
                if (currentFile.getPath().equals("/")) {
                    finish();
                    return;
                } else {
                    actionBar.setSubtitle(currentFile.getParent() + "/");
                    setTitle(currentFile.getName());
                    paths.clear();
                    paths.add(currentFile.getParent());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called in onCreate before any listing, so listeners always find a list to use.
     */
    private void initSelectedPositions() {
        selectedPositions = new ArrayList<>();
    }

    /**
     * An empty array, the default, means every file is shown.
     */
    final boolean hasExtensionFilter() {
        return extensionFilters.length > 0;
    }

    /**
     * Binds paths to grid cells for the active mode and creates the listener objects that read and
     * write the activity's shared state.
     */
    class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

        // Outer activity, used by the listener classes
        final FileChooserMainActivity activity = FileChooserMainActivity.this;
        final Context context;
        /**
         * Same list instance as the activity's paths.
         */
        final List<String> paths;
        /**
         * Looked up when the adapter is constructed, so the content view must already be set; each
         * bind hides it, and ItemClickListener shows it when a listing is empty.
         */
        final TextView emptyView = findViewById(R.id.tv_dir_is_empty);
        /**
         * Checked radio index in folder mode; SingleDirSelectListener keeps it in step with
         * selectedPositions, and each new listing resets it to 0.
         */
        int selectedIndex;
        /**
         * Used for folder badges: it accepts only files whose extension is in extensionFilters.
         */
        final FileFilter extensionFilter = new ExtensionFileFilter(this);

        FileAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public void onBindViewHolder(final FileViewHolder holder, int position) {

            // Any bound cell means the listing is not empty, so the empty-state text is hidden.
            emptyView.setVisibility(View.INVISIBLE);
            // pos comes from the holder and is captured by the listeners; position is used to read
            // this bind's data.
            final int pos = holder.getAdapterPosition();
            String path;
            final File file;
            int numberOfFiles;

            if (mode.equals("in_select_one_dir")) {
                // Single selection with RadioBox
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                path = new File(paths.get(position)).getName();
                // Folder names longer than 11 characters are cut, e.g. Screenshots_old becomes
                // Screenshots..
                if (path.length() > 11)
                    path = path.substring(0, 11) + "..";
                holder.nameView.setText(path);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.pictureView.setImageResource(R.drawable.ic_fc_folder_yellow);

                // Select first option as default
                if (selectedPositions.isEmpty()) {
                    // Gives Done a default folder, index 0, when nothing is selected yet.
                    selectedPositions.add(0);
                    holder.radioButton.setChecked(true);
                }
                // Only the cell at selectedIndex shows checked; the others are unchecked
                // explicitly because holders are reused.
                holder.radioButton.setChecked(pos == selectedIndex);
                // Handle radio button click. Update Grid
                holder.radioButton.setOnClickListener(new SingleDirSelectListener(this, pos));
                // Handle Grid item click. Open the directory
                holder.selectionBackground.setOnClickListener(new DirOpenClickListener(this, pos));
            }

            // Files mode shows folders and files in one grid; check boxes appear only on files and
            // only outside single-file mode.
            if (mode.equals("in_select_multiple_files")) {
                holder.radioButton.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(new File(paths.get(position)).getName());
                holder.countView.setVisibility(View.INVISIBLE);

                file = new File(paths.get(position));
                if (file.isFile()) {
                    // byteCountToDisplaySize rounds down to whole units, e.g. 1,500,000 bytes
                    // shows as 1 MB.
                    String fileSize = org.apache.commons.io.FileUtils.byteCountToDisplaySize(file.length());
                    path = new File(paths.get(position)).getName();
                    String ext = org.apache.commons.io.FilenameUtils.getExtension(path);
                    String head = path + "\n" + fileSize;
                    // Names over 8 characters keep their first 8 plus the extension, e.g.
                    // vacation_photo.png becomes vacation..png, with the size on the next line.
                    if (path.length() > 8) {
                        head = path.substring(0, 8) + ".." + ext + "\n" + fileSize;
                    }
                    holder.nameView.setText(head);
                    // A load still pending for the file this cell showed before must not land here.
                    Glide.with(context).clear(holder.pictureView);
                    // The generic file icon stays unless the extension matches below, in which
                    // case Glide loads the file itself as the thumbnail.
                    holder.pictureView.setImageResource(R.drawable.ic_fc_file);
                    if (!singleFileMode) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }

                    // Without a filter, only common image extensions get a thumbnail; with a
                    // filter, every listed file matched it, so each one gets a Glide load.
                    if (!hasExtensionFilter()) {
                        for (String imgExt : new String[]{"jpg", "jpeg", "png", "bmp", "gif"}) {
                            if (org.apache.commons.io.FilenameUtils.getExtension(file.getPath()).equals(imgExt)) {
                                imageCount++;
                                Glide.with(context).load(file).into(holder.pictureView);
                            }
                        }

                    } else {
                        for (String imgExt : extensionFilters) {
                            if (org.apache.commons.io.FilenameUtils.getExtension(file.getPath()).equals(imgExt)) {
                                imageCount++;
                                Glide.with(context).load(file).into(holder.pictureView);
                            }
                        }
                    }
                    invalidateOptionsMenu(); // Refresh menu state
                    // Unlimited lines let the name and size show on two lines; folders set one
                    // line below because holders are reused.
                    holder.nameView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    holder.nameView.setLines(1);
                    Glide.with(context).load(R.drawable.ic_fc_folder_yellow).into(holder.pictureView);
                    // Only files, not folders, are counted for the folder badge
                    if (hasExtensionFilter()) {
                        // The badge counts files with a matching extension; an unreadable folder
                        // counts as 0.
                        numberOfFiles = file.listFiles(extensionFilter) != null ? file.listFiles(extensionFilter).length : 0;
                    } else {
                        // Get all visible entries
                        File[] files = file.listFiles(new VisibleFileFilter(this));
                        if (files != null && files.length > 0) {
                            int folderCnt = 0;
                            for (File fItem : files) {
                                if (fItem.isDirectory()) {
                                    folderCnt++;
                                }
                            }
                            // Example: 7 visible entries, 2 of them folders, give a badge of 5.
                            numberOfFiles = files.length - folderCnt;
                        } else numberOfFiles = 0;
                    }
                    // At 0 the badge stays hidden, as the start of this branch set it.
                    if (numberOfFiles > 0) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.countView.setText(String.valueOf(numberOfFiles));
                    }
                }
                // Reset before the saved selection is applied, since a recycled holder may still
                // show an earlier item's check and highlight.
                holder.checkBox.setChecked(false);
                holder.selectionBackground.setBackgroundResource(0);

                // Grid item selection UI update
                holder.checkBox.setOnClickListener(new SelectToggleListener(this, holder, pos));

                // Grid Item selection is RETAINED on DATA CHANGE / ViewHolder.. //
                if (selectedPositions.contains(pos)) {
                    holder.checkBox.setChecked(true);
                    holder.selectionBackground.setBackgroundResource(R.color.colorAccent);
                }
                // Tapping the cell itself opens folders or, in single-file mode, returns the file;
                // selecting is done with the check box.
                holder.selectionBackground.setOnClickListener(new ItemClickListener(this, pos));
            }
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.file_chooser_row_grid, parent, false);
            return new FileViewHolder(itemView);
        }

        /**
         * Looks up the cell's views once per holder, so binding does no lookups.
         */
        class FileViewHolder extends RecyclerView.ViewHolder {

            final TextView nameView;
            final FrameLayout selectionBackground;
            final SquareImageView pictureView;
            final CheckBox checkBox;
            final RadioButton radioButton;
            final TextView countView;

            FileViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.fc_text_name);
                selectionBackground = itemView.findViewById(R.id.fc_frame_layout);
                pictureView = itemView.findViewById(R.id.fc_picture);
                checkBox = itemView.findViewById(R.id.fc_checkBox);
                radioButton = itemView.findViewById(R.id.fc_radioButton);
                countView = itemView.findViewById(R.id.fc_text_row_count);
            }
        }
    }

    /**
     * Orders File objects with folders first by default, or files first when the
     * in_show_files_first extra is true; entries of the same kind fall back to File.compareTo,
     * which compares path strings.
     */
    class FileComparator implements Comparator<Object> {

        /**
         * Returned when the left side is a folder and the right a file, and the reverse; compare
         * swaps them when the extra asks for files first.
         */
        int dirSign = -1, fileSign = 1;

        @Override
        public int compare(Object lhs, Object rhs) {

            // Directories are shown first by default.
            // Check FIRST FLAG if Files should be shown first.
            // In not present, DIRS will be shown first
            if (getIntent().hasExtra("in_show_files_first")) {
                // The intent is read on every comparison; once swapped, the signs stay swapped for
                // this comparator instance.
                if (getIntent().getBooleanExtra("in_show_files_first", false)) {
                    dirSign = 1;
                    fileSign = -1;
                }
            }

            File currObj = (File) lhs, nextObj = (File) rhs;

            // Example with default signs: folder DCIM against file a.txt returns -1, so DCIM sorts
            // first.
            if (currObj.isDirectory() && !nextObj.isDirectory()) {
                // Directory before non-directory
                return dirSign;
            } else if (!currObj.isDirectory() && nextObj.isDirectory()) {
                // Non-directory after directory
                return fileSign;
            } else {
                return currObj.compareTo(nextObj);
            }
        }
    }
}
