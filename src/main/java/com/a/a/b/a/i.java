/*
 * Converts java.sql.Date to and from text with the SimpleDateFormat pattern "MMM d, yyyy". The
 * static factory a yields a new i only when the requested raw type is exactly java.sql.Date,
 * otherwise null.
 */
package com.a.a.b.a;

import com.a.a.p;
import com.a.a.r;
import com.a.a.s;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapt a SQL date to its 'mmm dd, yyyy' string form.
 */
@SuppressWarnings("UnusedDeclaration")
public final class i extends r {
	public static final s a = new s() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> r<T> a(com.a.a.e gson, com.a.a.c.a_2<T> typeToken) {
			return typeToken.a() == Date.class
                    ? (r<T>) new i()
                    : null;
		}
	};

	private final DateFormat b_3 = new SimpleDateFormat("MMM d, yyyy");

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe; month names follow the
     * default locale.
     */
    public synchronized Date a(com.a.a.d.a_2 reader) {
		if (reader.f() == com.a.a.d.b.NULL) {
			reader.j();
			return null;
		}
		try {
			long utilDate = b_3.parse(reader.h()).getTime();
			return new Date(utilDate);
		} catch (ParseException e) {
			throw new p(e);
		}
	}

	@Override
	public void a(com.a.a.d.c writer, Object value) throws IOException {
		// A value that is not a Date throws ClassCastException here.
		a(writer, (Date) value);
	}

    public synchronized void a(com.a.a.d.c writer, Date value) throws IOException {
		writer.b(value == null ? null : b_3.format(value));
	}

	@Override
	public Object b(com.a.a.d.a_2 reader) {
		return a(reader);
	}
}
