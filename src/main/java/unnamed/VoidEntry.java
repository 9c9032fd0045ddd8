/*
 * Holds the label, url text and status taken from one void result row.
 */
package unnamed;

final class VoidEntry {
	String label;
	String url;
	String status;

	VoidEntry(VoidResultScreen screen, String label, String url, String column2, String status, String column4,
			String column5) {
		this.label = label;
		this.url = url;
		this.status = status;
	}
}
