// Stand-in for the Grouping class of the android-linq library (br.com.zbra:android-linq), which no
// registry here serves. Written from the app's calls: one group made by Stream.groupBy, whose
// elements are read with getElements().
package br.com.zbra.androidlinq;

import java.util.List;

public class Grouping<TKey, TElement> {

    private final List<TElement> elements;

    Grouping(List<TElement> elements) {
        this.elements = elements;
    }

    public Stream<TElement> getElements() {
        return new Stream<>(elements);
    }
}
