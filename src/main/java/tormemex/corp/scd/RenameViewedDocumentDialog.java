/*
 * Renames the image on the page currently shown in Activity_View_Document. The typed name is
 * checked, combined with the old file name by nameFormatter.buildNameFromId, and the file is
 * renamed inside its own folder. On success, the activity's path list, title and adapter are
 * updated, and a result carrying the page position and the new path is set. Bad input re-shows the
 * dialog, while a failed rename only shows an error.
 */
package tormemex.corp.scd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import tormemex.corp.scd.common.AlertDialogBuilder;

import java.io.File;

import static tormemex.corp.scd.common.AppConstants.extraPassData;
import static tormemex.corp.scd.common.AppConstants.extraPassPosition;

class RenameViewedDocumentDialog extends AlertDialogBuilder {

    final Activity_View_Document documentActivity;

    RenameViewedDocumentDialog(Activity_View_Document documentActivity, Context context, int positiveButton, int negativeButton, int neutralButton){
        super(context, positiveButton, negativeButton, neutralButton);
        this.documentActivity = documentActivity;
    }

    @Override
    public void onPositiveClick() {
        EditText nameView = getView().findViewById(R.id.et_dialog_edit_name);
        String name = nameView.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            // Same limit as folder creation, 1 to 19 characters; here the text is not filtered for
            // special characters.
            if (name.length() < 20) {
                File oldDest = new File(documentActivity.imagePaths.get(
                        documentActivity.viewPager.getCurrentItem()));
                String newName = documentActivity.nameFormatter.buildNameFromId(oldDest.getName(), name);
                // The new file stays in the old file's parent directory; only the name changes.
                File newDest = new File(oldDest.getParent() + "/" + newName);

                if (oldDest.renameTo(newDest)) {
                    // Replacing the entry in imagePaths keeps the list in step with the renamed
                    // file, so showTitle and the adapter read the new path.
                    documentActivity.imagePaths.set(documentActivity.viewPager.getCurrentItem(), newDest.getPath());
                    documentActivity.showTitle(documentActivity.viewPager.getCurrentItem());
                    Toast.makeText(documentActivity, R.string.done, Toast.LENGTH_SHORT).show();
                    Intent resultIntent = documentActivity.getIntent();
                    resultIntent.putExtra(extraPassPosition, documentActivity.viewPager.getCurrentItem());
                    resultIntent.putExtra(extraPassData, newDest.getPath());
                    // Result code 101, together with the position and new path, tells the
                    // launching activity which entry changed and where the file now is.
                    documentActivity.setResult(101, resultIntent);
                    if (documentActivity.viewPager.getAdapter() != null)
                        documentActivity.viewPager.getAdapter().notifyDataSetChanged();
                    return;
                }
                Toast.makeText(documentActivity, R.string.error, Toast.LENGTH_SHORT).show();
                // A failed rename returns here without re-showing the dialog.
                return;
            }
            Toast.makeText(documentActivity, R.string.name_20_words, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(documentActivity, R.string.please_enter_name, Toast.LENGTH_SHORT).show();
        setLayout(documentActivity, R.layout.dialog_edit_name);
        showDialog();
    }
}
