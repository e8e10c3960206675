/*
 * Holds the shared constants: storage paths under a hidden folder on external storage, and the
 * string keys used for intent extras and shared preferences across activities. The path fields are
 * computed once, when the class loads.
 */
package tormemex.corp.scd.common;

import android.os.Environment;

import java.io.File;

public class AppConstants {

    public static boolean adsEnabled = true;

    public static final String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.SCDocuments";
    public static final File rootDir = new File(rootDirPath);
    public static final String tempDirPath = rootDirPath + File.separator + ".temp";
    /**
     * Folder for kept original images; FileUtils.deleteFile looks up originals here by the id
     * suffix of the image name.
     */
    public static final String originalDirPath = File.separator + rootDirPath + File.separator + ".original";

    public static String extraDirPath = "in_dir_path";
    public static String extraListForViewDocument = "in_list_for_view_document";
    public static String extraCurrentItem = "in_current_item";
    /**
     * Set to true on the intent that opens Activity_PinLock for choosing a new PIN.
     */
    public static String extraIsPinChange = "in_is_pin_change";
    public static String extraPassPosition = "in_pass_position";
    public static String extraPassData = "in_pass_data";

    /**
     * Stores the PIN; LockSwitchListener writes "0" here when the lock is turned off.
     */
    public static String prefPin = "sp_pin";
    public static String prefLockEnable = "switch_lock_enable";
    public static String prefQuickCapture = "switch_quick_capture";
    public static String prefFolderSort = "key_folder_sort";
    public static String prefDocumentSort = "key_document_sort";
    public static String prefKeepOriginalFile = "switch_keep_original_file";
    public static String noneValue = "none";
}
