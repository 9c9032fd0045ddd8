package unnamed;

import java.util.Vector;

/**
 * The text split on one char. Empty fields are kept, a trailing one too, so "a@" gives "a" and "".
 */
class DelimitedList extends Vector {

	DelimitedList(String text, char separator) {
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) >= 0) {
			addElement(text.substring(start, end));
			start = end + 1;
		}
		addElement(text.substring(start));
	}

	/**
	 * Gives "" past the end.
	 */
	final String getString(int index) {
		return index < size() ? (String) elementAt(index) : "";
	}
}
