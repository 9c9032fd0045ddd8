package unnamed;

/**
 * What a screen returns to.
 */
public interface Navigator {

	void show();
}
