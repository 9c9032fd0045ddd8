package unnamed;

/**
 * The void of one order: sends it to the server and shows the answer under the amount.
 */
public final class DetailView extends BaseDetailScreen implements Runnable {

	public DetailView(MainMidlet midlet, Navigator navigator, OrderInfo orderInfo, String title, String orderId, String amount, boolean confirmed) {
		super(midlet, navigator, orderInfo, title);
		this.orderId = orderId;
		if (amount != null) {
			setHeader(amount);
		}
		setBody(Strings.loadingText[MainMidlet.language]);
		new LoadingTask(midlet, title, this).start();
	}

	public final void run() {
		send(Config.voidOrderPath, orderId);
	}
}
