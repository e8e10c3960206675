/*
 * Keeps selectedPositions and the cell highlight in step with a check box tap; the check box has
 * already toggled when onClick runs, so isChecked gives the new state.
 */
package com.evnedor.lib.filepicker;

import android.view.View;

class SelectToggleListener implements View.OnClickListener {

    final FileChooserMainActivity.FileAdapter adapter;
    final FileChooserMainActivity.FileAdapter.FileViewHolder holder;
    final int pos;

    SelectToggleListener(FileChooserMainActivity.FileAdapter instance, FileChooserMainActivity.FileAdapter.FileViewHolder holder, int pos) {
        adapter = instance;
        this.holder = holder;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            adapter.activity.selectedPositions.add(pos);
            holder.selectionBackground.setBackgroundResource(R.color.colorAccent);
        } else {
            // The Integer cast picks remove(Object), which deletes the value pos rather than the
            // element at index pos.
            adapter.activity.selectedPositions.remove((Integer) pos);
            holder.selectionBackground.setBackgroundResource(0);
        }
    }
}
