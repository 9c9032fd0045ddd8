/*
 * Switches the display between screens and serves as the command listener of the menu, the
 * settings form and the items list. Openers either show a screen that loads by itself or go
 * through load, which shows the screen and then runs it on a LoadingTask thread. Each other screen
 * returns here through returnToMenu. The settings form's text fields are kept as fields so that
 * the save command can read them, and the saved values go to Session.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The display and the way between the screens: it opens each screen, starts the loading of those
 * that do not start it themselves, and holds the main menu, the settings form and the order items
 * list. The screens call most openers by two names; the second delegates to the first.
 */
public abstract class MainMidlet extends MIDlet implements CommandListener {

	/**
	 * Index into every Strings table. The command fields below read it when the MIDlet is
	 * constructed, so their labels use the value that it has at that moment.
	 */
	static int language = 0;

	protected List menu = null;
	protected Command exitCommand = new Command(Strings.exitLabel[language], Command.EXIT, 9);
	private Command backCommand = new Command(Strings.backLabel[language], Command.BACK, 1);
	private Command saveCommand = new Command(Strings.saveLabel[language], Command.OK, 1);
	/**
	 * Null until showSettings first runs. Only the save command, which is added only to the
	 * settings form, reads these fields.
	 */
	private TextField hostField;
	private TextField idsField;
	private TextField numberField;

	static String getHost() {
		return Session.get().host;
	}

	final String serverHost() {
		return getHost();
	}

	final Display currentForm() {
		return Display.getDisplay(this);
	}

	final void show(Displayable displayable) {
		currentForm().setCurrent(displayable);
	}

	final void showScreen(Displayable displayable) {
		show(displayable);
	}

	final void returnToMenu() {
		show(menu);
	}

	final void goBack() {
		returnToMenu();
	}

	final void exit() {
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * The list is IMPLICIT, so choosing a row sends SELECT_COMMAND to commandAction, which treats
	 * it like back and returns to the menu.
	 */
	final void showOrderItems(OrderInfo orderInfo, Vector rows, String orderNumber) {
		List list = new List(orderNumber, Choice.IMPLICIT);
		for (int i = 0; i < rows.size(); i++) {
			list.append((String) rows.elementAt(i), null);
		}
		list.addCommand(backCommand);
		list.setCommandListener(this);
		show(list);
	}

	final void openOrder(OrderInfo orderInfo, Vector rows, String orderNumber) {
		showOrderItems(orderInfo, rows, orderNumber);
	}

	final void showHistoryResult(Navigator navigator, OrderInfo orderInfo, String title, int option, String crc, String data, boolean isBuy, String date, String phone, int page) {
		load(new HistoryScreen(this, navigator, orderInfo, title, option, crc, data, isBuy, date, phone, page, 0));
	}

	final void openSearch(Navigator navigator, OrderInfo orderInfo, String title, int option, String crc, String data, boolean isBuy, String date, String phone, int page) {
		showHistoryResult(navigator, orderInfo, title, option, crc, data, isBuy, date, phone, page);
	}

	final void showVoidResult(Navigator navigator, OrderInfo orderInfo, String title, String crc, String data, boolean isBuy, String number, String name, int page) {
		load(new VoidResultScreen(this, navigator, orderInfo, title, crc, data, isBuy, number, name, page));
	}

	final void openScreen(Navigator navigator, OrderInfo orderInfo, String title, String crc, String data, boolean isBuy, String number, String name, int page) {
		showVoidResult(navigator, orderInfo, title, crc, data, isBuy, number, name, page);
	}

	/**
	 * The results of a search; the screen starts its own loading.
	 */
	final void openScreen(Navigator navigator, OrderInfo orderInfo, String title, int searchType, String checksum, String detail, boolean detailed, String number, String name, int pageIndex) {
		// The cast needs the running MIDlet to be an S88, or it throws ClassCastException.
		show(new SearchResultScreen((S88) this, navigator, orderInfo, title, searchType, checksum, detail, detailed, number, name, pageIndex));
	}

	/**
	 * The order summaries, to choose one from.
	 */
	final void openScreen(Navigator navigator, OrderInfo orderInfo, String title, int searchType, Vector ids, Vector summaries) {
		show(new SelectionList(this, navigator, orderInfo, title, searchType, ids, summaries));
	}

	final void handleSelection(Navigator navigator, OrderInfo orderInfo, String title, int option, String value) {
		load(new OrderResultScreen(this, navigator, orderInfo, title, option, value));
	}

	/**
	 * The void of one order.
	 */
	final void openOrders(Navigator navigator, OrderInfo orderInfo, String orderId, String amount, boolean confirmed) {
		show(new DetailView(this, navigator, orderInfo, Strings.voidText[language], orderId, amount, confirmed));
	}

	final void openScreen(Navigator navigator, OrderInfo orderInfo, String orderId, String amount, boolean confirmed) {
		openOrders(navigator, orderInfo, orderId, amount, confirmed);
	}

	final void openPayment(Navigator navigator, OrderInfo orderInfo, String orderId, String amount, String text) {
		openOrders(navigator, orderInfo, orderId, amount, false);
	}

	final void openSearch(Navigator navigator, OrderInfo orderInfo, String orderId, String amount, String text) {
		openPayment(navigator, orderInfo, orderId, amount, text);
	}

	/**
	 * The screen is shown before its thread starts, so it is on display while the thread loads.
	 * The screen must implement Runnable, or the cast throws, and the thread takes the screen's
	 * title as its name.
	 */
	private void load(BaseScreen screen) {
		show(screen);
		new LoadingTask(this, screen.getTitle(), (Runnable) screen).start();
	}

	/**
	 * The fields are built again from the session's values on each call, so edits that are left
	 * with back are dropped. The number field accepts digits only, up to 10.
	 */
	final void showSettings() {
		Session session = Session.get();
		hostField = new TextField(Strings.hostLabel[language], session.host, 64, TextField.ANY);
		idsField = new TextField(Strings.idsLabel[language], session.ids, 64, TextField.ANY);
		numberField = new TextField(Strings.numberLabel[language], session.number, 10, TextField.NUMERIC);
		Form form = new Form(Strings.settingsLabel[language], new Item[] { hostField, idsField, numberField });
		form.addCommand(saveCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
		show(form);
	}

	/**
	 * Exit, the settings' save, and back from the settings and the items list to the menu.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == exitCommand) {
			exit();
			return;
		}
		if (command == saveCommand) {
			// The host and ids are trimmed before they are stored. The number is not trimmed,
			// because its field is NUMERIC.
			Session.get().save(hostField.getString().trim(), idsField.getString().trim(), numberField.getString());
		}
		// Every command other than exit ends here, including save, back and a selection in the
		// items list.
		returnToMenu();
	}
}
