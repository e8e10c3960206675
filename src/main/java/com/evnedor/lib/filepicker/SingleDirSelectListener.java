/*
 * Makes the tapped radio button the only folder selection, updating selectedIndex and
 * selectedPositions together; tapping the one already selected does nothing. The rebind then
 * unchecks the previous cell.
 */
package com.evnedor.lib.filepicker;

import android.view.View;

class SingleDirSelectListener implements View.OnClickListener {

    final FileChooserMainActivity.FileAdapter adapter;
    final int pos;

    SingleDirSelectListener(FileChooserMainActivity.FileAdapter instance, int pos) {
        adapter = instance;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        if (pos != adapter.selectedIndex) {
            adapter.activity.selectedPositions.clear();
            adapter.selectedIndex = pos;
            adapter.activity.selectedPositions.add(adapter.selectedIndex);
            adapter.notifyDataSetChanged();
        }
    }
}
