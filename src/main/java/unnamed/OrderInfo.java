package unnamed;

/**
 * What a request carries besides its parameters: the session key of the order.
 */
final class OrderInfo {

	final String key;

	OrderInfo(String key) {
		this.key = key;
	}
}
