/*
 * Generic interface over type parameters T1 to T3 and R that declares no methods.
 */
package app.functional;

public interface Function3<T1, T2, T3, R> {
}
