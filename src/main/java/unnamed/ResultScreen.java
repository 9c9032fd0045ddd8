/*
 * Fetches one page of search results in run() by posting the checksum, number, name, page index
 * and detail text to the server. It then shows an error message, splits the reply into ResultItem
 * pages, or, for summary searches, passes ids and summaries to another screen. onPageShown
 * rebuilds the command set for each shown item, so commandAction always acts on selectedItem.
 * Every screen change first calls release(), which cancels the loader.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Runs one search request through a LoadingTask and shows each returned item as its own page.
 * Moving past the loaded items reopens the screen with pageIndex changed by one, and that screen
 * asks the server for that page.
 */
public final class ResultScreen extends BaseDetailScreen implements CommandHandler, Runnable {

	private Command nextCommand = null;
	private Command previousCommand = null;
	private Command selectCommand = null;
	private Command voidCommand = null;
	private Command voidSearchCommand = null;
	private Command cancelCommand = null;
	private String title = "";
	private String lastValue = null;
	/**
	 * Set by onInput; a non-null value tells the void command that the confirmation prompt has
	 * been answered.
	 */
	private String pendingValue = null;
	private String number = "";
	private String name = "";
	private String detail = "";
	/**
	 * Chooses whether detail is sent as the bd or the dd parameter.
	 */
	private boolean detailed = true;
	private String checksum = null;
	private int searchType = 0;
	private LoadingTask loader = null;
	private String resultText = null;
	private java.util.Vector items = null;
	private ResultItem selectedItem = null;
	private int pageIndex = 1;

	public ResultScreen(S88 midlet, Navigator navigator, OrderInfo orderInfo, String title, int searchType, String checksum, String detail, boolean detailed, String number, String name, int pageIndex) {
		super(midlet, navigator, orderInfo, title);
		this.title = title;
		this.searchType = searchType;
		this.number = number;
		this.name = name;
		this.detail = detail;
		this.detailed = detailed;
		this.checksum = checksum;
		this.pageIndex = pageIndex;
		nextCommand = new Command(Strings.nextLabel[S88.languageIndex], Command.SCREEN, 0);
		previousCommand = new Command(Strings.previousLabel[S88.languageIndex], Command.SCREEN, 1);
		voidCommand = new Command(Strings.voidLabel[S88.languageIndex], Command.SCREEN, 6);
		voidSearchCommand = new Command(Strings.voidLabel[S88.languageIndex], Command.SCREEN, 6);
		selectCommand = new Command(Strings.selectLabel[S88.languageIndex], Command.SCREEN, 7);
		try {
			showText(Strings.loadingText[S88.languageIndex]);
			loader = new LoadingTask(this.midlet, this.title, this);
			loader.start();
		} catch (Exception ex) {
		}
	}

	public final void onInput(String s) {
		pendingValue = s;
	}


	public final void commandAction(Command command, Displayable displayable) {
		if (command == selectCommand) {
			java.util.Vector list = HttpClient.parseList(selectedItem.url);
			release();
			Session.get().setOrderId(selectedItem.code);
			midlet.openOrder(orderInfo, list, selectedItem.code);
			return;
		}
		if (command == voidCommand) {
			System.out.println("voidCommand clicked");
			// Only items with status "0" may be voided. The first press shows an AlertPrompt tied
			// to voidCommand. Once onInput has stored a value, the next press clears it, so a
			// later void asks again, and opens the item's id.
			if ("0".equals(selectedItem.status)) {
				if (pendingValue == null) {
					AlertPrompt prompt = new AlertPrompt(midlet, this, this.getTitle(), Strings.confirmTitle[S88.languageIndex], voidCommand);
					midlet.showScreen(prompt);
					return;
				} else {
					pendingValue = null;
				}
				release();
				midlet.openScreen(navigator, orderInfo, selectedItem.id, null, false);
				return;
			}
			HttpClient.showError(midlet, Strings.voidErrorText[S88.languageIndex]);
			return;
		}
		if (command == voidSearchCommand) {
			System.out.println("voidFromSearchCommand clicked");
			if ("0".equals(selectedItem.status)) {
				release();
				midlet.openSearch(navigator, orderInfo, selectedItem.id, null, resultText);
				return;
			}
			HttpClient.showError(midlet, Strings.voidErrorText[S88.languageIndex]);
			return;
		}
		// A null command is handled as a return to the previous screen.
		if (command == null) {
			release();
			midlet.goBack();
		} else if (command == nextCommand) {
			// moveNext fails past the last loaded item, and a new screen then requests the next
			// server page with the same search values. For example, pageIndex 1 becomes 2 and the
			// request carries idx=2.
			if (!moveNext()) {
				pageIndex++;
				release();
				midlet.openScreen(navigator, orderInfo, title, searchType, checksum, detail, detailed, number, name, pageIndex);
			}
		} else if (command == previousCommand) {
			// Mirror of Next: leaving the first loaded item reopens the screen for pageIndex minus
			// one.
			if (!movePrevious()) {
				pageIndex--;
				release();
				midlet.openScreen(navigator, orderInfo, title, searchType, checksum, detail, detailed, number, name, pageIndex);
			}
		} else {
			super.commandAction(command, displayable);
		}
	}


	public final void run() {
		boolean error = false;
		boolean multipleResults = false;
		// Searches of type 3, and type 0 with a non-empty name, return a summary list instead of
		// items.
		if (searchType == 3 || (searchType == 0 && !name.equals(""))) {
			multipleResults = true;
		}
		// Preset so any path that never sets resultText still shows the error text.
		resultText = Strings.errorText[S88.languageIndex];

		try {
			String url = "http://" + midlet.serverHost() + Config.resultPath;
			String parameters = "crc=" + checksum + "&pn=" + Codec.encode(number) + "&no=" + Codec.encode(name) + "&idx=" + pageIndex;
			if (detailed)
				parameters += "&bd=" + Codec.encode(detail);
			else
				parameters += "&dd=" + Codec.encode(detail);

			// Order summary searches use their own path
			if (searchType == 3) {
				url = "http://" + midlet.serverHost() + Config.orderSummaryPath;
				parameters += "&idx=1";
			}

			String response = HttpClient.post(url, orderInfo, parameters);
			if (response == null || response.equals("")) {
				error = true;
				resultText = Strings.errorText[S88.languageIndex];

			} else {
				// The reply is split on ';'. Field 0 equal to "1" means success, with items in
				// field 1 or, for summary searches, summaries in field 2; any other field 0 means
				// field 1 holds an encoded error message.
				StringList sl = new StringList(response, ';');
				if (sl.size() > 0) {
					if (sl.elementAt(0).equals("1")) {
						if (multipleResults) {
							// Summaries are '@'-separated "id*summary" pairs with empty segments
							// skipped, so "7*A@9*B@" gives ids [7, 9] and summaries [A, B].
							StringList ols = new StringList((String) sl.elementAt(2), '@');
							System.out.println("Order Summaries Found: " + ols.size());
							java.util.Vector idsList = new java.util.Vector();
							java.util.Vector summsList = new java.util.Vector();
							for (int j = 0; j < ols.size(); j++) {
								String s = (String) ols.elementAt(j);
								if (!s.equals("")) {
									StringList sl1 = new StringList(s, '*');
									idsList.addElement(sl1.elementAt(0));
									summsList.addElement(sl1.elementAt(1));
								}
							}
							// Returns before onLoaded, since this screen is replaced by the
							// summary screen.
							release();
							midlet.openScreen(navigator, orderInfo, this.getTitle(), searchType, idsList, summsList);
							return;
						}

						resultText = (String) sl.elementAt(1);
					} else {
						error = true;
						resultText = Codec.decode((String) sl.elementAt(1), S88.languageIndex);
					}
				} else {
					resultText = response;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			error = true;
			resultText = Strings.errorText[S88.languageIndex];
		}
		// Errors are shown as plain text with no item pages; otherwise each item becomes a page
		// before onLoaded runs.
		if (error) {
			showText(resultText.trim());
		} else {
			buildItems(resultText);
		}
		super.onLoaded();
		System.out.println("Result Shown.");
	}

	/**
	 * Records each command added through the override below, so removeAddedCommands can take them
	 * all off before the next page's set is added.
	 */
	private java.util.Vector addedCommands;

	public final void addCommand(Command command) {
		if (addedCommands == null) {
			addedCommands = new java.util.Vector();
		}
		super.addCommand(command);
		addedCommands.addElement(command);
	}

	private void removeAddedCommands() {
		for (int i = 0; i < addedCommands.size(); i++) {
			this.removeCommand((Command) addedCommands.elementAt(i));
		}

		addedCommands.removeAllElements();
	}

	/**
	 * Each '@'-separated segment becomes one ResultItem, and the number of items is set as the
	 * page count, so page n shows the item at index n.
	 */
	private void buildItems(String itemsText) {
		items = new java.util.Vector();
		StringList sl = new StringList(itemsText, '@');
		for (int i = 0; i < sl.size(); i++) {
			items.addElement(new ResultItem(this, sl.get(i)));
		}

		System.out.println("[Find] Result Count: " + items.size());
		setPageCount(items.size());
	}

	/**
	 * Status "1" sets the status flag. Next is always offered. The void command depends on
	 * searchType, voidSearchCommand for 0 and voidCommand for 2, and is offered only for items
	 * with status "0".
	 */
	protected final void onPageShown() {
		selectedItem = (ResultItem) items.elementAt(currentPage());
		this.setTitle(title + " (" + pageInfo() + ")");
		setStatusFlag("1".equals(selectedItem.status));
		removeAddedCommands();
		if (hasNext()) {
			addCommand(nextCommand);
		}

		if (canGoBack()) {
			addCommand(previousCommand);
		}
		addCommand(selectCommand);
		if ("0".equals(selectedItem.status)) {
			if (searchType == 0) {
				addCommand(voidSearchCommand);
			} else if (searchType == 2) {
				addCommand(voidCommand);
			}
		}
		if (searchType != 2) {
			addCommand(selectCommand);
		}
		addCommand(homeCommand);
		addCommand(settingsCommand);
		addCommand(exitCommand);
		showText(selectedItem.desc);
	}

	/**
	 * Next also goes on past the last item, to the server's next page.
	 */
	protected final boolean hasNext() {
		return true;
	}

	/**
	 * Previous stays available on the first loaded item when an earlier server page exists.
	 */
	protected final boolean canGoBack() {
		return (super.canGoBack() || pageIndex > 1);
	}

	/**
	 * Called before every screen change so the pending load is cancelled and the command
	 * references are dropped.
	 */
	protected final void release() {
		super.release();
		loader.cancel();
		loader = null;
		selectCommand = null;
		voidCommand = null;
		voidSearchCommand = null;
		cancelCommand = null;
	}
}
