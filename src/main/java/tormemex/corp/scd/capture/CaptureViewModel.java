/*
 * Holds the capture settings chosen in the UI and turns them into one background compression job.
 * The setters fill three fields, enqueueCompression copies them into WorkManager input data for
 * CompressWorker, and getOutputWorkInfos lets observers follow every job tagged "OUTPUT". The
 * setters must run before enqueueCompression, because the fields are read only when a job is
 * enqueued; later changes affect only the next job.
 */
package tormemex.corp.scd.capture;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import tormemex.corp.scd.worker.CompressWorker;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CaptureViewModel extends ViewModel {
    private final LiveData<List<WorkInfo>> outputWorkInfos;
    private boolean keepImportFile;
    private String latestCapturePath;
    private String currentDir;
    private final WorkManager workManager;

    /**
     * Null paths are left out of the Data rather than stored, so the worker's getString returns
     * null for them, while the flag is always written. The keys must match the ones CompressWorker
     * reads.
     */
    private final Data buildInputData() {
        Data.Builder builder = new Data.Builder();
        String path = this.latestCapturePath;
        if (path != null) {
            builder.putString("d_latest_capture_path", path);
        }
        path = this.currentDir;
        if (path != null) {
            builder.putString("d_current_dir", path);
        }

        builder.putBoolean("d_keep_import_file", this.keepImportFile);
        Data data = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(data, "builder.build()");
        return data;
    }

    public final void setCurrentDir(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        this.currentDir = path;
    }

    public final void setKeepImportFile(boolean keepImportFile) {
        this.keepImportFile = keepImportFile;
    }

    public final void setLatestCapturePath(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        this.latestCapturePath = path;
    }

    public final LiveData<List<WorkInfo>> getOutputWorkInfos() {
        return this.outputWorkInfos;
    }

    public final void enqueueCompression() {
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> requestBuilder =
                new OneTimeWorkRequest.Builder(CompressWorker.class);
        requestBuilder.addTag("OUTPUT");
        requestBuilder.setInputData(this.buildInputData());
        // REPLACE under one fixed unique name means a new request cancels and supersedes any
        // pending or running compression, so at most one runs at a time.
        WorkContinuation operation =
        workManager.beginUniqueWork("image_manipulation_work", ExistingWorkPolicy.REPLACE, requestBuilder.build());

        Intrinsics.checkExpressionValueIsNotNull(operation, "workManager.beginUniqueW\u2026erBuild.build()\n        )");
        operation.enqueue();
    }

    public CaptureViewModel() {
        WorkManager manager = WorkManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(manager, "WorkManager.getInstance()");
        this.workManager = manager;
        // Observes every WorkInfo carrying the same "OUTPUT" tag that enqueueCompression adds to
        // each request.
        LiveData<List<WorkInfo>> workInfos = this.workManager.getWorkInfosByTagLiveData("OUTPUT");
        Intrinsics.checkExpressionValueIsNotNull(workInfos, "workManager.getWorkInfosByTagLiveData(TAG_OUTPUT)");
        this.outputWorkInfos = workInfos;
        // The imported source file is kept by default unless setKeepImportFile(false) is called,
        // which matches the worker's own fallback of true.
        this.keepImportFile = true;
    }
}
