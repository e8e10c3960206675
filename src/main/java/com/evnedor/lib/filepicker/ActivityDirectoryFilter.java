/*
 * Accepts only directories; onCreate uses it to build the first listing in folder-selection mode.
 */
package com.evnedor.lib.filepicker;

import java.io.File;
import java.io.FileFilter;

class ActivityDirectoryFilter implements FileFilter {

    final FileChooserMainActivity activity;

    ActivityDirectoryFilter(FileChooserMainActivity instance) {
        this.activity = instance;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
