/*
 * Tests helpers that need neither the emulator nor the stub server: splitting answers with
 * DelimitedList and StringList, Codec's encoding and decoding, and HttpClient's date format.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * The rules the jobs rest on that need no screen: the splitting of answers and the encoding of
 * parameters and messages.
 */
public class RulesTest {

	@Test
	public void listsKeepEmptyFieldsAndReadEmptyPastTheEnd() {
		// Four fields: "a*s1", "", "b*s2" and the empty one after the trailing '@'. An index past
		// the end, such as 7, reads as empty.
		DelimitedList list = new DelimitedList("a*s1@@b*s2@", '@');
		assertEquals(4, list.size());
		assertEquals("", list.getString(1));
		assertEquals("", list.getString(3));
		assertEquals("", list.getString(7));
		assertEquals("b*s2", new StringList("a*s1@@b*s2@", '@').get(2));
		// Even an empty answer counts as one empty field.
		assertEquals(1, new DelimitedList("", ';').size());
	}

	@Test
	public void codecEncodesParametersAndDecodesMessages() {
		// A space becomes '+', é becomes its two UTF-8 bytes %C3%A9, and *-_. stay as they are.
		assertEquals("a+b%26c%3D%C3%A9%3B*-_.", Codec.encode("a b&c=\u00e9;*-_."));
		assertEquals("a b&c=\u00e9;", Codec.decode("a+b%26c%3D%C3%A9%3B", 0));
		assertEquals("Order A-5001 is paid", Codec.decode("Order+A-5001+is+paid", 0));
	}

	@Test
	public void datesGoToTheServerAsYearMonthDay() {
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.FEBRUARY, 5);
		// Calendar months count from zero, yet FEBRUARY comes out as 02 in yyyyMMdd.
		assertEquals("20260205", HttpClient.formatDate(day.getTime()));
	}
}
