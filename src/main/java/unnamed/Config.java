package unnamed;

/**
 * The order server's paths, and the screen size that the last list measured.
 */
final class Config {

	static final String resultPath = "/result";
	static final String orderSummaryPath = "/summary";
	static final String voidPath = "/voids";
	static final String historyPath = "/history";
	static final String payHistoryPath = "/payhistory";
	static final String smsHistoryPath = "/smshistory";
	static final String latestQueryPath = "/latest";
	static final String orderPath = "/order";
	static final String orderStatusPath = "/status";
	static final String voidOrderPath = "/void";
	static final String confirmPath = "/confirm";
	static int screenWidth = 0;
	static int screenHeight = 0;
}
