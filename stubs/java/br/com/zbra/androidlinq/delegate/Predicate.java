// Stand-in for the Predicate interface of the android-linq library (br.com.zbra:android-linq), which no
// registry here serves. Written from the app's calls: the DiskSpecification classes return one from
// toLambdaQuery() and Stream.where applies it to each element.
package br.com.zbra.androidlinq.delegate;

public interface Predicate<T> {

    boolean apply(T value);
}
