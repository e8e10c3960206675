/*
 * Reads the typed name; an empty name, or one of 20 or more characters, shows a message and
 * reopens the dialog. Any other name renames the current folder of an Activity_InFolder, and its
 * contents are then reloaded under the new path.
 */
package tormemex.corp.scd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;

/**
 * Dialog that renames the current folder, keeping the id part of its name and replacing the
 * readable part.
 */
class RenameFolderDialog extends AlertDialogBuilder {

    final Activity_InFolder folder;

    RenameFolderDialog(Activity_InFolder folder, Context context, int positiveResource, int negativeResource, int neutralResource) {
        super(context, positiveResource, negativeResource, neutralResource);
        this.folder = folder;
    }

    @Override
    public void onPositiveClick() {

        File currentFolderPath = new File(folder.currentPath);
        EditText editName = getView().findViewById(R.id.et_dialog_edit_name);
        String folderName = editName.getText().toString();

        Toast message;

        if (!TextUtils.isEmpty(folderName)) { // if not empty
            // Counts characters, not words: 19 characters pass and 20 are rejected.
            if (folderName.length() < 20) {
                // Any character other than an ASCII letter, digit or whitespace becomes an
                // underscore, e.g. My-Docs! becomes My_Docs_.
                String regexFolderName = folderName.replaceAll("[^A-Za-z0-9\\s]", "_"); // regular expression for remove special characters
                String folderNewName = folder.pathFormatter.buildNameFromId(currentFolderPath.getName(), regexFolderName);
                File renameFile = new File(currentFolderPath.getParent() + "/" + folderNewName);

                Log.i(folder.logTag, "tormemex_positiveProcess: " + folderNewName);

                // On failure currentPath keeps the old path; the notify and result 101 below run
                // in either case.
                if (currentFolderPath.renameTo(renameFile)) {
                    folder.currentPath = renameFile.getPath();
                    folder.reloadFolder(); // the documents now live under the new path
                    folder.refreshTitle(true);
                    folder.setResult(101);
                } else {
                    Log.i(folder.logTag, "tormemex_positiveProcess: rename folder fails...");
                }
                folder.adapter.notifyDataSetChanged(); // update the UI
                folder.setResult(101);
            } else { // if the name has 20 or more characters
                message = Toast.makeText(folder, R.string.name_20_words, Toast.LENGTH_SHORT);
                message.show();
                // The dialog is shown again with its layout reset, and the rejected text is put
                // back through setDialogName.
                this.setLayout(folder, R.layout.dialog_edit_name);
                this.showDialog();
                folder.setDialogName(this, folderName);
            }
        } else { // else empty
            message = Toast.makeText(folder, R.string.please_enter_name, Toast.LENGTH_SHORT);
            message.show();
            // Reopened empty, since nothing was typed.
            this.setLayout(folder, R.layout.dialog_edit_name);
            this.showDialog();
        }
    }
}
