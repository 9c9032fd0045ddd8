/*
 * Walks Back, Done, Home and Settings from forms and result screens, checking where each one
 * lands. It then presses Exit and polls MicroEmulator until this midlet is no longer the current
 * one.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Program.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The ways between the screens, in a program of its own since it ends with Exit.
 */
public class NavigationTest {

	@Test
	public void backDoneHomeSettingsAndExit() throws Exception {
		Program.start();
		choose(0);
		await("Search", "Number 0");
		press("Back");
		await(Strings.titleText[0], "Search");
		openForm(2, "20261201", "0", "");
		press("History");
		await("Void (1/3)", "Breakfast for two");
		press("Done");
		// Done from the history returns to the date form itself, not to the menu.
		assertTrue(await("Void", "Number 0") instanceof DateSearchForm);
		press("History");
		await("Void (1/3)", "Breakfast for two");
		press("Home");
		await(Strings.titleText[0], "Search");
		openForm(0, "20261201", "0", "");
		press("Search");
		await("Search (1/3)", "Two coffees");
		press("Settings");
		await("Settings", "Server localhost");
		// Back from Settings goes to the main menu, even when Settings was opened from the
		// results.
		press("Back");
		await(Strings.titleText[0], "Search");
		press("Exit");
		// Exit takes effect later: the loop polls every 50 ms, up to 100 times.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(50);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
