/*
 * Fetches one order by id in run() and shows the returned message. Mode 3 queries the status path
 * and only shows the message. Other modes also keep the item list, paid flag and order number, and
 * add Detail, plus Void when the paid flag is "0". Detail opens the parsed item list. Void opens
 * payment for an unpaid order or shows a denial alert otherwise.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class OrderResultScreen extends BaseDetailScreen implements CommandHandler, Navigator, Runnable {

	private Command detailCommand = null;
	private Command voidCommand = null;
	private Command closeCommand = null;
	private String message = null;
	private String orderList = null;
	private String paidFlag = null;
	private String orderNumber = null;
	private int mode;

	private String pendingText = null;

	public OrderResultScreen(MainMidlet midlet, Navigator listener, OrderInfo orderInfo, String title, int mode,
			String orderId) {
		super(midlet, listener, orderInfo, title);
		this.mode = mode;
		super.orderId = orderId;

		try {
			super.setBody(Strings.loadingText[MainMidlet.language]);
		} catch (Exception ex) {
			return;
		}
	}

	public final void onInput(String prompt) {
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.detailCommand) {
			Vector vector = HttpClient.parseList(this.orderList);
			this.clearCommands();
			Session.getInstance().setOrderNumber(this.orderNumber);
			super.midlet.showOrderItems(super.orderInfo, vector, this.orderNumber);
		} else if (command == this.voidCommand) {
			if ("0".equals(this.paidFlag)) {

				this.midlet.openPayment(super.navigator, super.orderInfo, super.orderId, null, this.message);
				this.clearCommands();
			} else {
				HttpClient.showAlert(this.midlet, Strings.deniedText[MainMidlet.language]);
				
			}

		} else if (command == null) {
			this.clearCommands();
			this.midlet.returnToMenu();
		} else {
			super.commandAction(command, displayable);
		}
	}

	public final void run() {
		this.message = Strings.errorText[MainMidlet.language];

		try {

			String url = "http://" + MainMidlet.getHost() + Config.orderPath;
			if (mode == 3)
				url = "http://" + MainMidlet.getHost() + Config.orderStatusPath;

			String param = "orderId=" + super.orderId;

			String response = HttpClient.request(url, super.orderInfo, param);
			if (response != null && !response.equals(""))
			{
				DelimitedList info = new DelimitedList(response, ';');

				// On the order path a success response reads
				// "1;orderId;message;itemList;paidFlag;orderNumber", and on the status path it
				// reads "1;message". Any other status decodes field 1 as the error message, and a
				// single-field response is shown as it is.
				if (info.size() > 1) {
					if (info.elementAt(0).equals("1"))
					{
						if (mode == 3) {
							this.message = info.getString(1);

						} else {
							super.orderId = (String) info.elementAt(1);
							this.message = (String) info.elementAt(2);

							this.orderList = (String) info.elementAt(3);
							this.paidFlag = (String) info.elementAt(4);
							this.orderNumber = (String) info.elementAt(5);
						}
					} else {
						this.message = Codec.decode((String) info.elementAt(1), MainMidlet.language);
					}
				} else {
					this.message = response;
				}
			} else {
				
				this.message = Strings.errorText[MainMidlet.language];
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			this.message = Strings.errorText[MainMidlet.language];
		}
		// paidFlag is still null in mode 3 and after any error, so "1".equals gives false and the
		// screen is not marked completed.
		setCompleted("1".equals(this.paidFlag));
		// Detail and Void are added only after the response, so they act on the fields just
		// filled.
		if (this.mode != 3) {
			if ("0".equals(this.paidFlag)) {
				this.voidCommand = new Command(Strings.voidText[MainMidlet.language], Command.ITEM, 6);
				this.addCommand(this.voidCommand);
			}

			this.detailCommand = new Command(Strings.detailText[MainMidlet.language], Command.ITEM, 7);
			this.addCommand(this.detailCommand);
		}
		setBody(this.message.trim());
	}

	protected final void clearCommands() {
		super.clearCommands();
		this.detailCommand = null;
		this.voidCommand = null;
		this.closeCommand = null;
	}
}
