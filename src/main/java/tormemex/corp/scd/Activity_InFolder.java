/*
 * Shows the pictures of one folder, whose path arrives in the starting intent, as a three-column
 * grid with checkboxes, and runs the folder's actions from the options menu. folderItems holds the
 * listed file paths and selectedPositions holds indexes into it, so every change to folderItems
 * has to move those indexes with their documents: a reload, the "0" loading entry put in front, or
 * an edited file replaced. New pictures come from the camera or a file chooser and go to
 * CaptureViewModel for compression. The observed work state sets the processing flag, which adds a
 * loading tile, hides the menu and blocks new captures until the job finishes and the folder is
 * reloaded. Opening a document starts the viewer, and any change is reported to the caller with
 * result code 101.
 */
package tormemex.corp.scd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tormemex.corp.scd.capture.CaptureViewModel;
import tormemex.corp.scd.capture.FileNameUtil;
import tormemex.corp.scd.common.AlertDialogBuilder;
import tormemex.corp.scd.common.AppConstants;
import tormemex.corp.scd.common.FileLister;
import tormemex.corp.scd.common.FileUtils;

import com.evnedor.lib.filepicker.FileChooserMainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Activity_InFolder extends AppCompatActivity {
    String logTag = "Activity_InFolder";

    /**
     * Paths of the folder's files in grid order, as listed by FileLister; while processing, the
     * first entry is the "0" placeholder.
     */
    List<String> folderItems = new ArrayList<>();
    /**
     * Indexes into folderItems of the ticked tiles; created in initialize, so nothing may read it
     * before that runs.
     */
    List<Integer> selectedPositions;
    /**
     * True from the moment a compression job is seen running until it is seen finished; it blocks
     * new captures and imports and keeps the menu empty.
     */
    private boolean processing = false;

    private CaptureViewModel viewModel;
    private SharedPreferences preferences;

    /**
     * Set just before the camera starts and read when its result returns, because the camera
     * result intent does not carry the output path; kept in the saved state.
     */
    private String pendingCameraPath;

    FileUtils storageHelper;
    private FileLister fileLister = new FileLister();
    FileNameUtil pathFormatter = new FileNameUtil();

    /**
     * Absolute path of the folder shown, taken from the extraDirPath intent extra; stays null when
     * the extra is missing.
     */
    String currentPath;

    RadioGroup radioGroup;
    RadioButton radioButton;

    FolderAdapter adapter;

    /**
     * Binds each path in folderItems to a grid tile: a loading tile for the "0" entry, otherwise a
     * square thumbnail, a two-line label and a checkbox whose state is read from and written to
     * selectedPositions.
     */
    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderItemHolder> {

        private final Context context;
        /**
         * Looked up in the activity's content view when the adapter is built, so the adapter must
         * be created after setContentView.
         */
        private final TextView emptyView = findViewById(R.id.tv_in_folder_empty_folder);


        FolderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return folderItems.size();
        }

        class FolderItemHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            CheckBox checkBox;
            CardView cardView;
            SquareImageView picture;
            ImageButton quickCaptureButton;

            FolderItemHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.fc_text_name);
                cardView = v.findViewById(R.id.card_view);
                picture = v.findViewById(R.id.fc_picture);
                checkBox = v.findViewById(R.id.fc_checkBox);
                quickCaptureButton = v.findViewById(R.id.imageButton_quick_capture);
            }
        }

        @Override
        public FolderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.row_grid, parent, false);

            return new FolderItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FolderItemHolder holder, final int position) {
            // Any bound item means the folder is not empty, so the empty-folder text is hidden.
            emptyView.setVisibility(View.INVISIBLE);
            // The quick-capture button from the row layout is hidden on every tile of this screen.
            holder.quickCaptureButton.setVisibility(View.GONE);

            String path = folderItems.get(position);

            // "0" is the placeholder entry for a picture that is still being processed
            if (path.equals("0")) {
                RequestCreator requestCreator = Picasso.get().load(R.mipmap.ic_loading);
                // Thumbnails are decoded at a third of the screen width on both sides to match the
                // three-column grid; a 1080-pixel-wide screen gives 360 by 360.
                requestCreator.resize(fileLister.getScreenWidth(Activity_InFolder.this) / 3, fileLister.getScreenWidth(Activity_InFolder.this) / 3);
                requestCreator.placeholder(R.drawable.blank_image);
                requestCreator.into(holder.picture);

                holder.nameText.setText(R.string.loading);
                // The loading tile cannot be opened or ticked, so a click never puts it into
                // selectedPositions.
                holder.cardView.setClickable(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.cardView.setClickable(true);
                holder.checkBox.setVisibility(View.VISIBLE);

                // set file name in text view
                String fileName = org.apache.commons.io.FilenameUtils.getName(path);

                // The label is rebuilt from parts FileNameUtil reads out of the bare file name:
                // getIdBase on the first line, then day/month/year hour:minute on the second.
                fileName = pathFormatter.getIdBase(fileName) + "\n" +
                        pathFormatter.getDay(fileName) + "/" + pathFormatter.getMonth(fileName) +
                        "/" + pathFormatter.getYear(fileName) + " " + pathFormatter.getHour(fileName) +
                        ":" + pathFormatter.getMinute(fileName);

                holder.nameText.setText(fileName);

                holder.nameText.setTextSize(11);
                holder.nameText.setPadding(holder.nameText.getPaddingLeft(), 10, holder.nameText.getPaddingRight(), holder.nameText.getCompoundPaddingTop());

                // Holders are recycled, so the box is cleared first and ticked again below only if
                // this position is selected.
                holder.checkBox.setChecked(false);

                // The picture is loaded straight from the file and resized like the loading tile,
                // with the loading icon shown until decoding ends.
                RequestCreator requestCreator = Picasso.get().load(new File(path));
                requestCreator.resize(fileLister.getScreenWidth(Activity_InFolder.this) / 3, fileLister.getScreenWidth(Activity_InFolder.this) / 3);
                requestCreator.placeholder(R.mipmap.ic_loading);
                requestCreator.into(holder.picture);

                // opens the clicked document in the document viewer
                holder.cardView.setOnClickListener(view -> {
                    // A copy of the list goes to the viewer together with the clicked index, so
                    // later changes here do not alter what was sent; request code 4 brings back
                    // the edited file's path and its position.
                    ArrayList<String> tempFolderItems = new ArrayList<>(folderItems);

                    Intent intent = new Intent(context, Activity_View_Document.class);
                    intent.putStringArrayListExtra(AppConstants.extraListForViewDocument, tempFolderItems);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(AppConstants.extraCurrentItem, position);

                    startActivityForResult(intent, 4);

                });

                // An OnClickListener rather than a checked-change listener, so the setChecked
                // calls made while binding do not add or remove selections.
                holder.checkBox.setOnClickListener(view -> {
                    if (holder.checkBox.isChecked()) {
                        // Stores the position as recorded at bind time; startProcessing and
                        // reloadFolder move it when the list shifts.
                        selectedPositions.add(position);
                        holder.cardView.setCardBackgroundColor(Color.rgb(0, 150, 136));
                    } else {
                        holder.cardView.setCardBackgroundColor(0);
                        // The cast makes this remove the value position, not the element at index
                        // position.
                        selectedPositions.remove((Integer) position);
                    }
                });

                // Restores tick and colour from selectedPositions, so a rebind after scrolling or
                // notifyDataSetChanged shows the same selection.
                if (selectedPositions.contains(position)) {
                    holder.cardView.setCardBackgroundColor(Color.rgb(0, 150, 136));
                    holder.checkBox.setChecked(true);
                } else {
                    holder.cardView.setCardBackgroundColor(0);
                }
            }
        }
    }


    /**
     * Fills the dialog's name field and puts the cursor after the last character; the dialog's
     * view must already hold the dialog_edit_name layout, so call it after setLayout.
     */
    void setDialogName(AlertDialogBuilder dialog, String name) {
        EditText editText = dialog.getView().findViewById(R.id.et_dialog_edit_name);
        editText.setText(name);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Titles the screen with getIdBase of the folder's own name followed by the entry count; with
     * five entries the title ends in " (5)", and the count includes the "0" entry while it is
     * present.
     */
    void refreshTitle(boolean showNotification) {
        setTitle(pathFormatter.getIdBase(org.apache.commons.io.FilenameUtils.getName(currentPath)) + " (" + folderItems.size() + ")");
        if (showNotification) {
            Toast toast = Toast.makeText(Activity_InFolder.this, R.string.done, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Builds the move dialog for the given paths and offers the folders under the app root as
     * radio choices; MoveSelectedDialog receives the chosen file paths.
     */
    private void showMoveDialog(final List<String> selectedFiles) {
        AlertDialogBuilder dialogMoveSelected = new MoveSelectedDialog(Activity_InFolder.this, Activity_InFolder.this, R.string.done, R.string.cancel, 0, selectedFiles);

        dialogMoveSelected.setLayout(Activity_InFolder.this, R.layout.dialog_move_selected);
        dialogMoveSelected.setTitle(R.string.folders);

        radioGroup = dialogMoveSelected.getView().findViewById(R.id.rg_dialog_move_selected);

        // Lists from the file-system root when external storage is not mounted, otherwise from
        // AppConstants.rootDir.
        File rootDir = new File("/");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = AppConstants.rootDir;
        }

        String[] folders = fileLister.listFolders(getApplicationContext(), rootDir.getPath(), false);

        // A listing of exactly one folder shows a not-found toast and no dialog.
        if (folders.length == 1) {
            Toast toast = Toast.makeText(Activity_InFolder.this, R.string.folder_not_found, Toast.LENGTH_SHORT);
            toast.show();
        } else {

            // The dialog is shown first and the buttons are then added to the radio group found in
            // its view.
            dialogMoveSelected.show();
            for (String folder : folders) {
                // The current folder is skipped; each button carries the bare folder name as its
                // tag and shows getIdBase of it as its text.
                if (!currentPath.equals(folder)) {
                    radioButton = new RadioButton(Activity_InFolder.this);
                    radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    String folderName = org.apache.commons.io.FilenameUtils.getName(folder);
                    radioButton.setTag(folderName);
                    radioButton.setText(pathFormatter.getIdBase(folderName));

                    radioGroup.addView(radioButton);

                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting the folder; the menu only calls this when folderItems
     * is empty.
     */
    private void showDeleteDialog() {
        AlertDialogBuilder dialogDelFolder = new DeleteFolderDialog(Activity_InFolder.this, Activity_InFolder.this, R.string.delete, R.string.cancel, 0);
        dialogDelFolder.setTitle(R.string.del_folder);

        dialogDelFolder.setLayout(Activity_InFolder.this, R.layout.dialog_del_folder);
        dialogDelFolder.showMessage(R.string.sure_del_folder);
    }

    /**
     * Opens the rename dialog and, after show, pre-fills it with getIdBase of the current folder's
     * name.
     */
    private void showRenameDialog() {
        AlertDialogBuilder dialogRenameFolder = new RenameFolderDialog(Activity_InFolder.this, Activity_InFolder.this, R.string.done, R.string.cancel, 0);

        dialogRenameFolder.setTitle(R.string.rename_folder);
        dialogRenameFolder.setLayout(Activity_InFolder.this, R.layout.dialog_edit_name);

        dialogRenameFolder.show();

        String currentDirName = pathFormatter.getIdBase((new File(currentPath)).getName());
        setDialogName(dialogRenameFolder, currentDirName);
    }

    /**
     * Starts the camera app with a new file from FileLister as its output; nothing happens when no
     * camera app answers the intent or the path cannot be created.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = new File(fileLister.createImagePath());
            } catch (IOException ignored) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                pendingCameraPath = photoFile.getPath();
                // The camera app gets a content URI from the app's FileProvider rather than a file
                // path and writes the full picture to that file; request code 1 routes the result
                // back.
                Uri photoURI = FileProvider.getUriForFile(Activity_InFolder.this, "tormemex.corp.scd.provider", photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Must run after setContentView and before anything reads selectedPositions; when the intent
     * carries a folder path it also fills folderItems through reloadFolder.
     */
    private void initialize() {
        viewModel = ViewModelProviders.of(Activity_InFolder.this).get(CaptureViewModel.class);
        storageHelper = new FileUtils();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // To initialize a list
        selectedPositions = new ArrayList<>();

        Intent intent = getIntent();
        if (intent.hasExtra(AppConstants.extraDirPath)) {
            currentPath = intent.getStringExtra(AppConstants.extraDirPath);
            Log.d(logTag, "initialize() returned: " + currentPath);
            reloadFolder();
        }


    }

    /**
     * Re-lists currentPath from disk into folderItems and remaps the ticks by path: with
     * ["0","a","b"] and a tick on index 2, a new listing ["a","b","c"] leaves the tick on index 1.
     * It does not notify the adapter, so callers with an attached adapter must call
     * notifyDataSetChanged.
     */
    void reloadFolder() {

        String[] folders = fileLister.listFolders(Activity_InFolder.this, currentPath, false);
        // Ticks follow their documents into the new order; a document that is gone loses its tick.
        List<String> selectedPaths = new ArrayList<>();
        for (int position : selectedPositions) {
            selectedPaths.add(folderItems.get(position));
        }

        folderItems.clear();
        folderItems.addAll(Arrays.asList(folders));
        selectedPositions.clear();
        for (String path : selectedPaths) {
            int position = folderItems.indexOf(path);
            if (position >= 0) {
                selectedPositions.add(position);
            }
        }

        refreshTitle(false);
    }

    /**
     * Called when the observed job reports finished: clears the flag, reloads the folder, which
     * drops the "0" entry, redraws the grid, reports a change with code 101 and rebuilds the menu
     * so it reappears.
     */
    private void finishProcessing() {
        processing = false;
        reloadFolder();
        adapter.notifyDataSetChanged();

        setResult(101); // to notify a change!!!
        invalidateOptionsMenu();
    }

    /**
     * Puts the "0" loading tile in front and shifts the ticks, so {0, 3} becomes {1, 4}; then
     * rebuilds the menu, which onCreateOptionsMenu leaves empty while processing.
     */
    private void startProcessing() {
        processing = true;

        // this helps notify that a picture is processing.
        folderItems.add(0, "0");
        // The loading tile moves every ticked document one place down.
        for (int i = 0; i < selectedPositions.size(); i = i + 1) {
            selectedPositions.set(i, selectedPositions.get(i) + 1);
        }
        adapter.notifyDataSetChanged();

        refreshTitle(false);
        invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the source path comes from pendingCameraPath. The view model gets the
        // path, the target folder and the keep flag before enqueueCompression runs, and the
        // observer set up in onCreate then tracks the job.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            viewModel.setLatestCapturePath(pendingCameraPath);
            pendingCameraPath = null;

            viewModel.setCurrentDir(currentPath);

            viewModel.setKeepImportFile(false);

            viewModel.enqueueCompression();
        }
        // a file picked in the file chooser
        if (requestCode == 99 && resultCode == 98 && data != null) {
            // The chooser returns its picks under in_selected_path with result code 98, and only
            // the first entry is compressed.
            List<String> listOfSelected = data.getStringArrayListExtra("in_selected_path");
            viewModel.setLatestCapturePath(listOfSelected.get(0));
            pendingCameraPath = null;

            viewModel.setCurrentDir(currentPath);

            // Whether the imported original is kept follows the prefKeepOriginalFile setting,
            // which counts as true when it was never set.
            viewModel.setKeepImportFile(preferences.getBoolean(AppConstants.prefKeepOriginalFile, true));

            viewModel.enqueueCompression();
        }

        // Viewer result: the edited file's path replaces the entry at the returned position, or
        // index 0 if that extra is missing, and then the grid, the title and the caller are
        // updated.
        if (requestCode == 4 && resultCode == 101) {
            if (data.hasExtra(AppConstants.extraPassData)) {
                String result = data.getStringExtra(AppConstants.extraPassData);

                File recentEditedFile = new File(result);
                Log.i(logTag, "onActivityResult: p = " + recentEditedFile.getPath());

                Log.i(logTag, "onActivityResult: i = " + data.getIntExtra(AppConstants.extraPassPosition, 0));
                folderItems.set(data.getIntExtra(AppConstants.extraPassPosition, 0), recentEditedFile.getPath());
                adapter.notifyDataSetChanged();
                refreshTitle(false);
                setResult(101); // to notify a change!!!
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_folder);
        initialize();
        // Restored after initialize, so a camera shot started before the activity was recreated
        // still finds its target path.
        if (savedInstanceState != null) {
            pendingCameraPath = savedInstanceState.getString("pendingCameraPath");
        }

        // accessing fab
        FloatingActionButton fab = findViewById(R.id.fab);
        // While a job is running, the button only shows a wait message.
        fab.setOnClickListener(view -> {
            if (processing) {
                Toast toast = Toast.makeText(Activity_InFolder.this, R.string.wait_until_process, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                takePhoto();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_in_folder);
        // Three columns, matching the third-of-width thumbnails.
        recyclerView.setLayoutManager(new GridLayoutManager(Activity_InFolder.this, 3));

        // folderItems is already filled by initialize, so the first layout needs no notify call.
        adapter = new FolderAdapter(Activity_InFolder.this);
        recyclerView.setAdapter(adapter);

        // Ads load only when AppConstants.adsEnabled is set.
        if (AppConstants.adsEnabled) {
            com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));

            AdView mAdView = findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);
        }
        // Only the first work entry is looked at, and a null or empty list is ignored. Each
        // finished state calls finishProcessing, which reloads the folder even when no placeholder
        // was added.
        viewModel.getOutputWorkInfos().observe(this, listOfWorkInfo -> {
            if (listOfWorkInfo != null && !listOfWorkInfo.isEmpty()) {

                if (!listOfWorkInfo.get(0).getState().isFinished()) {
                    // One placeholder per job, however many unfinished states it passes through.
                    if (!processing) {
                        startProcessing();
                    }
                } else {
                    Activity_InFolder.this.finishProcessing();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While processing no menu is inflated, which hides every action; startProcessing and
        // finishProcessing call invalidateOptionsMenu to rebuild it. An empty folder gets the
        // smaller menu.
        if (!processing) {
            if (folderItems.size() > 0) {
                getMenuInflater().inflate(R.menu.menu_activity_in_folder, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_activity_in_folder_empty, menu);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity but still runs through the item checks below and on to super.
        if (id == android.R.id.home) {
            finish();
        }

        // New and import do nothing while a job is running, but they still consume the click.
        if (id == R.id.menu_in_folder_new_doc) {
            if (!processing) {
                takePhoto();
            }

            return true;
        } else if (id == R.id.menu_in_folder_import_doc) {
            if (!processing) {
                // Opens the file chooser limited to image extensions and a single file; request
                // code 99 routes the result back.
                Intent intent = new Intent(Activity_InFolder.this, FileChooserMainActivity.class);
                intent.putExtra("in_mode", "in_select_multiple_files");
                intent.putExtra("in_select_single_file", true);
                String[] SUPPORTED_EXTENSIONS = new String[]{"jpg", "JPG", "jpeg", "jpe", "JPE", "JPEG", "png", "PNG", "bmp", "BMP", "webp", "WEBP", "WebP"};

                intent.putExtra("in_file_filter_extension", SUPPORTED_EXTENSIONS);
                intent.putExtra("in_showAds", AppConstants.adsEnabled);
                intent.putExtra("in_appId", "YOUR_ADMOB_APP_ID");
                intent.putExtra("in_bannerId", getString(R.string.banner_ad_unit_id));
                startActivityForResult(intent, 99);
            }

            return true;
        } else if (id == R.id.menu_in_folder_select_all) {
            // Ticks every index of folderItems, then redraws the grid and flags a change to the
            // caller.
            selectedPositions.clear();

            for (int i = 0; i < folderItems.size(); i = i + 1) {
                selectedPositions.add(i);
            }
            adapter.notifyDataSetChanged();
            setResult(101);
            return true;
        } else if (id == R.id.menu_in_folder_deselect_all) {
            selectedPositions.clear();
            adapter.notifyDataSetChanged();
            setResult(101);
            return true;
        } else if (id == R.id.menu_in_folder_delete_selected) {
            // Deleting needs at least one tick and a confirmation in DeleteSelectedDialog.
            if (selectedPositions.size() > 0) {
                new DeleteSelectedDialog(Activity_InFolder.this, Activity_InFolder.this, R.string.delete, R.string.cancel, 0).showMessage(R.string.sure_delete);
            } else {
                Toast toast = Toast.makeText(Activity_InFolder.this, R.string.none_selected, Toast.LENGTH_SHORT);
                toast.show();
            }

            return true;
        } else if (id == R.id.menu_in_folder_send_selected) {
            // Each ticked file is copied into AppConstants.tempDirPath and renamed with .jpg
            // added, so "scan01" is shared as "scan01.jpg". A file whose copy or rename fails is
            // left out of the share.
            if (selectedPositions.size() > 0) {

                List<String> listOfSelectedFiles = new ArrayList<>();

                for (int i = 0; i < selectedPositions.size(); i = i + 1) {
                    listOfSelectedFiles.add(folderItems.get(selectedPositions.get(i)));
                }

                File outputFileDir = new File(AppConstants.tempDirPath);
                storageHelper.makeDirectory(outputFileDir);

                // Selected pictures are placed in the ArrayList
                ArrayList<Uri> selectedUris = new ArrayList<>();

                for (String pic : listOfSelectedFiles) {
                    File selectedFile = new File(pic);

                    // Where copyFileToDirectory puts the copy, under the same name.
                    File outputFile = new File(outputFileDir.getPath() + "/" + selectedFile.getName());
                    File outputFileWithJpg = new File(outputFileDir.getPath() + "/" + selectedFile.getName() + ".jpg");

                    try {
                        org.apache.commons.io.FileUtils.copyFileToDirectory(selectedFile, outputFileDir);
                        if (outputFile.renameTo(outputFileWithJpg)) {
                            // Shared as a FileProvider content URI, not as a file path.
                            Uri coverImageUri = FileProvider.getUriForFile(Activity_InFolder.this, "tormemex.corp.scd.provider", outputFileWithJpg);

                            selectedUris.add(coverImageUri);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // All collected URIs go out in one ACTION_SEND_MULTIPLE intent typed image/jpeg,
                // offered through the system chooser.
                Intent mShareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                mShareIntent.setType("image/jpeg");
                mShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);

                startActivity(Intent.createChooser(mShareIntent, getResources().getString(R.string.send_selected)));
            } else {
                Toast toast = Toast.makeText(Activity_InFolder.this, R.string.none_selected, Toast.LENGTH_SHORT);
                toast.show();
            }

            return true;
        } else if (id == R.id.menu_in_folder_move_selected) {
            if (selectedPositions.size() > 0) {
                // Collects the ticked paths in tick order; the choice of target folder is made in
                // showMoveDialog.
                List<String> listOfSelectedFiles = new ArrayList<>();

                for (int i = 0; i < selectedPositions.size(); i = i + 1) {
                    listOfSelectedFiles.add(folderItems.get(selectedPositions.get(i)));
                }
                showMoveDialog(listOfSelectedFiles);
            } else {
                Toast toast = Toast.makeText(Activity_InFolder.this, R.string.none_selected, Toast.LENGTH_SHORT);
                toast.show();
            }

            return true;
        } else if (id == R.id.menu_in_folder_rename) {
            showRenameDialog();
            return true;
        } else if (id == R.id.menu_in_folder_del_folder) {
            // A folder can only be deleted when it lists no items.
            if (folderItems.size() == 0) {
                showDeleteDialog();
            } else {
                Toast toast = Toast.makeText(Activity_InFolder.this, R.string.folder_not_empty, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        if (id == R.id.menu_in_folder_close) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs after onActivityResult when the screen returns from the camera, the chooser or the
        // viewer, and clears fileLister's cache each time.
        super.onResume();
        fileLister.clearCache();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The screen may be recreated while the camera app is in front.
        outState.putString("pendingCameraPath", pendingCameraPath);
    }


}
