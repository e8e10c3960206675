package tormemex.corp.scd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's page in the store app, or on the store's web site when no store app is there.
 */
class RateClickListener implements View.OnClickListener {

    final Activity activity;

    RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme needs a store app to handle it. When none is installed,
            // startActivity throws ActivityNotFoundException and the https page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
