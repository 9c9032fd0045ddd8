/*
 * Runs a void lookup in run(), posting the crc, the encoded number and name, and the data as bd or
 * dd. The answer is split into VoidEntry rows, shown one per page. An entry with status "1" is
 * marked completed. Status "0" activates the action item and allows a confirmation prompt that
 * opens orders for the entry's label. Moving past the local entries asks MainMidlet for the next
 * or previous server page with the same query, and release() then drops this screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class VoidResultScreen extends BaseScreen implements CommandHandler, Runnable {

	private Command nextCommand = null;
	private Command prevCommand = null;
	private Command ordersCommand = null;
	private Command cancelCommand = null;

	private OrderInfo orderInfo;
	private String title = "";
	private String number = "";
	private String name = "";
	private String data = "";
	private boolean isBuyMode = true;
	private String crc = null;
	private String resultText = null;
	private Vector entries = null;
	private VoidEntry selectedEntry = null;
	/**
	 * The server page requested; each page step builds a new screen with page ± 1.
	 */
	private int page = 1;
	private String text = null;
	private Vector addedCommands;

	public VoidResultScreen(MainMidlet midlet, Navigator listener, OrderInfo orderInfo, String title, String crc,
			String data, boolean isBuy, String number, String name, int page) {
		super(midlet, listener, title, Strings.voidText[MainMidlet.language]);
		this.orderInfo = orderInfo;
		this.title = title;
		this.number = number;
		this.name = name;
		this.data = data;
		isBuyMode = isBuy;
		this.crc = crc;
		this.page = page;
		this.nextCommand = new Command(Strings.nextText[MainMidlet.language], Command.ITEM, 0);
		this.prevCommand = new Command(Strings.previousText[MainMidlet.language], Command.ITEM, 1);
		this.ordersCommand = new Command(Strings.voidText[MainMidlet.language], Command.ITEM, 6);
		try {
			this.setContent(Strings.loadingText[MainMidlet.language]);

		} catch (Exception ex) {
			return;
		}

	}

	public final void onInput(String value) {
	}

	public final void show() {
		this.midlet.show(this);
	}

	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		// Keys 2 and 8 are checked before game actions, so they open the prompt even on devices
		// that map them to UP and DOWN.
		case KEY_NUM8:
		case KEY_NUM2:

			showOrderPrompt();
			return;

		default:

			// Direction keys go to the base class; any other key opens the prompt.
			switch (this.getGameAction(keyCode)) {

			case UP:
			case DOWN:
			case LEFT:
			case RIGHT:
				super.keyPressed(keyCode);
				return;

			default:

				showOrderPrompt();
				break;
			}
		}
	}

	private void showOrderPrompt() {
		
		// Only an entry with status "0" can be voided; for any other entry the key does nothing
		// here.
		if(this.selectedEntry != null && "0".equals(this.selectedEntry.status)) {
			// ordersCommand is given to the prompt, so confirming reaches the first branch of
			// commandAction.
			AlertPrompt prompt = new AlertPrompt(this.midlet, this, this.getTitle(), Strings.confirmText[MainMidlet.language], this.ordersCommand);
			this.midlet.show(prompt);
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == ordersCommand) {
			// Opens orders for the selected entry's label, then releases this screen.
			this.midlet.openOrders(this.navigator, orderInfo, selectedEntry.label, null, false);

			release();
		} else if (command == null) {
			this.release();
			this.midlet.returnToMenu();
		} else if (command == nextCommand) {
			// A false result from moveNext means the local entries are used up, so the next server
			// page opens in a new screen.
			if (!this.moveNext()) {
				page++;
				this.midlet.showVoidResult(this.navigator, orderInfo, title, crc, data, isBuyMode, number, name, page);
				release();
			}
		}

		else if (command == prevCommand) {
			if (!this.movePrevious()) {
				page--;
				this.midlet.showVoidResult(this.navigator, orderInfo, title, crc, data, isBuyMode, number, name, page);
				release();
			}
		}

		else
			super.commandAction(command, displayable);
	}

	public final void run() {

		boolean hasError = false;
		resultText = Strings.errorText[MainMidlet.language];

		try {
			String url = "http://" + MainMidlet.getHost() + Config.voidPath;
			String param = "crc=" + this.crc + "&pn=" + Codec.encode(number) + "&no=" + Codec.encode(name);
			if (isBuyMode)
				param += "&bd=" + Codec.encode(data);
			else
				param += "&dd=" + Codec.encode(data);

			String response = HttpClient.request(url, this.orderInfo, param);

			if (response != null && !response.equals(""))
			{
				DelimitedList info = new DelimitedList(response, ';');

				// Success reads "1;rows", and any other status decodes field 1 as the message. A
				// single-field response is parsed as rows unchanged.
				if (info.size() > 1) {
					if (info.elementAt(0).equals("1"))
						resultText = (String) info.elementAt(1);
					else {
						resultText = Codec.decode((String) info.elementAt(1), MainMidlet.language);
						hasError = true;
					}
				} else
					resultText = response;
			} else {
				hasError = true;

				resultText = Strings.errorText[MainMidlet.language];
			}
		} catch (Exception exception) {

			exception.printStackTrace();
			resultText = Strings.errorText[MainMidlet.language];
			hasError = true;
		}

		if (hasError) {
			setContent(resultText.trim());
		} else {
			parseEntries(resultText);

		}
	}

	/**
	 * Records each added command, so clearAddedCommands removes only these when a page is drawn
	 * again.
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
			DelimitedList info = new DelimitedList(rawOrders.getString(i), '|');

			// only complete rows of six columns are kept
			if (info.size() == 6) {
				entries.addElement(new VoidEntry(this, info.getString(0), info.getString(1), info.getString(2), info.getString(3), info.getString(4), info.getString(5)));
			}
		}

		System.out.println("[Void] Result Count: " + entries.size());

		this.setCount(entries.size());
	}

	protected final void showCurrentPage() {

		// Shows the entry at the current index, using its url field as the screen's content text.
		selectedEntry = (VoidEntry) entries.elementAt(this.getIndex());

		this.setTitle(title + " (" + this.getPosition() + ")");
		setCompleted("1".equals(selectedEntry.status));

		clearAddedCommands();

		if (hasNext()) {
			addCommand(nextCommand);
		}
		if (hasPrevious()) {
			addCommand(prevCommand);
		}
		addCommand(backCommand);

		// The action item is cleared and enabled only for entries with status "0".
		this.actionItem.setText("");
		this.actionItem.setActive("0".equals(selectedEntry.status));
		this.setContent(selectedEntry.url);
	}

	/**
	 * Previous stays available while the base class can move back or page > 1.
	 */
	protected final boolean hasPrevious() {
		if (!super.hasPrevious() && page <= 1) {

			return false;
		}
		return true;
	}

	protected final void release() {
		super.release();
		this.cancelCommand = null;
	}

	
	/**
	 * Uses the same status check as showOrderPrompt but opens orders at once, and shows a denial
	 * alert for any other status.
	 */
	protected final void onVoidClicked() {
		System.out.println("voidCommand clicked");

		if (this.selectedEntry != null && "0".equals(this.selectedEntry.status)) {
			this.midlet.openOrders(this.navigator, orderInfo, selectedEntry.label, null, false);
			release();
		} else {
			HttpClient.showAlert(this.midlet, Strings.deniedText[MainMidlet.language]);
		}
	}
}
