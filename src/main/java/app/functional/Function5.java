/*
 * Generic interface over type parameters T1 to T5 and R that declares no methods.
 */
package app.functional;

public interface Function5<T1, T2, T3, T4, T5, R> {
}
