// Stand-in for the Selector interface of the android-linq library (br.com.zbra:android-linq), which no
// registry here serves. Written from the app's calls: the lambdas given to Stream.orderByDescending
// and Stream.groupBy pick a key from each element.
package br.com.zbra.androidlinq.delegate;

public interface Selector<T, R> {

    R select(T value);
}
