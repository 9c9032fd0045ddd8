package unnamed;

/**
 * A DelimitedList read with get.
 */
final class StringList extends DelimitedList {

	StringList(String text, char separator) {
		super(text, separator);
	}

	public final String get(int index) {
		return getString(index);
	}
}
