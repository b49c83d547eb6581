/*
 * Builds a LibraryVersionAdapter from the context's LibraryVersion entries and the shared
 * LibraryVersionRegistry, and exposes one field-free instance for reuse.
 */
package library.version;

import library.component.TypeAdapterContext;
import library.component.TypeAdapterFactory;

/**
 * 创建{@link LibraryVersionAdapter}的工厂
 */
public final class LibraryVersionFactory implements TypeAdapterFactory {
	public static final LibraryVersionFactory instance = new LibraryVersionFactory();

	@Override
	public Object create(TypeAdapterContext context) {
		return new LibraryVersionAdapter(context.getAll(LibraryVersion.class), LibraryVersionRegistry.getInstance());
	}
}
