package tormemex.corp.scd.common;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ItemNameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T item1, T item2) {
        // Both items are cast to Pair before comparing, so other types throw ClassCastException.
        return ComparisonsKt.compareValues((String) ((Pair) item1).getSecond(), (String) ((Pair) item2).getSecond());
    }
}
