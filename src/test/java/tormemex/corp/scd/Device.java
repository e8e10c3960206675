package tormemex.corp.scd;

import android.os.Environment;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Does a device's part before the app's screens open: external storage mounted on a folder, and
 * the manifest's providers started. WorkManager's and Picasso's singletons outlive one test in a
 * sandbox, so they are cleared first.
 */
final class Device {

    static void start(File storage) throws Exception {
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(Picasso.class, "singleton");
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "tormemex.corp.scd.workmanager-init");
        Robolectric.setupContentProvider(PicassoProvider.class, "tormemex.corp.scd.com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "tormemex.corp.scd.lifecycle-process");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
