/*
 * Shows server history results for one query type, either one entry per screen (view mode 0) or up
 * to fifteen entries joined on one screen. run() builds the request for the endpoint that
 * queryType selects, stores the server's page count in maxPages and passes the '@'-separated rows
 * to parseEntries. parseEntries turns the rows into HistoryEntry objects and sets the local page
 * count. showCurrentPage renders the current local page and rebuilds the commands. Paging past the
 * local pages opens a new screen for the next or previous server page (pageIndex), and
 * clearCommands then drops this screen's state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class HistoryScreen extends BaseDetailScreen implements Navigator, Runnable {

	private Command nextCommand = null;
	private Command prevCommand = null;
	private Command detailCommand = null;
	private Command optionCommand = null;
	private String title = "";
	private String phone = "0";
	private String dataText = "";
	private boolean isBuyMode = false;
	private String dateText = "";
	private int queryType = 0;
	private int pageSize = 1;
	private String crc = null;
	private Vector entries = null;
	private HistoryEntry selectedEntry = null;
	private int pageIndex = 1;
	/**
	 * Total server pages from the response. It starts at 6 until run() replaces it, and it bounds
	 * hasNext.
	 */
	private int maxPages = 6;
	private ConfirmPopup optionDialog = null;
	private Vector addedCommands;

	public HistoryScreen(MainMidlet midlet, Navigator listener, OrderInfo orderInfo, String title, int option,
			String crc, String data, boolean isBuy, String date, String phoneNo, int page, int viewMode) {
		super(midlet, listener, orderInfo, title);
System.out.println("HistoryResultScreen --> option : "+ option);
		this.title = title;
		pageIndex = page;
		queryType = option;
		phone = phoneNo;
		this.crc = crc;
		dataText = data;
		isBuyMode = isBuy;
		dateText = date;
		// View mode 0 shows single entries with Detail and Void commands; any other mode lists 15
		// entries per screen.
		pageSize = viewMode == 0 ? 1 : 15;

		try {
			super.setBody(Strings.loadingText[MainMidlet.language]);

			nextCommand = new Command(Strings.nextText[MainMidlet.language], Command.ITEM, 0);
			prevCommand = new Command(Strings.previousText[MainMidlet.language], Command.ITEM, 1);
			detailCommand = new Command(Strings.detailText[MainMidlet.language], Command.ITEM, 6);
			optionCommand = new Command(Strings.voidText[MainMidlet.language], Command.ITEM, 7);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == detailCommand) {
			Session.getInstance().setOrderNumber(selectedEntry.date);
			// The entry's items text is split into rows, one per line, and passed with the entry's
			// OrderInfo to the item screen before this screen's state is dropped.
			DelimitedList rows = new DelimitedList(selectedEntry.items, '\n');
			super.midlet.showOrderItems(selectedEntry.getSession(), rows, selectedEntry.date);

			clearCommands();

		}

		else if (command == optionCommand) {
			// The popup shows the entry's description, and its OK and Cancel commands come back
			// through the two branches below.
			optionDialog = new ConfirmPopup(super.midlet, title, Strings.confirmText[MainMidlet.language], selectedEntry.description,
					Strings.confirmButtonText[MainMidlet.language], this);
			super.midlet.show(optionDialog);
		}

		else if (optionDialog != null && optionDialog.isCancelCommand(command)) {
			optionDialog.dispose();
			optionDialog = null;
			super.midlet.show(this);
			
		}

		else if (optionDialog != null && optionDialog.isOkCommand(command)) {
			// Nothing happens unless the popup validates; then a DetailView for the entry's order
			// id and amount replaces this screen.
			if (optionDialog.validate()) {
				DetailView detailView = new DetailView(super.midlet, super.navigator, selectedEntry.getSession(), this.title,
						selectedEntry.orderId, selectedEntry.amount, false);

				super.midlet.show(detailView);
				clearCommands();
			}

		}

		else if (command == nextCommand) {
			// A false result from moveNext means the local pages are used up, so server page
			// pageIndex + 1 is loaded into a new result screen with the same query.
			if (!this.moveNext()) {
				pageIndex++;
				super.midlet.showHistoryResult(super.navigator, super.orderInfo, title, queryType, crc, dataText, isBuyMode, dateText, phone,
						pageIndex);
				clearCommands();
			}
		} else if (command == prevCommand) {
			if (!this.movePrevious()) {
				pageIndex--;
				super.midlet.showHistoryResult(super.navigator, super.orderInfo, title, queryType, crc, dataText, isBuyMode, dateText, phone,
						pageIndex);
				clearCommands();
			}
		} else
			super.commandAction(command, displayable);
	}

	public final void run() {

		boolean hasError = false;
		String currentResult = Strings.errorText[MainMidlet.language];

		try {
			String url = null;
			String param = null;
			System.out.println("run option : "+ queryType);
			// The data goes in bd= in buy mode and in dd= otherwise, encoded with Codec; the date,
			// the crc and the server page index follow.
			if (isBuyMode) {
				param = "bd=" + Codec.encode(dataText);
			} else
				param = "dd=" + Codec.encode(dataText);

			param += "&dt=" + dateText + "&crc=" + crc + "&idx=" + pageIndex;

			// queryType picks the endpoint: 3–5 history, 6–8 pay history, 9–11 latest query, 12
			// SMS history with the phone sent as sms=.
			switch (queryType) {
			case 3:
			case 4:
			case 5:
				url = "http://" + MainMidlet.getHost() + Config.historyPath;

				// Only these plain history queries send a phone of "0" as an empty pn.
				param += "&pn=" + (phone.equals("0") ? "" : phone);
				break;

			case 6:
			case 7:
			case 8:

				url = "http://" + MainMidlet.getHost() + Config.payHistoryPath;

				param += "&pn=" + phone;
				break;

			case 12:
				url = "http://" + MainMidlet.getHost() + Config.smsHistoryPath;

				param += "&sms=" + phone;
				break;
			case 9:
			case 10:
			case 11:
				url = "http://" + MainMidlet.getHost() + Config.latestQueryPath;

				param += "&pn=" + phone;
				break;
			}

			System.out.println("run option 2 : "+ queryType);
			String response = HttpClient.request(url, super.orderInfo, param);
			// A success response reads "1;maxPages;count;rows", and a count of 0 keeps the error
			// text. Any other status decodes field 1 as the message. A response with no fields
			// goes to parseEntries unchanged.
			if (response != null && !response.equals(""))
			{
				DelimitedList info = new DelimitedList(response, ';');

				if (info.size() > 0) {
					if (info.elementAt(0).equals("1"))
					{
						maxPages = Integer.parseInt(info.getString(1));

						int count = Integer.parseInt(info.getString(2));

						if (count > 0) {
							currentResult = info.getString(3);
						} else
							hasError = true;
					} else {
						currentResult = Codec.decode((String) info.elementAt(1), MainMidlet.language);
						hasError = true;
					}
				} else
					currentResult = response;
			} else {
				hasError = true;

				currentResult = Strings.errorText[MainMidlet.language];
			}
		} catch (Exception exception) {

			currentResult = Strings.errorText[MainMidlet.language];
			hasError = true;
		}

		// An error only replaces the body text; only a successful result reaches parseEntries.
		if (hasError) {
			setBody(currentResult);
		} else {
			parseEntries(currentResult);
		}
	}

	/**
	 * Records each command it adds, so clearAddedCommands can remove only these before
	 * showCurrentPage rebuilds the set.
	 */
	public final void addCommand(Command command) {
		if (addedCommands == null) {
			addedCommands = new Vector();
		}
		super.addCommand(command);
		addedCommands.addElement(command);
	}

	private void clearAddedCommands() {
		for (int i = 0; i < addedCommands.size(); i++) {
			this.removeCommand((Command) addedCommands.elementAt(i));
		}
		addedCommands.removeAllElements();
	}

	private void parseEntries(String currentResult) {

		entries = new Vector();
		DelimitedList rawOrders = new DelimitedList(currentResult, '@');

		for (int i = 0; i < rawOrders.size(); i++) {
			entries.addElement(new HistoryEntry(this, rawOrders.getString(i)));
		}

		int count = entries.size();

		// Rounds up. For example, 31 entries at 15 per page give 31 / 15 = 2, plus 1 for the
		// remainder, so 3 pages. Zero entries still count as 1 page because 0 < pageSize.
		int pages = count / pageSize;

		// round up to whole pages
		if (count < pageSize || count % pageSize > 0) {
			pages++;
		}

		System.out.println("[History] Result Count: " + entries.size() + " / " + pageSize + " = " + pages);

		this.setCount(pages);
	}

	protected final void showCurrentPage() {

		int currentPage = this.getIndex();
		// Single mode takes the entry at the current index. Status "1" marks it completed, and its
		// order id is copied to the base class.
		if (pageSize == 1) {
			selectedEntry = (HistoryEntry) entries.elementAt(currentPage);

			this.setTitle(title + " (" + this.getPosition() + ")");

			setCompleted("1".equals(selectedEntry.status));
			setHeader(selectedEntry.amount);
			setBody(selectedEntry.description);
			super.orderId = selectedEntry.orderId;

		} else {
			this.setTitle(title);

			String textBuffer = "";

			// The list starts at currentPage * pageSize, and i is incremented before the footer.
			// So the second screen of 31 entries shows indices 15 to 29 with footers ---16/31---
			// to ---30/31---.
			int i = currentPage * pageSize;
			int count = entries.size();

			for (int p = 0; p < pageSize && i < count; p++) {
				System.out.println("Loop count=" + i);
				selectedEntry = (HistoryEntry) entries.elementAt(i++);

				if (p > 0) {
					textBuffer += "\n\n";
				}

				textBuffer += selectedEntry.description;
				textBuffer += "\n---" + i + "/" + count + "---";
			}

			setCompleted(false);
			setHeader("");

			setBody(textBuffer);

		}

		// Commands are rebuilt on every page: Next and Previous depend on hasNext and hasPrevious,
		// Detail appears only in single mode, and Void also needs status "0".
		this.clearAddedCommands();

		if (hasNext()) {
			addCommand(nextCommand);
		}
		if (hasPrevious()) {
			addCommand(prevCommand);

		}

		if (pageSize == 1) {
			addCommand(detailCommand);

			if ("0".equals(selectedEntry.status))
				addCommand(optionCommand);
		}

		addCommand(doneCommand);
		addCommand(homeCommand);
		addCommand(exitCommand);

	}

	/**
	 * Previous stays available while the base class can move back or an earlier server page exists
	 * (pageIndex > 1).
	 */
	protected final boolean hasPrevious() {
		if (!super.hasPrevious() && pageIndex <= 1)
			return false;

		return true;
	}

	/**
	 * Next stays available until both the local pages and the server pages up to maxPages are
	 * used.
	 */
	protected final boolean hasNext() {
		if (!super.hasNext() && pageIndex >= maxPages)
			return false;

		return true;
	}

	/**
	 * Called after control passes to another screen; besides the base commands, it drops the
	 * entries, the selection and any open popup.
	 */
	protected final void clearCommands() {
		super.clearCommands();
		optionCommand = null;
		nextCommand = null;
		detailCommand = null;
		prevCommand = null;
		selectedEntry = null;
		entries = null;
		if (optionDialog != null) {
			optionDialog.dispose();
			optionDialog = null;
		}
	}

}
