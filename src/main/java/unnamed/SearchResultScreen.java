/*
 * Fetches one page of search results on a LoadingTask, always adding vr=1 to the request, and
 * shows each '@'-separated SearchResultItem as a page whose id is copied to resultId. Items with
 * status "0" get a confirm command: it validates the current value, shows a ConfirmPopup, and on
 * acceptance calls submitSearch. Next or Previous past the loaded items reopens the screen with
 * pageIndex moved by one. Each screen change goes through release(), which cancels the loader and
 * dismisses any open popup.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class SearchResultScreen extends SearchScreenBase implements CommandHandler, Runnable {

	private Command nextCommand = null;
	private Command previousCommand = null;
	private Command selectCommand = null;
	private Command voidCommand = null;
	private Command voidSearchCommand = null;
	private Command confirmCommand = null;
	private Command extraCommand = null;
	private String title = "";
	private String pendingValue = null;
	/**
	 * Set by onInput; non-null means the void confirmation prompt has been answered.
	 */
	private String value = null;
	private String number = "";
	private String name = "";
	private String detail = "";
	private boolean detailed = true;
	private String checksum = null;
	private int searchType = 0;
	private LoadingTask loader = null;
	private String resultText = null;
	private java.util.Vector items = null;
	private SearchResultItem selectedItem = null;
	private int pageIndex = 1;
	/**
	 * Non-null only while a confirmation is pending; its commands are matched in commandAction.
	 */
	private ConfirmPopup confirmPopup = null;


	/**
	 * Creates the commands, shows the loading text and passes itself to a LoadingTask that it
	 * starts at once.
	 */
	public SearchResultScreen(S88 midlet, Navigator navigator, OrderInfo orderInfo, String title, int searchType, String checksum, String detail, boolean detailed, String number, String name, int pageIndex) {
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
		confirmCommand = new Command(Strings.confirmLabel[S88.languageIndex], Command.SCREEN, 7);
		selectCommand = new Command(Strings.selectLabel[S88.languageIndex], Command.SCREEN, 8);
		try {
			showText(Strings.loadingText[S88.languageIndex]);
			loader = new LoadingTask(this.midlet, this.title, this);
			loader.start();
		} catch (Exception ex) {
		}
	}

	public final void onInput(String v) {
		value = v;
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
			// Void needs status "0". The first press prompts, and once onInput has set value, the
			// next press clears it and opens the item's id.
			if ("0".equals(selectedItem.status)) {
				if (value == null) {
					AlertPrompt prompt = new AlertPrompt(midlet, this, this.getTitle(), Strings.confirmTitle[S88.languageIndex], voidCommand);
					midlet.showScreen(prompt);
					return;
				} else {
					value = null;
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
			// From a type 0 search, voiding passes the raw result text along with the item id.
			if ("0".equals(selectedItem.status)) {
				release();
				midlet.openSearch(navigator, orderInfo, selectedItem.id, null, resultText);
				return;
			}
			HttpClient.showError(midlet, Strings.voidErrorText[S88.languageIndex]);
			return;
		}
		// Confirm opens the popup only when validate accepts the current value; otherwise the
		// press does nothing.
		if (command == confirmCommand) {
			if (validate(this.currentValue())) {
				confirmPopup = new ConfirmPopup(midlet, this.title, Strings.confirmTitle[S88.languageIndex], this.confirmText(), Strings.okLabel[S88.languageIndex], this);
				midlet.showScreen(confirmPopup);
			}
			return;
		} else if (confirmPopup != null && confirmPopup.isConfirm(command)) {
			if (confirmPopup.isAccepted()) {
				this.submitSearch();
			}
			return;
		} else if (confirmPopup != null && confirmPopup.isCancel(command)) {
			confirmPopup.dismiss();
			confirmPopup = null;
			midlet.showScreen(this);
			return;
		}

		if (command == null) {
			release();
			midlet.goBack();
		} else if (command == nextCommand) {
			// Past the last loaded item, a new screen fetches the next server page; from page 1
			// that request carries idx=2.
			if (!moveNext()) {
				pageIndex++;
				release();
				midlet.openScreen(navigator, orderInfo, title, searchType, checksum, detail, detailed, number, name, pageIndex);
			}
		} else if (command == previousCommand) {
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
		// Type 3, and type 0 with a non-empty name, expect a summary list.
		if (searchType == 3 || (searchType == 0 && !name.equals(""))) {
			multipleResults = true;
		}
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

			// Always appended last, after the detail and any summary-search parameters.
			parameters += "&vr=1";

			String response = HttpClient.post(url, orderInfo, parameters);
			if (response == null || response.equals("")) {
				error = true;
				resultText = Strings.errorText[S88.languageIndex];

			} else {
				// Field 0 equal to "1" marks success. Field 1 then carries items and field 2 the
				// summaries for multi-result searches; on failure, field 1 is an encoded message.
				StringList sl = new StringList(response, ';');
				if (sl.size() > 0) {
					if (sl.elementAt(0).equals("1")) {
						if (multipleResults) {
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
							// Hands ids and summaries to a new screen and returns without calling
							// onLoaded.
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
		// On error only the trimmed message is shown; otherwise items are built, and onLoaded runs
		// in both cases.
		if (error) {
			showText(resultText.trim());
		} else {
			buildItems(resultText);
		}
		super.onLoaded();
		System.out.println("Result Shown.");
	}

	private java.util.Vector addedCommands;

	/**
	 * Each added command is recorded so removeAddedCommands can strip the whole set when the next
	 * item is shown; that method expects at least one earlier call here.
	 */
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
	 * One SearchResultItem is built per '@' segment, and the item count becomes the page count.
	 */
	private void buildItems(String itemsText) {
		items = new java.util.Vector();
		StringList sl = new StringList(itemsText, '@');
		for (int i = 0; i < sl.size(); i++) {
			items.addElement(new SearchResultItem(this, sl.get(i)));
		}

		System.out.println("[Find] Result Count: " + items.size());
		setPageCount(items.size());
	}

	protected final void onPageShown() {
		selectedItem = (SearchResultItem) items.elementAt(currentPage());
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
		// Only items with status "0" offer voiding and confirming; the void variant is chosen by
		// searchType, 0 or 2.
		if ("0".equals(selectedItem.status)) {
			if (searchType == 0) {
				addCommand(voidSearchCommand);
			} else if (searchType == 2) {
				addCommand(voidCommand);
			}

			addCommand(confirmCommand);
		}
		if (searchType != 2) {
			addCommand(selectCommand);
		}
		addCommand(homeCommand);
		addCommand(settingsCommand);
		addCommand(exitCommand);
		showText(selectedItem.desc);
		// Records the shown item's id in resultId, replaced each time a page is shown.
		resultId = selectedItem.id;
	}

	/**
	 * Next also goes on past the last item, to the server's next page.
	 */
	protected final boolean hasNext() {
		return true;
	}

	/**
	 * Keeps Previous when an earlier server page exists, even on the first loaded item.
	 */
	protected final boolean canGoBack() {
		return (super.canGoBack() || pageIndex > 1);
	}

	/**
	 * Also dismisses an open popup so it is closed along with the screen.
	 */
	protected final void release() {
		super.release();
		loader.cancel();
		loader = null;
		selectCommand = null;
		voidCommand = null;
		voidSearchCommand = null;
		confirmCommand = null;
		extraCommand = null;
		if (confirmPopup != null) {
			confirmPopup.dismiss();
			confirmPopup = null;
		}
	}

}
