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
		DelimitedList stat = new DelimitedList(line, '|');

		orderId = stat.getString(0);
		sessionKey = stat.getString(1);
		date = stat.getString(2);
		status = stat.getString(3);
		amount = stat.getString(4);
		items = stat.getString(5);
		description = stat.getString(6);
	}

	public final OrderInfo getSession() {
		return Session.getInstance().getOrderInfo(this.sessionKey);
	}
}
