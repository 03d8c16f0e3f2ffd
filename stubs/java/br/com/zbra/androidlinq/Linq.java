// Stand-in for the Linq entry point of the android-linq library (br.com.zbra:android-linq), which no
// registry here serves. Written from the app's calls: it is only ever given a List.
package br.com.zbra.androidlinq;

import java.util.List;

public final class Linq {

    private Linq() {
    }

    public static <T> Stream<T> stream(List<T> list) {
        return new Stream<>(list);
    }
}
