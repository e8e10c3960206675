/*
 * Accepts entries that File.isHidden reports as not hidden; on Android, as on other Unix-like
 * systems, that means names that don't start with a dot.
 */
package com.evnedor.lib.filepicker;

import java.io.File;
import java.io.FileFilter;

class VisibleFileFilter implements FileFilter {

    final FileChooserMainActivity.FileAdapter adapter;

    VisibleFileFilter(FileChooserMainActivity.FileAdapter instance) {
        this.adapter = instance;
    }

    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
