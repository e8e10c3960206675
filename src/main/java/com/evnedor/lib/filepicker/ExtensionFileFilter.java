/*
 * Accepts only regular files whose extension, as FilenameUtils.getExtension returns it, exactly
 * equals an entry of the activity's extensionFilters; folders are rejected, and an empty filter
 * accepts nothing.
 */
package com.evnedor.lib.filepicker;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter implements FileFilter {

    final FileChooserMainActivity.FileAdapter adapter;

    ExtensionFileFilter(FileChooserMainActivity.FileAdapter instance) {
        this.adapter = instance;
    }

    @Override
    public boolean accept(File file) {
        boolean isSupportedExtension = false;

        if (file.isFile()) {
            for (String ext : adapter.activity.extensionFilters) {
                if (org.apache.commons.io.FilenameUtils.getExtension(file.getPath()).equals(ext)) {
                    isSupportedExtension = true;
                }
            }
        }
        return isSupportedExtension;
    }
}
