package tormemex.corp.scd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does a device's part before the app's screens open: external storage mounted on a folder, and
 * the manifest's providers started. WorkManager's and Picasso's singletons outlive one test in a
 * sandbox, so they are cleared first. Tests share one storage folder, emptied for each test, since
 * the app reads its paths once per sandbox. Also a camera app, and what a user does on dialogs.
 */
final class Device {

    /**
     * The path is absolute, so paths handed to the shadows do not depend on the working directory.
     */
    static final File STORAGE = new File("target/test-storage").getAbsoluteFile();
    static final File ROOT = new File(STORAGE, ".SCDocuments");

    /**
     * Deleting the whole folder first is what empties storage between tests.
     */
    static void startClean() throws Exception {
        org.apache.commons.io.FileUtils.deleteDirectory(STORAGE);
        start(STORAGE);
    }

    static void start(File storage) throws Exception {
        storage.mkdirs();
        // The app takes its storage paths from these shadows, so they must be set before any
        // activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // These singletons are cleared by reflection before the providers below start, because
        // instances left over from an earlier sandbox would otherwise be found instead of new
        // ones.
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(Picasso.class, "singleton");
        // FileProvider refuses to attach unless grantUriPermissions is true, so it is built from a
        // ProviderInfo. Its authority is the package name plus .provider.
        ProviderInfo files = new ProviderInfo();
        files.authority = "tormemex.corp.scd.provider";
        files.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(files);
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "tormemex.corp.scd.workmanager-init");
        Robolectric.setupContentProvider(PicassoProvider.class, "tormemex.corp.scd.com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "tormemex.corp.scd.lifecycle-process");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Writes a real JPEG of noise, so that the quality of a copy shows in its size. */
    static File jpeg(File file) throws IOException {
        return jpeg(file, 400, 300);
    }

    static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        int[] pixels = new int[width * height];
        // The fixed seed gives the same bytes on every run. The OR forces full alpha, so every
        // pixel is opaque.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xFF000000;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the noise, so a recompressed copy comes out clearly smaller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The camera app answers the activity's last request: a picture written to the given uri. */
    static Uri takePicture(Activity activity) throws IOException {
        // Reads the camera request that the activity started for a result. This fails if the
        // activity started no such request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = jpeg(new File(STORAGE, "shot.jpg"), 1600, 1200); // takes the work a while
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(java.nio.file.Files.readAllBytes(shot.toPath()));
        }
        shot.delete();
        // RESULT_OK arrives with no data, after the picture is already written at the EXTRA_OUTPUT
        // uri.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        return uri;
    }

    /**
     * Runs the main looper, where WorkManager starts its workers, and the clock, which Picasso's
     * delayed batches wait for, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 5000 rounds of 25 ms of looper time, about 125 s. The short real sleep lets
        // background threads move on.
        for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(2);
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest dialog's field and taps its positive button. */
    static AlertDialog answer(int field, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        return positive();
    }

    /**
     * Checks the latest name dialog's prefilled name and its empty and 20-character rules, then
     * enters the name.
     */
    static void enterName(String prefilled, String name) {
        EditText field = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_dialog_edit_name);
        assertEquals(prefilled, field.getText().toString());
        // Checks the retry rules first. Empty gives please_enter_name, and the 20-character string
        // gives name_20_words. Each attempt reopens the dialog that the next answer fills in.
        answer(R.id.et_dialog_edit_name, "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_name), ShadowToast.getTextOfLatestToast());
        answer(R.id.et_dialog_edit_name, "12345678901234567890");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.name_20_words), ShadowToast.getTextOfLatestToast());
        answer(R.id.et_dialog_edit_name, name);
    }

    /** Taps the latest dialog's positive button. */
    static AlertDialog positive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the click has run before the caller
        // checks anything.
        idle();
        return dialog;
    }

    static List<String> texts(androidx.recyclerview.widget.RecyclerView grid) {
        idle();
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so items scrolled out of view are missing from the
        // list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.fc_text_name)).getText().toString());
        }
        return texts;
    }
}
