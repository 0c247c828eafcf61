/*
 * Binds a class's reflected fields to name-keyed handlers and uses them to read and write
 * instances. The factory a(e, a_2) pairs an object constructor from a with a LinkedHashMap built
 * by walking the class and each superclass up to Object. Iteration therefore keeps declaration
 * order, with subclass fields first. The returned a_2 shares that map: reading looks incoming
 * names up in it, and writing iterates it.
 */
package com.a.a.b.a;

import com.a.a.d_2;
import com.a.a.p;
import com.a.a.r;
import com.a.a.s;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class h implements s {
	private final com.a.a.b.c a;
	private final d_2 b_3;
	private final com.a.a.b.d c;

	public h(com.a.a.b.c constructorConstructor,
			d_2 fieldNamingPolicy, com.a.a.b.d excluder) {
		this.a = constructorConstructor;
		this.b_3 = fieldNamingPolicy;
		this.c = excluder;
	}

	private b a(final com.a.a.e context,
			final Field field, final String name,
			final com.a.a.c.a_2<?> fieldType, boolean serialize, boolean deserialize) {
		final boolean isPrimitive = com.a.a.b.i.a((Type) fieldType.a());

		return new b(name, serialize, deserialize) {
			// Resolved once per bound field from context, then reused by both methods below.
			final r<?> a = context.a(fieldType);

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			void a(com.a.a.d.c writer, Object value)
					throws IOException, IllegalAccessException {
				Object fieldValue = field.get(value);
				
				// Each write builds a new k from context, the cached a and the field's declared
				// type.
				k t =
						 new k(
								context, a, fieldType.b());
				t.a(writer, fieldValue);
			}

			@Override
			void a(com.a.a.d.a_2 reader, Object value)
					throws IllegalAccessException {
				Object fieldValue = a.b(reader);
				// a null value never overwrites a primitive field
				if (fieldValue != null || !isPrimitive) {
					// Field.set with null on a primitive field throws IllegalArgumentException, so
					// such fields keep their current value instead.
					field.set(value, fieldValue);
				}
			}
		};
	}

	/**
	 * Uses the value of the field's com.a.a.a.b annotation when present, otherwise the name b_3
	 * derives from the field.
	 */
	private String a(Field f) {
		com.a.a.a.b annotation = f.getAnnotation(com.a.a.a.b.class);
		return annotation == null ? b_3.a(f) : annotation
				.a();
	}

	private Map<String, b> a(com.a.a.e context, com.a.a.c.a_2<?> type, Class<?> raw) {
		Map<String, b> result = new LinkedHashMap<String, b>();
		// Interfaces have no instance fields, so nothing is bound.
		if (raw.isInterface()) {
			return result;
		}

		Type declaredType = type.b();
		while (raw != Object.class) {
			Field[] fields = raw.getDeclaredFields();
			for (Field field : fields) {
				boolean serialize = a(field, true);
				boolean deserialize = a(field, false);
				if (!serialize && !deserialize) {
					continue;
				}
				field.setAccessible(true);
				Type fieldType = com.a.a.b.b.a(type.b(), raw,
						field.getGenericType());
				b boundField = a(context, field, a(field),
						com.a.a.c.a_2.a(fieldType), serialize, deserialize);
				// A superclass field whose resolved name matches a subclass field also collides
				// here. The message names the starting type, which was captured before the loop
				// reassigns type.
				b previous = result.put(boundField.g, boundField);
				if (previous != null) {
					throw new IllegalArgumentException(declaredType
							+ " declares multiple JSON fields named "
							+ previous.g);
				}
			}
			type = com.a.a.c.a_2.a(com.a.a.b.b.a(type.b(), raw,
					raw.getGenericSuperclass()));
			raw = type.a();
		}
		return result;
	}

	@Override
	public <T> r<T> a(com.a.a.e gson, com.a.a.c.a_2<T> type) {
		Class<? super T> raw = type.a();
		if (!Object.class.isAssignableFrom(raw)) {
			return null; // it's a primitive!
		}

		com.a.a.b.h<T> constructor = a.a(type);
		return new a_2<T>(constructor, a(
				gson, type, raw));
	}

	/**
	 * A field is included in a direction only when both c.a checks, on its declared type and on
	 * the field itself, return false.
	 */
	public boolean a(Field f, boolean serialize) {
		return !c.a(f.getType(), serialize)
				&& !c.a(f, serialize);
	}

	public static final class a_2<T> extends
			r<T> {
		private final com.a.a.b.h<T> a;
		private final Map<String, b> b_3;

		private a_2(com.a.a.b.h<T> objectConstructor,
				Map<String, b> boundFields) {
			this.a = objectConstructor;
			this.b_3 = boundFields;
		}
		
		/**
		 * For a non-null token the instance is created with a.a() before any names are read, so
		 * input with no matching names still yields an instance.
		 */
		@Override
		public T b(com.a.a.d.a_2 reader) {
			if (reader.f() == com.a.a.d.b.NULL) {
				reader.j();
				return null;
			}

			T instance = a.a();

			try {
				reader.c();
				while (reader.e()) {
					String name = reader.g();
					b field = b_3.get(name);
					// Unknown names, and fields excluded from reading, are skipped with n().
					if (field == null || !field.i) {
						reader.n();
					} else {
						field.a(reader, instance);
					}
				}
			} catch (IllegalStateException e) {
				// IllegalAccessException cannot normally occur here, because every bound field was
				// made accessible when the map was built.
				throw new p(e);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
			reader.d();
			return instance;
		}
		
		@Override
		public void a(com.a.a.d.c writer, T value) throws IOException {
			if (value == null) {
				writer.f();
				return;
			}

			writer.d();
			try {
				for (b boundField : b_3.values()) {
					if (boundField.h) {
						writer.a(boundField.g);
						boundField.a(writer, value);
					}
				}
			} catch (IllegalAccessException e) {
				throw new AssertionError();
			}
			writer.e();
		}
	}

	static abstract class b {
		final String g;
		final boolean h;
		final boolean i;

		protected b(String name, boolean serialized,
				boolean deserialized) {
			this.g = name;
			this.h = serialized;
			this.i = deserialized;
		}

		abstract void a(com.a.a.d.c writer, Object value)
				throws IOException, IllegalAccessException;

		abstract void a(com.a.a.d.a_2 reader, Object value)
				throws IllegalAccessException;
	}
}
