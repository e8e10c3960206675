/*
 * Subclasses AlertDialog.Builder to wire up to three buttons to overridable hooks and to keep a
 * reference to an inflated content view. Subclasses call setLayout and then showDialog, and read
 * their inputs through getView inside onPositiveClick. The show and set helpers return null rather
 * than the builder.
 */
package tormemex.corp.scd.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class AlertDialogBuilder extends AlertDialog.Builder {

    private Context context;
    private View contentView;

    public AlertDialogBuilder(Context context, int positiveId, int negativeId, int neutralId) {
        super(context);
        this.context = context;

        // A resource id of 0 leaves that button out; each click is forwarded to the matching
        // on...Click hook.
        if (positiveId != 0)
            this.setPositiveButton(context.getResources().getString(positiveId),
                (dialog, which) -> {
                    onPositiveClick();
                });

        if (negativeId != 0)
            this.setNegativeButton(context.getResources().getString(negativeId),
                (dialog, which) -> {
                    // Only the negative button dismisses explicitly before its hook; the positive
                    // and neutral buttons rely on the dialog's default dismissal after a click.
                    dialog.dismiss();
                    onNegativeClick();
                });

        if (neutralId != 0)
            this.setNeutralButton(context.getResources().getString(neutralId),
                (dialog, which) -> {
                    onNeutralClick();
                });
    }

    public AlertDialog.Builder showMessage(int stringId) {
        this.setMessage(context.getResources().getString(stringId));
        Log.i("Corvell libs", "Create alert dialog from corvell libs");
        this.show();
        return null;
    }

    public AlertDialog.Builder setLayout(Activity activity, int layoutFile) {
        // The inflated view is kept in contentView so that getView can return it; getView returns
        // null until this method has run.
        contentView = activity.getLayoutInflater().inflate(layoutFile, null);
        this.setView(contentView);
        return null;
    }

    public AlertDialog.Builder showMessage(String message) {
        this.setMessage(message);
        Log.i("Corvell libs", "Create alert dialog from corvell libs");
        this.show();
        return null;
    }

    public View getView() {
        return contentView;
    }

    public AlertDialog.Builder setTitleResource(int stringId) {
        this.setTitle(context.getResources().getString(stringId));
        return null;
    }

    /**
     * The default hooks only log; subclasses override the ones whose buttons they register.
     */
    public void onPositiveClick() {
        Log.e("Corvell Libs", "Positive button action not set");
    }

    public void onNegativeClick() {
    }

    public void onNeutralClick() {
        Log.e(this.getClass().getSimpleName(), "neutral button action not set");
    }

    public AlertDialog.Builder showDialog() {
        this.show();
        return null;
    }
}
