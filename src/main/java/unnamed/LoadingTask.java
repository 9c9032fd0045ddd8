package unnamed;

/**
 * Runs a screen's loading in its own thread, named by the screen's title.
 */
final class LoadingTask extends Thread {

	LoadingTask(MainMidlet midlet, String title, Runnable task) {
		super(task, title);
	}

	final void cancel() {
		interrupt();
	}
}
