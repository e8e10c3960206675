/*
 * Value holder for one folder: its path, how many photos it holds and the path of its first photo,
 * all set in the constructor and only read afterwards through getters.
 */
package tormemex.corp.scd.capture;

import kotlin.jvm.internal.Intrinsics;

/**
 * Folder related information
 */
public final class FolderInfo {
    private String dirPath;
    private String firstPhotoPath;
    /**
     * Boxed from the constructor's int, so it is never null here.
     */
    private Integer photoCount;

    public final Integer getPhotoCount() {
        return this.photoCount;
    }

    public final String getDirPath() {
        return this.dirPath;
    }

    public final String getFirstPhotoPath() {
        return this.firstPhotoPath;
    }

    public FolderInfo(String dirPath, int photoCount,
                      String firstPhotoPath) {
        super();
        Intrinsics.checkParameterIsNotNull(dirPath, "dirPath");
        Intrinsics.checkParameterIsNotNull(firstPhotoPath, "firstPhotoPath");
        this.dirPath = dirPath;
        this.photoCount = photoCount;
        this.firstPhotoPath = firstPhotoPath;
    }
}
