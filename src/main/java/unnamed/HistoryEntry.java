/*
 * Parses one '|'-separated history row into seven fields, in this order: order id, session key,
 * date, status, amount, items and description. The private session key is resolved to an OrderInfo
 * through the Session singleton.
 */
package unnamed;

final class HistoryEntry {
	String orderId = "";
	private String sessionKey = "";
	String date = "";
	String status = "0";
	String amount = "";
	String items = "";
	String description = "";

	HistoryEntry(HistoryScreen screen, String line) {
		DelimitedList fields = new DelimitedList(line, '|');

		orderId = fields.getString(0);
		sessionKey = fields.getString(1);
		date = fields.getString(2);
		status = fields.getString(3);
		amount = fields.getString(4);
		items = fields.getString(5);
		description = fields.getString(6);
	}

	public final OrderInfo getSession() {
		return Session.getInstance().getOrderInfo(this.sessionKey);
	}
}
