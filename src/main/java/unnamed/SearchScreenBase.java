package unnamed;

/**
 * A result screen with a confirm step: resultId is the order shown, and submitSearch sends its
 * confirm to the server and shows the answer.
 */
public abstract class SearchScreenBase extends BaseDetailScreen {

	protected String resultId = "";

	public SearchScreenBase(MainMidlet midlet, Navigator navigator, OrderInfo orderInfo, String title) {
		super(midlet, navigator, orderInfo, title);
	}

	protected String currentValue() {
		return resultId;
	}

	protected boolean validate(String value) {
		return value != null && value.length() > 0;
	}

	/**
	 * The text of the order to confirm, as it is shown.
	 */
	protected String confirmText() {
		return content;
	}

	protected void submitSearch() {
		send(Config.confirmPath, resultId);
		show();
	}
}
