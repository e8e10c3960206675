package tormemex.corp.scd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;

/**
 * Dialog that renames the current document, keeping the id part of its name and replacing the
 * readable part.
 */
class RenameDocumentDialog extends AlertDialogBuilder {

    final Activity_InFolder folder;

    RenameDocumentDialog(Activity_InFolder folder, Context context, int positiveResource, int neutralResource, int negativeResource) {
        super(context, positiveResource, neutralResource, negativeResource);
        this.folder = folder;
    }

    @Override
    public void onPositiveClick() {

        File selectedDocPath = new File(folder.currentPath);
        EditText editName = (EditText) getView().findViewById(R.id.et_dialog_edit_name);
        String docName = editName.getText().toString();

        Toast message;

        if (!TextUtils.isEmpty(docName)) { // if not empty
            // Names must be 1 to 19 characters; a longer name reopens the dialog with the text
            // kept so it can be shortened.
            if (docName.length() < 20) {
                // Every character other than ASCII letters, digits and whitespace becomes an
                // underscore, so "a/b" turns into "a_b".
                String regexDocName = docName.replaceAll("[^A-Za-z0-9\\s]", "_"); // regular expression for remove special characters
                // The new name is built from the existing file name's id plus the cleaned text, so
                // the date and time slices read from the name are kept.
                String docNewName = folder.pathFormatter.buildNameFromId(selectedDocPath.getName(), regexDocName);
                File renameFile = new File(selectedDocPath.getParent() + "/" + docNewName);

                Log.i(folder.logTag, "tormemex_positiveProcess: " + docNewName);

                if (selectedDocPath.renameTo(renameFile)) {
                    folder.currentPath = renameFile.getPath();
                    folder.reloadFolder(); // the documents now live under the new path
                    folder.refreshTitle(true);
                    folder.setResult(101);
                } else {
                    Log.i(folder.logTag, "tormemex_positiveProcess: rename doc fails...");
                }
                // The adapter is refreshed and 101 set even when the rename fails.
                folder.adapter.notifyDataSetChanged(); // update the UI
                folder.setResult(101);
            } else { // if the name has 20 or more characters
                message = Toast.makeText(folder, R.string.name_20_words, Toast.LENGTH_SHORT);
                message.show();
                this.setLayout(folder, R.layout.dialog_edit_name);
                this.showDialog();
                folder.setDialogName(this, docName);
            }
        } else { // else empty
            message = Toast.makeText(folder, R.string.please_enter_name, Toast.LENGTH_SHORT);
            message.show();
            this.setLayout(folder, R.layout.dialog_edit_name);
            this.showDialog();
        }
    }
}
