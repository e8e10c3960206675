/*
 * Reads a folder name typed into the edit-name layout, checks and cleans it, and creates that
 * folder under the app root before asking MainActivity to reload its folder list. Invalid input
 * shows a toast, then re-inflates and re-shows the same dialog so the user can try again.
 */
package tormemex.corp.scd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;

import static tormemex.corp.scd.common.AppConstants.rootDirPath;

class CreateFolderDialog extends AlertDialogBuilder {

    final MainActivity mainActivity;

    CreateFolderDialog(MainActivity mainActivity, Context context, int positiveButton, int negativeButton, int neutralButton){
        super(context, positiveButton, negativeButton, neutralButton);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPositiveClick() {
        EditText nameView = getView().findViewById(R.id.et_dialog_edit_name);
        String name = nameView.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            // Accepts 1 to 19 characters; a 20-character name falls through to the length toast.
            if (name.length() < 20) {
                // Every character other than ASCII letters, digits and whitespace becomes an
                // underscore, so "Bills#A" turns into "Bills_A".
                name = name.replaceAll("[^A-Za-z0-9\\s]", "_");
                name = mainActivity.nameFormatter.timestampedFileName(name);
                File directory = new File(rootDirPath + name);
                // mkdirs also returns false when the folder already exists, which leads to the
                // error toast.
                if (directory.mkdirs()) {
                    mainActivity.loadFolders();
                }
                else
                    Toast.makeText(mainActivity, R.string.error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mainActivity, R.string.name_20_words, Toast.LENGTH_SHORT)
                        .show();
                // A new content view is inflated because the dialog has just closed; getView then
                // returns the fresh EditText on the next positive click.
                setLayout(mainActivity, R.layout.dialog_edit_name);
                showDialog();
            }
        } else {
            Toast.makeText(mainActivity, R.string.please_enter_name, Toast.LENGTH_SHORT).show();
            setLayout(mainActivity, R.layout.dialog_edit_name);
            showDialog();
        }
        Log.d(mainActivity.TAG, "corvell_positiveProcess() returned: " + nameView.getText().toString());
    }
}
