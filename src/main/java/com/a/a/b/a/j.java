/*
 * Converts java.sql.Time to and from text with the pattern "hh:mm:ss a", a 12-hour clock with an
 * AM/PM marker. The static factory a yields a new j only for exactly java.sql.Time, otherwise
 * null.
 */
package com.a.a.b.a;

import com.a.a.p;
import com.a.a.r;
import com.a.a.s;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapt a SQL time to its 'hh:mm:ss a' string form.
 */
@SuppressWarnings("UnusedDeclaration")
public final class j extends r {
	public static final s a = new s() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> r<T> a(com.a.a.e gson, com.a.a.c.a_2<T> typeToken) {
			return typeToken.a() == Time.class
                    ? (r<T>) new j()
                    : null;
		}
	};

	/**
	 * SimpleDateFormat is not thread-safe, hence the synchronized read and write methods; the
	 * pattern has no milliseconds field, so milliseconds are lost when formatting.
	 */
	private final DateFormat b_3 = new SimpleDateFormat("hh:mm:ss a");

	public synchronized Time a(com.a.a.d.a_2 reader) {
		if (reader.f() == com.a.a.d.b.NULL) {
			reader.j();
			return null;
		}
		try {
			Date date = b_3.parse(reader.h());
			return new Time(date.getTime());
		} catch (ParseException e) {
			throw new p(e);
		}
	}

	@Override
	public void a(com.a.a.d.c writer, Object value) throws IOException {
		// A value that is not a Time throws ClassCastException.
		a(writer, (Time) value);
	}

	public synchronized void a(com.a.a.d.c writer, Time value)
			throws IOException {
		writer.b(value == null ? null : b_3.format(value));
	}

	@Override
	public Object b(com.a.a.d.a_2 reader) {
		return a(reader);
	}
}
