/*
 * A single-method contract whose result is typed Object, so callers cast it.
 */
package library.component;

/**
 * Builds a type adapter from what a context holds.
 */
public interface TypeAdapterFactory {
    Object create(TypeAdapterContext context);
}
