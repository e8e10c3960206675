/*
 * Adapts an untyped Comparator to Comparator<T> by casting both items to String before delegating,
 * so items that are not Strings throw ClassCastException.
 */
package tormemex.corp.scd.common;

import java.util.Comparator;

public final class ComparatorWrapper<T> implements Comparator<T> {
    final Comparator comparator;

    public ComparatorWrapper(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(T item1, T item2) {
        return comparator.compare((String) item1, (String) item2);
    }
}
