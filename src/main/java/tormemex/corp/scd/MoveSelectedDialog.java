/*
 * Moves the selected documents of an Activity_InFolder into a sibling folder chosen by radio
 * button, then refreshes that activity's list, menu and title and sets result 101.
 */
package tormemex.corp.scd;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.Toast;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;
import java.util.List;

class MoveSelectedDialog extends AlertDialogBuilder {

    final Activity_InFolder folder;
    final List<String> selectedPaths;

    MoveSelectedDialog(Activity_InFolder folder, Context context, int positiveResource, int negativeResource,
                       int neutralResource, List<String> selectedPaths) {
        super(context, positiveResource, negativeResource, neutralResource);
        this.folder = folder;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public void onPositiveClick() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById then returns
        // null, which leads to the toast below.
        folder.radioButton = folder.radioGroup.findViewById(folder.radioGroup.getCheckedRadioButtonId());

        if ((folder.radioButton != null) && (folder.radioButton.isChecked())) {
            String destinationFolder = folder.radioButton.getTag().toString(); // for getting selected folder name
            for (String selectedItemPath : selectedPaths) { // for each item in temp list
                File currentItem = new File(selectedItemPath);
                File currentDirPath = new File(currentItem.getParent());
                // The destination is the parent of the item's folder plus the tag name, e.g.
                // /root/A/x.jpg with tag B becomes /root/B/x.jpg.
                File destinationFile = new File(currentDirPath.getParent() + "/" + destinationFolder + "/" + currentItem.getName());
                folder.storageHelper.copyAndDelete(currentItem, destinationFile); // copy and delete
                folder.folderItems.remove(currentItem.getPath()); // remove from folderItems list
            }
            folder.invalidateOptionsMenu(); // for refreshing the menu
            // Cleared because the stored positions no longer match the shortened folderItems list.
            folder.selectedPositions.clear(); // clear the list of selected items
            folder.adapter.notifyDataSetChanged(); // update the UI
            folder.setResult(101); // for folder refresh
            folder.refreshTitle(true);
        } else {
            Toast.makeText(folder, R.string.none_selected, Toast.LENGTH_SHORT).show();
        }
    }
}
