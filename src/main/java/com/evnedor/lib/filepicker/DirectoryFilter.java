/*
 * Accepts only directories; used when moving up through folders in folder-selection mode and when
 * opening one.
 */
package com.evnedor.lib.filepicker;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

    final FileChooserMainActivity activity;

    DirectoryFilter(FileChooserMainActivity instance) {
        this.activity = instance;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
