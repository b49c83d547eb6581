/*
 * Tests DateTypeAdapter and the library version parts the way a caller uses them: Gson round
 * trips, the order of parse attempts, refusals, and LibraryVersionFactory joining versions.
 * germanUtc sets a fixed German locale and UTC default zone before each test and restore puts the
 * old ones back, so expected texts do not depend on the machine running the tests.
 */
package com.pelmebex.phf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import gson.date.DateTypeAdapter;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import library.component.TypeAdapterContext;
import library.version.LibraryVersion;
import library.version.LibraryVersionAdapter;
import library.version.LibraryVersionFactory;
import library.version.LibraryVersionRegistry;
import library.version.LibraryVersionValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The library parts, used as a caller uses them. */
public class LibraryPartsTest {

    Locale locale;
    TimeZone zone;
    Date date;

    @Before
    public void germanUtc() {
        // The defaults are process-wide, so they are saved here to be restored after each test.
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.GERMANY);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Built after the zone is set, so the calendar fields are read as UTC.
        date = new GregorianCalendar(2020, Calendar.JANUARY, 2, 15, 4, 5).getTime();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /** Registered with GsonBuilder: writes US text, reads it back into each of the three date types. */
    @Test
    public void gsonWritesUsTextAndReadsItBack() {
        DateTypeAdapter adapter = new DateTypeAdapter();
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, adapter)
                .registerTypeAdapter(Timestamp.class, adapter)
                .registerTypeAdapter(java.sql.Date.class, adapter).create();
        String json = gson.toJson(date);
        // The output is US text even though the default locale is German.
        assertEquals("\"Jan 2, 2020, 3:04:05 PM\"", json);
        // One adapter instance serves all three types; each read returns the requested class
        // holding the same millis.
        assertEquals(date, gson.fromJson(json, Date.class));
        assertEquals(new Timestamp(date.getTime()), gson.fromJson(json, Timestamp.class));
        assertEquals(new java.sql.Date(date.getTime()), gson.fromJson(json, java.sql.Date.class));
    }

    /** Local text is tried first, then US text, then ISO 8601. */
    @Test
    public void parsesLocalThenUsThenIso() {
        // With the German default, the local form is the day-first text with dots.
        assertEquals(date, new DateTypeAdapter().parseDate(new JsonPrimitive("02.01.2020, 15:04:05")));
        assertEquals(date, new DateTypeAdapter().parseDate(new JsonPrimitive("Jan 2, 2020, 3:04:05 PM")));
        assertEquals(date, new DateTypeAdapter().parseDate(new JsonPrimitive("2020-01-02T15:04:05Z")));
        // Text both forms read: the local one (day first) wins.
        DateTypeAdapter both = new DateTypeAdapter(new SimpleDateFormat("MM/dd/yyyy", Locale.US), new SimpleDateFormat("dd/MM/yyyy"));
        // 03/04/2020 is March 4 under MM/dd but April 3 under dd/MM, and the expected value is
        // April 3; the constructor takes the US format first, the local one second.
        assertEquals(new GregorianCalendar(2020, Calendar.APRIL, 3).getTime(), both.parseDate(new JsonPrimitive("03/04/2020")));
    }

    /** Non-string values, unreadable text and other target types are refused. */
    @Test
    public void refusesWhatIsNotADate() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        // A JSON object is refused before any text is parsed, with this exact message; the array
        // on the next line is refused too.
        assertEquals("The date should be a string value",
                assertThrows(JsonParseException.class, () -> gson.fromJson("{}", Date.class)).getMessage());
        assertThrows(JsonParseException.class, () -> gson.fromJson("[\"Jan 2, 2020, 3:04:05 PM\"]", Date.class));
        // Text that no format reads fails as JsonSyntaxException whose message is the text itself.
        assertEquals("yesterday", assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"yesterday\"", Date.class)).getMessage());
        // Called directly with Calendar as the target type, deserialize throws, so only the date
        // types are accepted.
        assertThrows(IllegalArgumentException.class,
                () -> new DateTypeAdapter().deserialize(new JsonPrimitive("Jan 2, 2020, 3:04:05 PM"), Calendar.class, null));
    }

    /** The factory's adapter gives back the context's versions, then the registry's not already there. */
    @Test
    public void versionFactoryJoinsContextAndRegistry() {
        LibraryVersionValue gsonVersion = new LibraryVersionValue("gson", "2.10.1");
        LibraryVersionValue okhttp = new LibraryVersionValue("okhttp", "3.14.9");
        LibraryVersionValue rxjava = new LibraryVersionValue("rxjava", "2.2.21");
        LibraryVersionRegistry registry = LibraryVersionRegistry.getInstance();
        // The registry is a shared singleton, so the entries added here are removed in finally;
        // its gson entry equals the context's but is a separate object.
        List<LibraryVersion> registered = Arrays.asList(rxjava, new LibraryVersionValue("gson", "2.10.1"));
        registry.versions.addAll(registered);
        try {
            LibraryVersionAdapter adapter = (LibraryVersionAdapter) LibraryVersionFactory.instance
                    .create(new TypeAdapterContext(gsonVersion, "not a version", okhttp));
            // Context versions come first in their order, with the plain string left out, then
            // rxjava from the registry; the registry's gson is not repeated.
            assertEquals(Arrays.asList(gsonVersion, okhttp, rxjava), adapter.getVersions());
        } finally {
            registry.versions.removeAll(registered);
        }
    }
}
