package tormemex.corp.scd.common;

import d.b.a_2;
import d.j_2;

import java.util.Comparator;

public final class ItemNameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T item1, T item2) {
        // Both items are cast to j_2 before comparing, so other types throw ClassCastException.
        return a_2.a((String) ((j_2) item1).b(), (String) ((j_2) item2).b());
    }
}
