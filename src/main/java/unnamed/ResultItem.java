package unnamed;

final class ResultItem {

	String id;
	String desc;
	String url;
	String status;
	String code = "";

	/**
	 * Fields are separated by '|' in this order: id, desc, url, status, code, and a sixth field.
	 */
	ResultItem(ResultScreen rs, String s) {
		StringList sl = new StringList(s, '|');
		id = sl.get(0);
		desc = sl.get(1);
		url = sl.get(2);
		status = sl.get(3);
		code = sl.get(4);
		// the sixth field is read but not kept
		sl.get(5);
	}
}
