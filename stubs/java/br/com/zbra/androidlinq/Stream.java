// Stand-in for the Stream class of the android-linq library (br.com.zbra:android-linq), which no
// registry here serves. Written from the app's calls: where, orderByDescending, groupBy and toList.
// Each step works on a copy, so the list given to Linq.stream is never changed.
package br.com.zbra.androidlinq;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.com.zbra.androidlinq.delegate.Predicate;
import br.com.zbra.androidlinq.delegate.Selector;

public class Stream<T> {

    private final List<T> elements;

    Stream(List<T> elements) {
        this.elements = elements;
    }

    // Keeps the elements the predicate accepts, in their order.
    public Stream<T> where(Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T element : elements) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return new Stream<>(result);
    }

    // Highest key first; elements with equal keys keep their order (stable sort).
    public <TKey extends Comparable<TKey>> Stream<T> orderByDescending(Selector<T, TKey> keySelector) {
        List<T> result = new ArrayList<>(elements);
        result.sort(Comparator.comparing(keySelector::select, Comparator.<TKey>reverseOrder()));
        return new Stream<>(result);
    }

    // One group per distinct key, in the order each key is first seen; each group keeps the
    // elements' order.
    public <TKey> Stream<Grouping<TKey, T>> groupBy(Selector<T, TKey> keySelector) {
        Map<TKey, List<T>> groups = new LinkedHashMap<>();
        for (T element : elements) {
            groups.computeIfAbsent(keySelector.select(element), k -> new ArrayList<>()).add(element);
        }
        List<Grouping<TKey, T>> result = new ArrayList<>();
        for (List<T> group : groups.values()) {
            result.add(new Grouping<>(group));
        }
        return new Stream<>(result);
    }

    public List<T> toList() {
        return new ArrayList<>(elements);
    }
}
