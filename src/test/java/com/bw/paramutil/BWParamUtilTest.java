/*
 * These tests check how BWParamUtil converts portlet request parameters. Each test fills the
 * request and asserts either the converted value or null for malformed input, and for most readers
 * also for missing input. Date and number parsing depend on JVM defaults, so setDefaults fixes US
 * locale and UTC before each test. restoreDefaults puts the saved values back afterwards so other
 * tests see the machine's own settings.
 */
package com.bw.paramutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockPortletRequest;

public class BWParamUtilTest {

	/**
	 * Used to check that an explicit zone overrides the UTC default.
	 */
	private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private Locale savedLocale;
	private TimeZone savedZone;
	/**
	 * JUnit 4 creates a new instance per test method, so every test starts with an empty request.
	 */
	private MockPortletRequest request = new MockPortletRequest();

	@Before
	public void setDefaults() {
		savedLocale = Locale.getDefault();
		savedZone = TimeZone.getDefault();
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(UTC);
	}

	@After
	public void restoreDefaults() {
		Locale.setDefault(savedLocale);
		TimeZone.setDefault(savedZone);
	}

	/**
	 * Takes a 1-based month and subtracts one for Calendar; date(UTC, 2026, 12, 18, 0, 0) sets
	 * month 11. clear() zeroes seconds and milliseconds so the result equals a parsed date
	 * exactly.
	 */
	private static Date date(TimeZone zone, int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance(zone);
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar.getTime();
	}

	@Test
	public void dateValueInEachForm() {
		request.addParameter("short", "12/18/26");
		request.addParameter("dotted", "18.12.2026");
		request.addParameter("german", "18 Dezember 2026");
		request.addParameter("time", "18.12.2026 10:30");
		request.addParameter("germanShort", "18.12.26");
		request.addParameter("feb31", "31.02.2026");

		// With no pattern, 12/18/26 is expected to read as month/day/year under the US default
		// locale, giving midnight UTC on 18 December 2026.
		assertEquals(date(UTC, 2026, 12, 18, 0, 0), BWParamUtil.getDateValue(request, "short"));
		assertEquals(date(UTC, 2026, 12, 18, 0, 0), BWParamUtil.getDateValue(request, "dotted", "dd.MM.yyyy"));
		assertEquals(date(UTC, 2026, 12, 18, 0, 0), BWParamUtil.getDateValue(request, "german", "dd MMMM yyyy", Locale.GERMANY));
		// The same wall-clock time read in Tokyo is a different instant than in UTC, so the
		// expected value is built with TOKYO.
		assertEquals(date(TOKYO, 2026, 12, 18, 10, 30), BWParamUtil.getDateValue(request, "time", "dd.MM.yyyy HH:mm", TOKYO));
		assertEquals(date(TOKYO, 2026, 12, 18, 0, 0), BWParamUtil.getDateValue(request, "german", "dd MMMM yyyy", Locale.GERMANY, TOKYO));
		assertEquals(date(TOKYO, 2026, 12, 18, 0, 0), BWParamUtil.getDateValue(request, "germanShort", Locale.GERMANY, TOKYO));

		// A null result shows that parsing is strict: 31 February is rejected rather than rolled
		// over into March.
		assertNull(BWParamUtil.getDateValue(request, "feb31", "dd.MM.yyyy"));
		assertNull(BWParamUtil.getDateValue(request, "german", "dd MMMM yyyy", Locale.US));
		assertNull(BWParamUtil.getDateValue(request, "missing"));
	}

	@Test
	public void integerValue() {
		request.addParameter("count", "42");
		request.addParameter("grouped", "1,234");
		request.addParameter("word", "abc");

		assertEquals(Integer.valueOf(42), BWParamUtil.getIntegerValue(request, "count"));
		// Grouping commas are only accepted when a pattern is given: "1,234" with "#,##0" gives
		// 1234.
		assertEquals(Integer.valueOf(1234), BWParamUtil.getIntegerValue(request, "grouped", "#,##0"));
		assertNull(BWParamUtil.getIntegerValue(request, "word"));
		assertNull(BWParamUtil.getIntegerValue(request, "word", "#,##0"));
		assertNull(BWParamUtil.getIntegerValue(request, "missing"));
	}

	@Test
	public void doubleValue() {
		request.addParameter("price", "3.5");
		request.addParameter("grouped", "1,234.5");
		request.addParameter("word", "abc");

		assertEquals(Double.valueOf(3.5), BWParamUtil.getDoubleValue(request, "price"));
		assertEquals(Double.valueOf(1234.5), BWParamUtil.getDoubleValue(request, "grouped", "#,##0.0"));
		assertNull(BWParamUtil.getDoubleValue(request, "word"));
		assertNull(BWParamUtil.getDoubleValue(request, "word", "#,##0.0"));
		assertNull(BWParamUtil.getDoubleValue(request, "missing"));
	}

	@Test
	public void emailValue() {
		request.addParameter("mail", "jo@example.com");
		request.addParameter("bad", "bad@");
		request.addParameter("apostrophe", "o'brien@example.com");

		assertEquals("jo@example.com", BWParamUtil.getEmailValue(request, "mail"));
		// Email values come back escaped, so the apostrophe becomes &apos;.
		assertEquals("o&apos;brien@example.com", BWParamUtil.getEmailValue(request, "apostrophe"));
		assertNull(BWParamUtil.getEmailValue(request, "bad"));
		assertNull(BWParamUtil.getEmailValue(request, "missing"));
	}

	@Test
	public void stringValueIsEscaped() {
		request.addParameter("html", "<b>Tom & \"Jerry\"</b>");

		assertEquals("&lt;b&gt;Tom &amp; &quot;Jerry&quot;&lt;/b&gt;", BWParamUtil.getStringValue(request, "html"));
		// A missing parameter gives an empty string here, not null.
		assertEquals("", BWParamUtil.getStringValue(request, "missing"));
	}

	@Test
	public void alphaNumericValue() {
		request.addParameter("word", "abc_12");
		request.addParameter("space", "a b");
		request.addParameter("amp", "a&b");

		assertEquals("abc_12", BWParamUtil.getAlphaNumericValue(request, "word"));
		// Underscores pass, but a space or an ampersand makes the reader return null.
		assertNull(BWParamUtil.getAlphaNumericValue(request, "space"));
		assertNull(BWParamUtil.getAlphaNumericValue(request, "amp"));
		// a missing parameter reads as "", which the pattern accepts
		assertEquals("", BWParamUtil.getAlphaNumericValue(request, "missing"));
	}

	@Test
	public void phoneNumberValue() {
		request.addParameter("tel", "+49 30 123-4567");
		request.addParameter("short", "12");

		assertEquals("+49 30 123-4567", BWParamUtil.getPhoneNumberValue(request, "tel"));
		// "12" is rejected while a formatted international number with spaces and a hyphen passes
		// unchanged.
		assertNull(BWParamUtil.getPhoneNumberValue(request, "short"));
		assertNull(BWParamUtil.getPhoneNumberValue(request, "missing"));
	}

	@Test
	public void stringValuesAreEachEscaped() {
		request.addParameter("tag", "<i>");
		request.addParameter("tag", "Jo's & Al");

		// Each value is escaped on its own, in the order it was added.
		assertArrayEquals(new String[] { "&lt;i&gt;", "Jo&apos;s &amp; Al" }, BWParamUtil.getStringValues(request, "tag"));
		// the request's own values stay unescaped
		assertEquals("&lt;i&gt;", BWParamUtil.getStringValue(request, "tag"));
		// A missing parameter gives null for the array form, unlike the empty string from
		// getStringValue.
		assertNull(BWParamUtil.getStringValues(request, "missing"));
	}
}
