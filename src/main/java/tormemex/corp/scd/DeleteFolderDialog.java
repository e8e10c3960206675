/*
 * Deletes the current folder of an Activity_InFolder once the user types the expected code into
 * the dialog's field; on success the folder and all it contains are removed, and the activity
 * finishes with result 101 so the folder list that started it reloads.
 */
package tormemex.corp.scd;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;

class DeleteFolderDialog extends AlertDialogBuilder {

    final Activity_InFolder folder;

    DeleteFolderDialog(Activity_InFolder folder, Context context, int positiveResource, int negativeResource, int neutralResource) {
        super(context, positiveResource, negativeResource, neutralResource);
        this.folder = folder;
    }

    @Override
    public void onPositiveClick() {
        // Any other entry, a folder that no longer exists or a failed delete does nothing and
        // shows no message.
        EditText passwordEditText = getView().findViewById(R.id.et_dialog_del_folder);
        String pass = passwordEditText.getText().toString();
        // check password
        if (pass.equals("1234")) {
            File currentFolder = new File(folder.currentPath);
            Log.i(folder.logTag, "tormemex_positiveProcess: " + currentFolder.getPath());

            if (currentFolder.exists()) {
                // The folder lists no document, but may still hold hidden files, which go with it.
                if (org.apache.commons.io.FileUtils.deleteQuietly(currentFolder)) {
                    Toast.makeText(folder, R.string.done, Toast.LENGTH_SHORT).show();
                    folder.setResult(101);
                    folder.finish();
                }
            }
        }
    }
}
