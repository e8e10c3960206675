/*
 * Gives the framework PreferenceActivity AppCompat behaviour by forwarding lifecycle, menu, title
 * and content-view calls to a single AppCompatDelegate. Each lifecycle override calls the delegate
 * at the point AppCompat expects, so the support action bar and AppCompat view inflation work on
 * an activity that does not extend AppCompatActivity.
 */
package tormemex.corp.scd.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * PreferenceActivity that routes its lifecycle and content calls through an AppCompat delegate.
 */
public abstract class CompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate compatDelegate = null;

    /**
     * Returns the AppCompat delegate, creating it on first use.
     */
    private AppCompatDelegate getDelegate() {
        if (compatDelegate == null) {
            // Passing null as the callback gives the delegate no AppCompatCallback for action-mode
            // events.
            compatDelegate = AppCompatDelegate.create(this, null);
        }
        return compatDelegate;
    }

    /**
     * Returns the action bar managed by the AppCompat delegate.
     */
    public ActionBar getActionBarCompat() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content calls go to the delegate so that views land inside the decor it builds around
        // the support action bar.
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installViewFactory has to run before super.onCreate inflates anything, so that AppCompat
        // can swap in its own widget versions during inflation.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs the framework step first and then lets the delegate release its own state.
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwarding the title keeps the support action bar's title in step with the activity
        // title.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

}
