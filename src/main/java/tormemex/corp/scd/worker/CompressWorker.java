/*
 * WorkManager job that runs the two ImageCompressor steps in order. It re-encodes the captured
 * image into the originals folder, then re-encodes that copy into the current directory. The
 * second step's Data, which holds the new path, becomes its success output. Any throwable from
 * either step is logged and reported as failure, with no retry.
 */
package tormemex.corp.scd.worker;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.facebook.spectrum.Spectrum;

import kotlin.jvm.internal.Intrinsics;

public final class CompressWorker extends Worker {
    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result;
        Context appContext = this.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "applicationContext");

        try {
            // Falls back to true when the key is absent, matching the ViewModel's default. A
            // missing capture path arrives as null, which makes new File throw
            // NullPointerException; the catch below turns that into failure.
            boolean keepImportFile = this.getInputData().getBoolean("d_keep_import_file", true);
            String latestCapturePath = this.getInputData().getString("d_latest_capture_path");

            Spectrum spectrumObject = ImageCompressor.getSpectrum();

            ContentResolver contentResolver = appContext.getContentResolver();

            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "appContext.contentResolver");
            // The second step reads the path written by the first; if the first fails it returns
            // "", and the document step then throws, so the work fails.
            String originalPath = ImageCompressor.compressOriginal(
            keepImportFile, latestCapturePath, spectrumObject, contentResolver);

            String currentDir =
            this.getInputData().getString("d_current_dir");

            // getSpectrum returns the same shared static instance each time, so this second fetch
            // reuses the one encoder.
            spectrumObject = ImageCompressor.getSpectrum();

            contentResolver = appContext.getContentResolver();
            Intrinsics.checkExpressionValueIsNotNull(contentResolver, "appContext.contentResolver");


            Data data =
            ImageCompressor.compressDocument(
            originalPath, currentDir, spectrumObject, contentResolver);

            result = ListenableWorker.Result.success(data);
            Intrinsics.checkExpressionValueIsNotNull(result, "Result.success(compressD\u2026Context.contentResolver))");

        } catch (Throwable throwable) {
            Log.e(ImageCompressor.getLogTag(), "Error in compress", throwable);

            result = ListenableWorker.Result.failure();
            Intrinsics.checkExpressionValueIsNotNull(result, "Result.failure()");
        }

        return result;
    }

    /**
     * WorkManager's default factory creates workers through this Context and WorkerParameters
     * constructor.
     */
    public CompressWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(params, "params");
    }
}
