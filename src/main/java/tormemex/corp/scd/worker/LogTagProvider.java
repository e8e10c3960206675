/*
 * Kotlin Function0 singleton that ImageCompressor's lazy log tag invokes, returning
 * CompressWorker's simple class name as the tag.
 */
package tormemex.corp.scd.worker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LogTagProvider extends Lambda<String> implements Function0<String> {
    public static final LogTagProvider INSTANCE;

    @Override
    public final String invoke() {
        return tormemex.corp.scd.worker.CompressWorker.class.getSimpleName();
    }

    LogTagProvider() {
        // An arity of 0 matches a function that takes no arguments.
        super(0);
    }

    static {
        INSTANCE = new LogTagProvider();
    }
}
