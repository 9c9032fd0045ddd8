/*
 * Holds every text that the screens show, keyed by language index. Each table has exactly one
 * entry, so the only valid index is 0. Both MainMidlet.language and S88.languageIndex are used as
 * indexes into these tables.
 */
package unnamed;

/**
 * The texts that the screens show, one table a name, indexed by the language. English, index 0,
 * is the only language. Where two names mean one text, the second names the first table.
 */
final class Strings {

	/**
	 * An index other than 0 throws ArrayIndexOutOfBoundsException on any table.
	 */
	static final String[] titleText = { "Orders" };
	static final String[] submitLabel = { "Search" };
	static final String[] selectLabel = { "Select" };
	/**
	 * An alias is the same array object as the table it names, so the two names always give the
	 * same text.
	 */
	static final String[] selectText = selectLabel;
	static final String[] voidLabel = { "Void" };
	static final String[] voidText = voidLabel;
	static final String[] extraActionLabel = { "History" };
	static final String[] settingsLabel = { "Settings" };
	static final String[] backLabel = { "Back" };
	static final String[] backText = backLabel;
	static final String[] nextLabel = { "Next" };
	static final String[] nextText = nextLabel;
	static final String[] previousLabel = { "Previous" };
	static final String[] previousText = previousLabel;
	static final String[] detailText = { "Detail" };
	static final String[] doneLabel = { "Done" };
	static final String[] homeLabel = { "Home" };
	static final String[] exitLabel = { "Exit" };
	static final String[] saveLabel = { "Save" };
	static final String[] okLabel = { "OK" };
	static final String[] cancelLabel = { "Cancel" };
	static final String[] confirmLabel = { "Confirm" };
	/**
	 * These four texts go with the confirm step before an order is voided.
	 */
	static final String[] confirmButtonText = { "Void order" };
	static final String[] confirmTitle = { "Are you sure?" };
	static final String[] confirmText = { "Void this order?" };
	static final String[] forwardLabel = { "From this date" };
	static final String[] backwardLabel = { "Up to this date" };
	static final String[] numberLabel = { "Number" };
	static final String[] nameLabel = { "Name" };
	static final String[] hostLabel = { "Server" };
	static final String[] idsLabel = { "Ids (comma separated)" };
	static final String[] loadingText = { "Loading..." };
	/**
	 * This text is shown when the server gives no answer, or gives an empty one.
	 */
	static final String[] errorText = { "The server cannot be reached." };
	/**
	 * These two texts are never shown by send, which shows the server's decoded error text
	 * instead.
	 */
	static final String[] voidErrorText = { "Only open orders can be voided." };
	static final String[] deniedText = { "This order cannot be voided." };
}
