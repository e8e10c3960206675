/*
 * Handles a tap on a grid cell in multiple-files mode. In single-file mode, a file tap returns
 * that single path with result code 98 and finishes; otherwise it only refreshes the menu. A
 * folder tap makes it the current folder and rebuilds the shared paths list in place with the same
 * sorting, hidden-name skip and extension filter as onCreate, clearing the selection so old
 * indexes cannot point into the new listing.
 */
package com.evnedor.lib.filepicker;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class ItemClickListener implements View.OnClickListener {

    final FileChooserMainActivity.FileAdapter adapter;
    final int pos;

    ItemClickListener(FileChooserMainActivity.FileAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }


    @Override
    public void onClick(View view) {
        {
            // currentFile is set before the type check, so a file tap changes it too.
            adapter.activity.currentFile = new File(adapter.activity.paths.get(pos));

            if (!adapter.activity.currentFile.isDirectory()) {
                if (adapter.activity.singleFileMode) {
                    ArrayList<String> selectedFile = new ArrayList<>();
                    selectedFile.add(adapter.paths.get(pos));

                    adapter.paths.add(adapter.paths.get(pos));

                    Intent selectedFileIntent = new Intent();
                    selectedFileIntent.putExtra("in_selected_path", selectedFile); // added to Activity.result Extra

                    // Same result code and extra name as the Done action, so callers read both
                    // results the same way.
                    adapter.activity.setResult(98, selectedFileIntent);
                    adapter.activity.finish();
                }
            } else {
                // A directory replaces the listing. Sorting, hidden-name skip and extension filter
                // follow the same rules as onCreate.
                // Reset before the new listing binds, since binding counts the images again.
                adapter.activity.imageCount = 0;
                String path = adapter.activity.currentFile.getParent();
                // Show the parent path and the directory name
                adapter.activity.actionBar.setSubtitle(path + "/");
                adapter.activity.setTitle(adapter.activity.currentFile.getName());
                File[] files = adapter.activity.currentFile.listFiles();
                adapter.paths.clear();
                // Clearing here keeps indexes from the previous folder out of the Done result.
                adapter.activity.selectedPositions.clear();
                if (files != null && files.length > 0) {
                    // Sort files and dirs
                    Arrays.sort(files, adapter.activity.new FileComparator());
                    for (File file : files) {
                        if (file.getName().startsWith(".")) {

                        } else {
                            if (file.isFile()) { // Need to sort out supported files
                                if (adapter.activity.hasExtensionFilter()) { // supported extension
                                    for (String ext : adapter.activity.extensionFilters) {
                                        if (org.apache.commons.io.FilenameUtils.getExtension(file.getPath()).equals(ext)) {
                                            adapter.paths.add(file.getPath());
                                        }
                                    }
                                } else adapter.activity.paths.add(file.getPath());
                            } else {
                                adapter.paths.add(file.getPath());
                            }
                        }
                    }
                    // The empty text shows both for an empty folder and when entries exist but
                    // none pass the filter.
                    if (adapter.paths.isEmpty()) {
                        adapter.emptyView.setVisibility(View.VISIBLE);
                    }
                    adapter.selectedIndex = 0;
                } else {
                    adapter.emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
            adapter.activity.invalidateOptionsMenu(); // Update menus
        }
    }
}
