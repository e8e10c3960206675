package tormemex.corp.scd.common;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import tormemex.corp.scd.R;

import kotlin.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the app's folders and documents in the order the settings ask for, and makes and clears
 * the files that the camera and sharing use.
 */
public class FileLister {

    /**
     * Paths of the entries of dirPath that are not hidden, sorted by name as the folder sort
     * (isFolder) or the document sort setting says; an unreadable folder gives none.
     */
    public String[] listFolders(Context context, String dirPath, boolean isFolder) {
        // Names starting with a dot, such as .original or .nomedia, are dropped. list returns
        // null, not an empty array, when dirPath is missing or not a directory.
        String[] names = new File(dirPath).list((dir, name) -> !name.startsWith("."));
        if (names == null) {
            return new String[0];
        }
        List<Pair<String, String>> entries = new ArrayList<>();
        for (String name : names) {
            // Each pair holds the full path first and the bare name second. Sorting reads the
            // name, and the result keeps the path.
            entries.add(new Pair<>(dirPath + File.separator + name, name));
        }
        String sort = PreferenceManager.getDefaultSharedPreferences(context).getString(
                isFolder ? AppConstants.prefFolderSort : AppConstants.prefDocumentSort, "");
        Comparator<Pair<String, String>> byName = new ItemNameComparator<>();
        Comparator<String> namesDescending = new ComparatorWrapper<>(Collections.reverseOrder());
        // Only the Z to A setting sorts in descending order. Any other value, including the empty
        // default, uses ItemNameComparator.
        Collections.sort(entries, context.getString(R.string.sort_name_z_a).equals(sort)
                ? (item1, item2) -> namesDescending.compare(item1.getSecond(), item2.getSecond()) : byName);

        String[] paths = new String[entries.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = entries.get(i).getFirst();
        }
        return paths;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Creates an empty, uniquely named picture file for the camera to write to.
     */
    public String createImagePath() throws IOException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is made if it is missing. createTempFile adds a unique part between IMG_ and
        // .jpg, so an existing picture is never reused.
        picturesDir.mkdirs();
        return File.createTempFile("IMG_", ".jpg", picturesDir).getPath();
    }

    /**
     * Deletes the copies made for sharing.
     */
    public void clearCache() {
        // listFiles gives null when the temp folder does not exist, which leaves nothing to
        // delete.
        File[] files = new File(AppConstants.tempDirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
