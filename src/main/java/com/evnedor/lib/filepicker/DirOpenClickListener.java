/*
 * Opens a tapped folder in folder-selection mode. It lists only that folder's subdirectories,
 * skips names that start with a dot, and resets the radio selection to the first entry. When the
 * folder has no subdirectories or cannot be read, it shows a message and calls reloadFiles, which
 * moves back to the clicked folder's parent and lists it again.
 */
package com.evnedor.lib.filepicker;

import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;

class DirOpenClickListener implements View.OnClickListener {

    final FileChooserMainActivity.FileAdapter adapter;
    final int pos;

    DirOpenClickListener(FileChooserMainActivity.FileAdapter instance, int pos) {
        adapter = instance;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        FileFilter fileFilter = new DirectoryFilter(adapter.activity);
        adapter.activity.currentFile = new File(adapter.activity.paths.get(pos));
        File[] files = adapter.activity.currentFile.listFiles(fileFilter);
        adapter.paths.clear();

        if (files == null || files.length == 0) {
            adapter.paths.add(adapter.activity.currentFile.getPath());
            Toast.makeText(adapter.context, R.string.dir_is_empty, Toast.LENGTH_SHORT).show();
            // reloadFiles clears paths itself, so it replaces the entry added just above.
            adapter.activity.reloadFiles();
        } else {
            adapter.activity.setTitle(adapter.activity.currentFile.getName());
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    adapter.paths.add(file.getPath());
                }
            }
            adapter.selectedIndex = 0;
            adapter.activity.selectedPositions.clear();
            adapter.activity.selectedPositions.add(0);
            adapter.notifyDataSetChanged();
        }

    }
}
