/*
 * Provides file and activity helpers: recreating an activity, creating folders, moving a file by
 * copying and then deleting it, and removing an image together with its kept original copy.
 * Failures are logged, or reported through the boolean that copyAndDelete returns, rather than
 * thrown.
 */
package tormemex.corp.scd.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import tormemex.corp.scd.capture.FileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import static tormemex.corp.scd.common.AppConstants.originalDirPath;

public class FileUtils {

    private static String logTag = "CorvellUtils";

    public void restartActivity(Activity activity){
        Intent intent = activity.getIntent();
        // Finishing first and then starting the same intent relaunches the activity with its
        // original extras.
        activity.finish();
        activity.startActivity(intent);
    }

    public void makeDirectory(File path){
        // mkdirs also returns false when the folder already exists, so that case logs an error
        // too.
        boolean changed = path.mkdirs();
        if (!changed)
            Log.e(logTag, "Error when creating Directory...");
    }


    public boolean copyAndDelete(File from, File to){
        try (FileInputStream in = new FileInputStream(from);
             FileOutputStream out = new FileOutputStream(to)) {

            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; data moves 1024 bytes at a
            // time.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }

        } catch(IOException e) {
            e.printStackTrace();
            // Keep the source when the copy did not complete
            return false;
        }
        // The source is deleted only after both streams have closed without error, and the result
        // is whatever that delete returns.
        return from.delete();
    }

    public void deleteFile(File imageFile){
        if (imageFile.exists() && imageFile.isFile()) {
            boolean deleted = imageFile.delete();
            if (!deleted)
                Log.e(logTag, "Error when Delete processed File...");
        }
        // Also remove the kept original copy of this image
        File orImage = new File(originalDirPath + File.separator
                + new FileNameUtil().getIdSuffix(imageFile.getName()));
        // The original copy is checked even when the processed image did not exist.
        Log.i(logTag, "deleteFile: o =" + orImage.getName());
        if (orImage.exists() && orImage.isFile()) {
            boolean deleted = orImage.delete();
            if (!deleted)
                Log.e(logTag, "Error when Delete original File...");
        }
    }
}
