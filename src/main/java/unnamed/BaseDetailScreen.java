package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * A BaseScreen about one order that screens return to, with done, home, settings and exit. Some
 * screens call its members by a second name; those delegate to the first.
 */
public abstract class BaseDetailScreen extends BaseScreen implements Navigator {

	protected OrderInfo orderInfo;
	protected String orderId = "";
	protected Command doneCommand;
	protected Command homeCommand;
	protected Command settingsCommand;
	protected Command exitCommand;

	public BaseDetailScreen(MainMidlet midlet, Navigator navigator, OrderInfo orderInfo, String title) {
		super(midlet, navigator, title, null);
		this.orderInfo = orderInfo;
		doneCommand = new Command(Strings.doneLabel[MainMidlet.language], Command.SCREEN, 8);
		homeCommand = new Command(Strings.homeLabel[MainMidlet.language], Command.SCREEN, 9);
		settingsCommand = new Command(Strings.settingsLabel[MainMidlet.language], Command.SCREEN, 10);
		exitCommand = new Command(Strings.exitLabel[MainMidlet.language], Command.EXIT, 11);
		addCommand(doneCommand);
		addCommand(settingsCommand);
		addCommand(exitCommand);
	}

	public void show() {
		midlet.show(this);
	}

	protected void setHeader(String text) {
		header = text;
		repaint();
	}

	protected void setBody(String text) {
		setContent(text);
	}

	protected void showText(String text) {
		setBody(text);
	}

	protected void clearCommands() {
		release();
	}

	protected void setPageCount(int count) {
		setCount(count);
	}

	/**
	 * Draws what the load left: the first page, or the error text.
	 */
	protected void onLoaded() {
		repaint();
	}

	protected int currentPage() {
		return getIndex();
	}

	protected String pageInfo() {
		return getPosition();
	}

	protected void setStatusFlag(boolean completed) {
		setCompleted(completed);
	}

	protected boolean canGoBack() {
		return hasPrevious();
	}

	protected void showCurrentPage() {
		onPageShown();
	}

	/**
	 * Called when a page is shown.
	 */
	protected void onPageShown() {
	}

	/**
	 * Sends the order id to the server's path and shows the answer: its message, or its decoded
	 * error.
	 */
	protected final void send(String path, String id) {
		String text = Strings.errorText[MainMidlet.language];
		String response = HttpClient.request("http://" + MainMidlet.getHost() + path, orderInfo, "orderId=" + Codec.encode(id));
		if (response != null && !response.equals("")) {
			DelimitedList answer = new DelimitedList(response, ';');
			text = "1".equals(answer.getString(0)) ? answer.getString(1) : Codec.decode(answer.getString(1), MainMidlet.language);
		}
		setBody(text);
	}

	/**
	 * Done returns to the navigator; home counts as a null command, which leaves for the menu.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == doneCommand) {
			navigator.show();
		} else if (command == homeCommand) {
			commandAction(null, this);
		} else if (command == settingsCommand) {
			midlet.showSettings();
		} else if (command == exitCommand) {
			midlet.exit();
		} else {
			super.commandAction(command, displayable);
		}
	}
}
