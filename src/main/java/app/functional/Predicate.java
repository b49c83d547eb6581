/*
 * Single-method boolean test on one value whose implementations may throw any checked Exception.
 */
package app.functional;

public interface Predicate<T> {
    boolean test(T t) throws Exception;
}
