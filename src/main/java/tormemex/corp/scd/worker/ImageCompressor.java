/*
 * Performs the two JPEG re-encodes behind CompressWorker using one shared Spectrum instance.
 * compressOriginalFile writes the captured image at quality 90 into AppConstants.originalDirPath
 * under a fresh timestamped name. buildDocumentResult then re-encodes that file at quality 50 into
 * a given directory as "newDoc" plus the same 14-character timestamp, and wraps the resulting path
 * in Data. The public methods only delegate to these private ones. IOException and
 * SpectrumException are logged and give an empty path, while other throwables propagate to the
 * caller.
 */
package tormemex.corp.scd.worker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.work.Data;

import tormemex.corp.scd.capture.FileNameUtil;
import tormemex.corp.scd.common.AppConstants;

import com.facebook.spectrum.EncodedImageSink;
import com.facebook.spectrum.Spectrum;
import com.facebook.spectrum.SpectrumException;
import com.facebook.spectrum.SpectrumResult;
import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.logging.SpectrumLogcatLogger;
import com.facebook.spectrum.options.EncodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.plugins.SpectrumPluginJpeg;
import com.facebook.spectrum.requirements.EncodeRequirement;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Compress images using fb spectrum.
 */
public final class ImageCompressor {
    private static final Lazy tagLazy;
    private static final FileNameUtil fileNameUtil;
    private static final SpectrumPlugin[] spectrumPlugins;
    private static final Spectrum spectrum;
    static final KProperty[] tagProperties;

    static {

        // Builds a Kotlin property reference for "tag" and stores it in tagProperties; the tag
        // string itself comes from tagLazy.
        KProperty[] properties = new KProperty[1];
        PropertyReference0Impl tagReference = new PropertyReference0Impl(
                Reflection.getOrCreateKotlinPackage(tormemex.corp.scd.worker.ImageCompressor.class, "scdAll_1.3_11_release"),
                "tag", "getTag()Ljava/lang/String;");
        Reflection.property0(tagReference);
        properties[0] = tagReference;
        tagProperties = properties;
        // The tag is computed on the first loadTagValue call, through LogTagProvider, as
        // CompressWorker's simple class name.
        tagLazy = LazyKt.lazy(LogTagProvider.INSTANCE);
        fileNameUtil = new FileNameUtil();
        // Built once when the class loads, with only the JPEG plugin, which is the format both
        // encodes request.
        spectrumPlugins = new SpectrumPlugin[] { SpectrumPluginJpeg.get()};
        Spectrum created = Spectrum.make(new SpectrumLogcatLogger(Log.INFO), spectrumPlugins);
        Intrinsics.checkExpressionValueIsNotNull(created, "Spectrum.make(SpectrumLo\u2026g.INFO), spectrumPlugins)");
        spectrum = created;
    }

    public static final Data compressDocument(String oPath, String docDirPath, Spectrum spectrum,
                                              ContentResolver cr) {
        return buildDocumentResult(oPath, docDirPath, spectrum, cr);
    }

    public static final String getLogTag() {
        return loadTagValue();
    }

    public static final String compressOriginal(boolean keepImportFile, String latestCapPath, Spectrum
            spectrum, ContentResolver cr) {
        return compressOriginalFile(keepImportFile, latestCapPath, spectrum, cr);
    }

    // Re-encodes the image at quality 50 into docDirPath; the new path, or "" on failure,
    // is returned under "d_new_fresh_path".
    private static final Data buildDocumentResult(String opath, String docDirPath,
                                                  Spectrum spectrum, ContentResolver cr) {
        File oFile = new File(opath);
        Uri oUri = Uri.fromFile(oFile);

        String oName = oFile.getName();
        Intrinsics.checkExpressionValueIsNotNull(oName, "oFile.name");
        // The original's name supplies the timestamp. A file named with 14 digits has an empty
        // base, so getIdSuffix returns all 14 and the document becomes "newDoc" plus those digits.
        // A name shorter than 14 characters makes getIdSuffix throw here, outside the try, so this
        // method does not catch it.
        String docName = "newDoc" + fileNameUtil.getIdSuffix(oName);
        String newFreshPath = "";

        try {

            // The stream is never read, because encoding decodes the bitmap from the path. Opening
            // it still throws FileNotFoundException for a missing file, which the outer catch
            // logs.
            InputStream is = cr.openInputStream(oUri);
            if (is == null) {
                // A null stream throws NullPointerException, which the
                // IOException/SpectrumException catch does not cover, so it reaches the worker.
                Intrinsics.throwNpe();
            }

            // failure records the exception so that closeFinally closes the stream and attaches
            // any close error as suppressed instead of replacing the original, which is then
            // rethrown.
            Throwable failure = null;

            try {
                EncodeRequirement format = new EncodeRequirement(EncodedImageFormat.JPEG, 50,
                EncodeRequirement.Mode.LOSSY);
                EncodeOptions options = EncodeOptions.Builder(format).build();



                final SpectrumResult res =
                spectrum.encode(BitmapFactory.decodeFile(oFile.getPath()),
                EncodedImageSink.from(docDirPath + File.separator + docName),
                options,
                "upload_flow_callsite_identifier");

                Intrinsics.checkExpressionValueIsNotNull(res, "result");
                // newFreshPath stays "" unless the encode reports success, so the caller can tell
                // a failed write from a written file.
                if (res.isSuccessful()) {
                    newFreshPath = docDirPath + File.separator + docName;
                }
            } catch (Throwable throwable) {
                failure = throwable;
                throw throwable;
            } finally {
                CloseableKt.closeFinally(is, failure);
            }

        } catch (IOException | SpectrumException ioException) {
            Log.e(loadTagValue(), "compressDoc : " + ioException);
        }


        // The result Data carries exactly one key, "d_new_fresh_path", which becomes the worker's
        // success output.
        Pair[] pairs = new Pair[1];
        pairs[0] = TuplesKt.to("d_new_fresh_path", newFreshPath);
        Data.Builder dataBuilder = new Data.Builder();

        for (Pair pair : pairs) {
            dataBuilder.put((String) pair.getFirst(), pair.getSecond());
        }

        Data data = dataBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(data, "dataBuilder.build()");
        return data;
    }

    public static final Spectrum getSpectrum() {
        return spectrum;
    }

    // Re-encodes the captured image at quality 90 into the original directory under a
    // timestamped name and returns that path; the source file is deleted unless it is kept.
    private static final String compressOriginalFile(boolean keepImportFile, String capturedImagePath,
                                                     Spectrum spectrum, ContentResolver cr) {

        File capturedFile = new File(capturedImagePath);
        // Logs the source path through java.util.logging, separately from the android Log calls
        // used for errors.
        Logger logger = Logger.getLogger("onActivityResult:");
        logger.info(capturedFile.getPath());
        Uri capturedFileUri = Uri.fromFile(capturedFile);
        // An empty prefix yields File.separator followed by 14 timestamp digits, so the written
        // file's name is exactly the 14 digits that buildDocumentResult later slices back out.
        String fileName = fileNameUtil.timestampedFileName("");
        String originalPath = "";

        try {

            InputStream is = cr.openInputStream(capturedFileUri);
            if (is == null) {
                Intrinsics.throwNpe();
            }

            Throwable failure = null;

            try {
                EncodeRequirement format = new EncodeRequirement(EncodedImageFormat.JPEG, 90,
                EncodeRequirement.Mode.LOSSY);
                EncodeOptions options = EncodeOptions.Builder(format).build();

                Bitmap srcBitmap = BitmapFactory.decodeFile(capturedFile.getPath());

                String encodedPath = AppConstants.originalDirPath + File.separator + fileName;
                EncodedImageSink destFile = EncodedImageSink.from(encodedPath);
                SpectrumResult res = spectrum.encode(srcBitmap, destFile, options, "upload_flow_callsite_identifier");

                // The path is returned, and the source deleted, only once the copy is written; a
                // failed encode returns "".
                if (res.isSuccessful()) {
                    originalPath = encodedPath;
                    if (capturedFile.exists() && !keepImportFile) {
                        capturedFile.delete();
                    }
                }
            } catch (Throwable throwable) {
                failure = throwable;
                throw throwable;
            } finally {
                CloseableKt.closeFinally(is, failure);
            }
        } catch (IOException | SpectrumException ioException) {
            Log.e(loadTagValue(), "compressOriginal :" + ioException);
        }

        return originalPath;
    }



    /**
     * Every error log in this class and in CompressWorker uses this tag.
     */
    private static final String loadTagValue() {
        return (String) tagLazy.getValue();
    }


}
