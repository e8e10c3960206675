/*
 * Home screen that lists the folders under the app's root directory as a two-column grid of cards,
 * each with a thumbnail, an item count and an optional quick-capture button. loadFolders rebuilds
 * the folders list that FolderAdapter reads; it runs at start-up, after the permission grant, when
 * compression work finishes, and when the folder or settings screens return. Quick capture records
 * a target folder and a fresh image path, launches the camera for request 1, and on success hands
 * both to CaptureViewModel. The state of that work sets processing, which blocks further captures
 * until the folders are reloaded. If the pin lock is enabled, a pin screen is started for request
 * 3, and cancelling it closes this activity.
 */
package tormemex.corp.scd;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tormemex.corp.scd.capture.CaptureViewModel;
import tormemex.corp.scd.capture.FileNameUtil;
import tormemex.corp.scd.capture.FolderInfo;
import tormemex.corp.scd.common.AlertDialogBuilder;
import tormemex.corp.scd.common.AppConstants;
import tormemex.corp.scd.common.FileLister;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    String TAG = MainActivity.class.getSimpleName(); // current class tag

    /**
     * Folder the next quick capture goes into; a card's capture button sets it, the camera result
     * hands it to the view model, and the saved state keeps it across recreation.
     */
    String currentDir;
    /**
     * Path the camera was told to write to; the camera result carries no path when EXTRA_OUTPUT is
     * set, so it is kept here and cleared once the view model has it.
     */
    String latestCapturePath;
    private CaptureViewModel viewModel;
    /**
     * True from the moment the compression work is reported unfinished until showFolders runs
     * after it finishes; while true, quick capture only shows a wait message.
     */
    private boolean processing;

    /**
     * Rebuilt from disk by loadFolders; FolderAdapter reads it by position.
     */
    private List<FolderInfo> folders = new ArrayList<>();
    private FileLister folderScanner = new FileLister();

    private RecyclerView.Adapter folderAdapter;
    FileNameUtil nameFormatter = new FileNameUtil();

    private SharedPreferences prefs;
    /**
     * Read once in setupPreferences, which only onCreate calls, so a change made in settings
     * applies the next time this activity is created.
     */
    private boolean pinLockEnabled;
    /**
     * Read again on every refreshAdapter call, so returning from settings updates the capture
     * buttons when the folders reload.
     */
    private boolean showQuickCapture;
    SharedPreferences.Editor prefsEditor;

    // Check permission to write on external storage
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void showNewFolderDialog() {

        // The dialog gets this activity as well as the context, and reuses the edit-name layout
        // for typing the new folder's name.
        AlertDialogBuilder newFolderDialog = new CreateFolderDialog(this, MainActivity.this,
                R.string.done, R.string.cancel, 0);

        newFolderDialog.setTitleResource(R.string.new_folder);
        newFolderDialog.setLayout(MainActivity.this, R.layout.dialog_edit_name);
        newFolderDialog.showDialog();
    }

    /**
     * Does nothing if no app handles the capture intent or if createImagePath throws; otherwise it
     * records the path and launches the camera for request 1.
     */
    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;// Create the File where the photo should go
            try {
                photoFile = new File(folderScanner.createImagePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "dispatchTakePictureIntent: " + ex.toString());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored before launching, because onActivityResult has no other way to learn
                // where the photo went.
                latestCapturePath = photoFile.getPath();
                // A content URI from the FileProvider is what the camera app receives, since newer
                // Android versions do not allow file URIs to be passed to other apps.
                Uri photoUri = FileProvider.getUriForFile(MainActivity.this, "tormemex.corp.scd.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Needs the null check because onCreate calls loadFolders, and so this method, before
     * folderAdapter is created.
     */
    private void refreshAdapter() {
        // Read before the notify, so cards bound next use the current setting; the false fallback
        // only applies if setupPreferences has not stored the key.
        showQuickCapture = prefs.getBoolean(AppConstants.prefQuickCapture, false);
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged(); // reload the adapter
        }
    }

    /**
     * Must run before loadFolders, because refreshAdapter reads prefs; it also creates the view
     * model that onCreate observes.
     */
    private void setupPreferences() {
        com.facebook.spectrum.SpectrumSoLoader.init(MainActivity.this); // for facebook spectrum library
        folderScanner.clearCache(); // clear cache images...
        viewModel = ViewModelProviders.of(MainActivity.this).get(CaptureViewModel.class);

        // Create app folders if not created...
        if (!new File(AppConstants.originalDirPath).mkdirs()) {
            // mkdirs also returns false when the folders already exist, so false is only logged.
            Log.i(TAG, "App folder and Original exists...");
        }

        //Initialize preferences for application when first load...
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Defaults are written only for keys not yet stored, so choices made in settings survive
        // every launch; apply saves them without blocking.
        if (!prefs.contains(AppConstants.prefLockEnable)) {
            prefsEditor.putBoolean(AppConstants.prefLockEnable, false);
        }
        if (!prefs.contains(AppConstants.prefQuickCapture)) {
            prefsEditor.putBoolean(AppConstants.prefQuickCapture, true);
        }
        if (!prefs.contains(AppConstants.prefKeepOriginalFile)) {
            prefsEditor.putBoolean(AppConstants.prefKeepOriginalFile, true);
        }
        if (!prefs.contains(AppConstants.prefFolderSort)) {
            prefsEditor.putString(AppConstants.prefFolderSort, getString(R.string.sort_name_a_z));
        }
        if (!prefs.contains(AppConstants.prefDocumentSort)) {
            prefsEditor.putString(AppConstants.prefDocumentSort, getString(R.string.sort_name_a_z));
        }
        prefsEditor.apply();
        pinLockEnabled = prefs.getBoolean(AppConstants.prefLockEnable, false);
    }

    final void loadFolders() {
        folders.clear(); // remove all elements from list called folders
        // Stays the filesystem root unless external storage is mounted.
        File tempDirectory, rootDirectory = new File("/");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDirectory = AppConstants.rootDir; // use the app root directory on external storage
        }

        String[] folderPaths = folderScanner.listFolders(this, rootDirectory.getPath(), true);
        for (String dirPath : folderPaths) {

            tempDirectory = new File(dirPath); // convert string into file type...

            if (tempDirectory.isDirectory() && tempDirectory.canRead()) {
                // Starts from every entry and is lowered below for each subfolder named data; e.g.
                // entries a.jpg, data and b.jpg give a count of 2.
                int fileCount = tempDirectory.list().length;
                // The temp folder holds the copies made for sharing documents and is not listed as
                // a folder.
                if (!tempDirectory.getPath().equals(AppConstants.tempDirPath)) { // add all directories except temp directory

                    // Stays noneValue for a folder with no entry other than data, and the adapter
                    // then loads the blank drawable; otherwise it becomes the first such entry in
                    // listFiles order, which File does not guarantee.
                    String firstImage = AppConstants.noneValue;
                    for (File docFile : tempDirectory.listFiles()) {
                        if (docFile.isDirectory() && docFile.getName().equals("data")) {
                            fileCount--; // don't count the data folder
                        } else if (firstImage.equals(AppConstants.noneValue)) {
                            firstImage = docFile.getPath();
                        }
                    }
                    folders.add(new FolderInfo(tempDirectory.getPath(), fileCount, firstImage));
                }
            }
        }
        // Reads the quick-capture setting again and redraws the grid from the rebuilt list.
        refreshAdapter();
    }

    /**
     * If the user has denied before, a dialog explains the reason first; both paths use request
     * code 10, which onRequestPermissionsResult checks.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(getString(R.string.permission_details));
            builder.setPositiveButton(getString(R.string.grant_permission), (dialog, which) -> ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }

    /**
     * Called when the compression work reports finished, so the new image shows in its folder's
     * count and thumbnail before capture is allowed again.
     */
    private void showFolders() {
        loadFolders();
        processing = false; // to allow quick capture
    }

    private void setProcessing() {
        processing = true;
    }

    /**
     * Settings open for request 5 so the folders reload on return; the drawer is closed after any
     * item, close included.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_new_folder) {
            showNewFolderDialog();
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(MainActivity.this, Activity_Settings.class);
            startActivityForResult(intent, 5);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(MainActivity.this, ActivityAbout.class);
            startActivity(intent);
        } else if (id == R.id.nav_close) {
            finish();
        }

        DrawerLayout drawerNav = findViewById(R.id.drawer_layout);
        drawerNav.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes used here: 1 camera, 2 folder screen, 3 pin lock, 5 settings.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.i(TAG, "onActivityResult: current dir =  " + currentDir);
            Log.i(TAG, "onActivityResult: latest capture path =  " + latestCapturePath);

            // The path is handed over before the field is cleared.
            viewModel.setLatestCapturePath(latestCapturePath); // pass the captured image path to viewModel
            latestCapturePath = null;

            // Both the path and the target folder are set before the work is enqueued.
            viewModel.setCurrentDir(currentDir);
            viewModel.enqueueCompression();  // start the compression work
        }

        // The folder screen and its dialogs set 101 after deleting, moving or renaming; any other
        // result leaves the list as it is.
        if (requestCode == 2 && resultCode == 101) {
            loadFolders();
        }

        // Any return from settings reloads the folders whatever the result, which also reads the
        // quick-capture setting again.
        if (requestCode == 5) {
            loadFolders();
        }

        // Cancelling the pin screen finishes this activity as well.
        if (requestCode == 3 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // recreated while the camera app was in front
            currentDir = savedInstanceState.getString("currentDir");
            latestCapturePath = savedInstanceState.getString("latestCapturePath");
        }

        // Runs before anything reads prefs or viewModel, including the pin check just below,
        // loadFolders and the work observer.
        setupPreferences(); // Initialize all SharedPreferences here
        setTitle(R.string.folders); // set the title

        // For pin lock..
        if (pinLockEnabled) {
            Log.d(TAG, "onCreate() returned: here is called");
            Intent intent = new Intent(MainActivity.this, Activity_PinLock.class);
            intent.putExtra(AppConstants.extraIsPinChange, false);
            startActivityForResult(intent, 3);
        }

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs before the adapter exists; refreshAdapter skips the notify then, and the adapter
        // reads folders once it is attached.
        loadFolders(); // initialize the folder paths

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        // Two columns, matching the thumbnails sized to half the screen width in onBindViewHolder.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainActivity.this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        folderAdapter = new FolderAdapter();
        mRecyclerView.setAdapter(folderAdapter);

        // Here, check for the storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests only exist from Android 6.0; earlier versions grant the
            // permission at install.
            if (!hasStoragePermission()) {
                requestStoragePermission();
            }
        }

//======================== google ad code here ==============================

        if (AppConstants.adsEnabled) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
//================= code for work manager and work live data =================

        viewModel.getOutputWorkInfos().observe(this, listOfWorkInfo -> {
            // If there are output work infos, state is a property of the first index.
            if (listOfWorkInfo != null && !listOfWorkInfo.isEmpty()) {
                // Enqueued, running or blocked work sets processing; a finished state, whether
                // succeeded, failed or cancelled, reloads the folders and clears processing.
                if (!listOfWorkInfo.get(0).getState().isFinished()) {
                    setProcessing(); // for set background process...
                } else {
                    showFolders();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's new-folder item opens the same dialog as the drawer entry; every item then
        // goes on to the superclass.
        if (id == R.id.menu_main_new_folder) {
            showNewFolderDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target and path in case the system destroys this activity while the
        // camera app is in front.
        outState.putString("currentDir", currentDir);
        outState.putString("latestCapturePath", latestCapturePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clear cache when the activity is paused
        folderScanner.clearCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {

            Toast message;
            // grantResults is empty when the request was interrupted, and that case is handled as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // If granted

                // The app folders and the list were made before storage could be written and read.
                new File(AppConstants.originalDirPath).mkdirs();
                // Rebuilds the list now that the root directory can be read.
                loadFolders();
                message = Toast.makeText(MainActivity.this, R.string.permission_grant, Toast.LENGTH_SHORT);
            } else { // if denied
                message = Toast.makeText(MainActivity.this, R.string.permission_denied, Toast.LENGTH_LONG);
            }
            message.show();
        }
    }

    /**
     * emptyView is looked up in the constructor, so the adapter must be created after
     * setContentView.
     */
    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        private final TextView emptyView;

        public FolderAdapter() {
            emptyView = findViewById(R.id.tv_main_empty_folder);
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.row_grid, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {

            final FolderInfo folderItem = folders.get(position);
            final File tempDirectory = new File(folderItem.getDirPath());

            // Each bind hides the empty message and resets the capture button and the checkbox to
            // gone, because holders are reused and may still show a button from a folder bound
            // earlier.
            emptyView.setVisibility(View.INVISIBLE);
            holder.quickCaptureButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);

            // E.g. a folder with 3 counted entries shows its getIdBase name followed by (3).
            final String name = nameFormatter.getIdBase(tempDirectory.getName()) + " (" + folderItem.getPhotoCount() + ")";

            // A null thumbnail path loads nothing and noneValue loads the blank drawable; any
            // other path loads that file resized to a square half the screen width, e.g. 540 by
            // 540 on a screen 1080 pixels wide.
            if (folderItem.getFirstPhotoPath() != null) {
                RequestCreator aRequest;
                if (folderItem.getFirstPhotoPath().equals(AppConstants.noneValue)) {
                    aRequest = Picasso.get().load(R.drawable.blank_image);
                } else {
                    aRequest = Picasso.get().load(new File(folderItem.getFirstPhotoPath()));
                    aRequest.resize(folderScanner.getScreenWidth(MainActivity.this) / 2,
                            folderScanner.getScreenWidth(MainActivity.this) / 2);
                    aRequest.placeholder(R.drawable.blank_image);
                }
                aRequest.into(holder.pictureView);
            }

            // Sets 25 pixels of top and bottom padding and keeps the side padding.
            holder.nameView.setPadding(holder.nameView.getPaddingLeft(), 25, holder.nameView.getPaddingRight(), 25);
            holder.nameView.setText(name);
            // Opens the folder for request 2 so that a 101 result reloads this list; CLEAR_TOP
            // closes any activities above an existing instance of the folder screen instead of
            // stacking a new one.
            holder.cardView.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, Activity_InFolder.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(AppConstants.extraDirPath, tempDirectory.getPath());
                startActivityForResult(intent, 2);
            });

            if (showQuickCapture) { // quick capture code here
                holder.quickCaptureButton.setVisibility(View.VISIBLE);

                holder.quickCaptureButton.setOnClickListener(view -> {
                    // currentDir is set before the processing check, so it changes even when only
                    // the wait message is shown.
                    currentDir = tempDirectory.getPath();
                    if (!processing) {
                        dispatchTakePicture(); // take a picture
                    } else {
                        Toast.makeText(MainActivity.this, R.string.wait_until_process, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Only ever makes the empty message visible; onBindViewHolder hides it again once a
            // folder is bound.
            if (folders.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return folders.size();
        }

        /**
         * View references for one grid card; the checkbox is found but always hidden on this
         * screen.
         */
        class FolderViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            CardView cardView;
            SquareImageView pictureView;
            CheckBox checkBox;
            ImageButton quickCaptureButton;

            FolderViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.fc_text_name);
                cardView = itemView.findViewById(R.id.card_view);
                pictureView = itemView.findViewById(R.id.fc_picture);
                checkBox = itemView.findViewById(R.id.fc_checkBox);
                quickCaptureButton = itemView.findViewById(R.id.imageButton_quick_capture);
            }
        }
    }
}
