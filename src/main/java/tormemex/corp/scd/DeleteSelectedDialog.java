package tormemex.corp.scd;

import android.content.Context;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation dialog that deletes every selected document in the folder screen and removes each
 * from its list.
 */
class DeleteSelectedDialog extends AlertDialogBuilder {
    final Activity_InFolder folder;

    DeleteSelectedDialog(Activity_InFolder folder, Context context, int positiveResource, int negativeResource, int neutralResource) {
        super(context, positiveResource, negativeResource, neutralResource);
        this.folder = folder;
    }

    @Override
    public void onPositiveClick() {
        // create a temp list of selected item paths
        List<String> tempItems = new ArrayList<>();
        for (int i = 0; i < folder.selectedPositions.size(); i++) {
            tempItems.add(folder.folderItems.get(folder.selectedPositions.get(i)));
        }
        for (String selectedItemPath : tempItems) { // for each item in temp list
            File file = new File(selectedItemPath);
            folder.storageHelper.deleteFile(file); // delete the item from external file.
            folder.folderItems.remove(file.getPath()); // remove from folderItems list
        }
        folder.selectedPositions.clear();   // clear the list of selected items
        folder.adapter.notifyDataSetChanged(); // update the UI
        folder.invalidateOptionsMenu(); // for refreshing the menu
        folder.refreshTitle(true);
        // Result 101 makes the main screen reload its folders when this screen closes.
        folder.setResult(101); // for folder refresh
    }
}
