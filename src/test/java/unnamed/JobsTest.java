/*
 * Drives each job of the program through the Program helpers against a stub server that is
 * restarted from its data file before every test, so a void or confirm made in one test is gone in
 * the next. Each test opens a menu form with openForm, presses commands by their labels and waits
 * in await for a screen with a given title and text. A title such as "Search (1/3)" gives the
 * entry's place within the current server page. Screen state that no command shows is read or
 * triggered through reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Program.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Each job of the program, from its main menu, against the stub server.
 */
public class JobsTest {

	/**
	 * Restarts the stub server and returns to the main menu. The emulated program itself is
	 * launched only on the first call.
	 */
	@Before
	public void start() throws Exception {
		Program.start();
	}

	@Test
	public void startShowsTheMainMenu() throws Exception {
		// The menu order matches the indexes openForm uses: 0 Search, 1 Select and 2 Void, with
		// Settings at 3.
		assertEquals("Search\nSelect\nVoid\nSettings\n", text(current()));
		assertTrue(offers("Exit"));
	}

	@Test
	public void settingsAreSavedAndUsed() throws Exception {
		choose(3);
		Form settings = (Form) await("Settings", "1001,1002");
		((TextField) settings.get(1)).setString("1002");
		((TextField) settings.get(2)).setString("0833333333");
		// Saving stores the ids and number. The finally block saves the ids 1001,1002 and number 0
		// again, and the last line of the test checks that state.
		press("Save");
		try {
			// A restart loads the settings again.
			Session.get().ids = "";
			Session.get().number = "";
			Session.get().load(midlet);
			choose(3);
			await("Settings", "1002\nNumber 0833333333");
			press("Back");
			// One saved id is used without a choice, and the number starts with the default number.
			Form form = openForm(0, "20261201", null, null);
			// Four items with one id. Once two ids are saved, the account choice sits at index 2,
			// as the end of the test checks.
			assertEquals(4, form.size());
			assertTrue(text(form).contains("Number 0833333333"));
			press("Search");
			await("Search (1/2)", "Sandwich and water");
			press("Home");
		} finally {
			Session.get().save(Session.get().host, "1001,1002", "0");
		}
		choose(0);
		// The account choice holds one entry per saved id, so two ids give size 2.
		assertEquals(2, ((ChoiceGroup) ((Form) await("Search", "")).get(2)).size());
	}

	@Test
	public void searchShowsItemsOneAPageAcrossServerPages() throws Exception {
		// Number 0 matches every number at the stub. An empty name gives the paged list, while a
		// name gives summaries, as the next test shows.
		openForm(0, "20261201", "0", "");
		press("Search");
		// The stub sends at most three orders per page, so the count here runs to 3.
		BaseScreen screen = (BaseScreen) await("Search (1/3)", "Two coffees and a cake 12.50");
		assertFalse(offers("Previous"));
		press("Next");
		await("Search (2/3)", "Lunch menu 8.00");
		// The completed flag is private, so it is read by reflection after moving past the first
		// entry.
		assertTrue(completed(screen));
		// From entry 2 of 3, the first Next goes to entry 3 and the second passes the page end,
		// which loads the stub's next page of two orders.
		press("Next");
		press("Next");
		await("Search (1/2)", "Tea to go 4.20");
		// Previous from the first entry of page two goes back to the first entry of page one.
		press("Previous");
		await("Search (1/3)", "Two coffees and a cake");
		press("Select");
		// The stub turns the commas of an order's items into line breaks. The detail screen is
		// titled with the order code.
		assertEquals("Coffee x2\nCake x1\n", text(await("A-5001", "")));
		press("Back");
		await(Strings.titleText[0], "");
	}

	/**
	 * Throws if BaseScreen has no boolean field named completed.
	 */
	private static boolean completed(BaseScreen screen) throws Exception {
		java.lang.reflect.Field completed = BaseScreen.class.getDeclaredField("completed");
		completed.setAccessible(true);
		return completed.getBoolean(screen);
	}

	@Test
	public void searchByNameListsSummariesAndOpensTheOrder() throws Exception {
		// A non-empty name lists every match at once, one summary per line, with no page count in
		// the title.
		openForm(0, "20261201", "0", "42");
		press("Search");
		await("Search", "Two coffees and a cake 12.50\nLunch menu 8.00\nBreakfast for two 15.00\n");
		press("Select");
		await("Search", "Order A-5001: Two coffees and a cake, 12.50, open");
		press("Void");
		await("Void", "Order A-5001 voided");
		press("Done");
		press("Search");
		press("Select");
		await("Search", "Order A-5001: Two coffees and a cake, 12.50, voided");
		// The stub voids only open orders, and the voided order no longer offers Void.
		assertFalse(offers("Void"));
		press("Detail");
		assertEquals("Coffee x2\nCake x1\n", text(await("A-5001", "")));
	}

	@Test
	public void selectShowsItemsAndTheirOrder() throws Exception {
		openForm(1, "20261215", "0", "");
		press("Select");
		await("Select (1/3)", "Family pizza 21.90");
		// Select results, unlike Search results, offer no Void.
		assertFalse(offers("Void"));
		press("Select");
		assertEquals("Pizza x1\nSalad x2\n", text(await("A-5003", "")));
	}

	@Test
	public void voidFromTheSearchResults() throws Exception {
		openForm(0, "20261215", "0", "");
		press("Search");
		SearchResultScreen screen = (SearchResultScreen) await("Search (1/3)", "Family pizza");
		press("Void");
		await("Void", "Order A-5003 voided");
		press("Done");
		press("Search");
		screen = (SearchResultScreen) await("Search (1/3)", "Family pizza");
		assertFalse(offers("Void"));
		// Void is gone for the voided order, so its private command is fired directly to reach the
		// error path.
		java.lang.reflect.Field voidSearch = SearchResultScreen.class.getDeclaredField("voidSearchCommand");
		voidSearch.setAccessible(true);
		screen.commandAction((javax.microedition.lcdui.Command) voidSearch.get(screen), screen);
		// The error alert has no title. await compares titles through String.valueOf, so a null
		// title matches null.
		await(null, Strings.voidErrorText[0]);
	}

	@Test
	public void confirmAsksThenSendsTheConfirm() throws Exception {
		openForm(0, "20261220", "0", "");
		press("Search");
		SearchResultScreen screen = (SearchResultScreen) await("Search (1/2)", "Tea to go");
		press("Confirm");
		await("Search", "Tea to go 4.20");
		press("Cancel");
		// Cancel returns to the very same result screen object, not a new one.
		assertEquals(screen, await("Search (1/2)", "Tea to go"));
		press("Confirm");
		press("OK");
		await("Search (1/2)", "Order A-5004 confirmed");
	}

	@Test
	public void voidListVoidsRowsByKeyAndByTheActionItem() throws Exception {
		openForm(2, "20261201", "0822222222", "");
		press("Void");
		VoidResultScreen screen = (VoidResultScreen) await("Void (1/2)", "Family pizza 21.90");
		// Key 5 asks for confirmation first, shown over the list.
		screen.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
		await("Void (1/2)", Strings.confirmText[0]);
		press("OK");
		await("Void", "Order A-5003 voided");
		press("Done");
		press("Void");
		screen = (VoidResultScreen) await("Void (1/2)", "Family pizza 21.90");
		// A touch 5 pixels above the bottom hits the action item. On Family pizza it is denied
		// with an untitled alert, so the list is shown again by hand.
		screen.pointerPressed(10, screen.getHeight() - 5);
		await(null, Strings.deniedText[0]);
		midlet.show(screen);
		press("Next");
		await("Void (2/2)", "Tea to go");
		// On Tea to go the same touch voids at once, with no confirmation.
		screen.pointerPressed(10, screen.getHeight() - 5);
		await("Void", "Order A-5004 voided");
	}

	@Test
	public void historyShowsEntriesWithDetailAndVoid() throws Exception {
		openForm(2, "20261201", "0", "");
		press("History");
		// Each history entry shows its amount, then its description "on" its date.
		await("Void (1/3)", "15.00\nBreakfast for two on 20261222");
		assertFalse(offers("Void"));
		press("Next");
		await("Void (2/3)", "4.20\nTea to go on 20261220");
		press("Void");
		await("Void", "Tea to go on 20261220");
		press("Void order");
		await("Void", "4.20\nOrder A-5004 voided");
		press("Done");
		press("History");
		await("Void (1/3)", "Breakfast for two");
		press("Detail");
		// The history detail is titled with the entry's date.
		assertEquals("Eggs x2\nJuice x2\n", text(await("20261222", "")));
	}

	@Test
	public void historyPagesAcrossTheServersPages() throws Exception {
		openForm(2, "20261201", "0", "");
		press("History");
		await("Void (1/3)", "Breakfast for two");
		press("Next");
		press("Next");
		await("Void (3/3)", "Party tray");
		// Page one holds three entries, page two three more and page three one, as the titles
		// show. Next past an entry 3 loads the following server page and restarts the count at 1.
		press("Next");
		await("Void (1/3)", "Family pizza");
		press("Previous");
		await("Void (1/3)", "Breakfast for two");
		press("Next");
		press("Next");
		press("Next");
		await("Void (1/3)", "Family pizza");
		press("Next");
		press("Next");
		press("Next");
		await("Void (1/1)", "Two coffees");
		// On the single entry of the last page, Next is gone but Previous stays.
		assertFalse(offers("Next"));
		assertTrue(offers("Previous"));
		press("Home");
		// The last entry of the only server page offers no Next.
		openForm(2, "20261201", "0822222222", "");
		press("History");
		await("Void (1/2)", "Tea to go");
		press("Next");
		await("Void (2/2)", "Family pizza");
		assertFalse(offers("Next"));
	}

	@Test
	public void errorsShowTheServersMessageOrTheErrorText() throws Exception {
		openForm(0, "20270101", "0", "");
		press("Search");
		// No order falls on 20270101. The stub answers "0;" and the encoded message, which is
		// shown decoded under the form's title.
		await("Search", "No orders found");
		press("Back");
		// A void list that holds no order asks nothing on a key, and denies a touch of its item.
		openForm(2, "20270101", "0", "");
		press("Void");
		VoidResultScreen screen = (VoidResultScreen) await("Void", "No orders found");
		screen.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
		await("Void", "No orders found");
		screen.pointerPressed(10, screen.getHeight() - 5);
		await(null, Strings.deniedText[0]);
		midlet.show(screen);
		press("Back");
		String host = Session.get().host;
		// Port 1 is expected to have no server, so the request fails and errorText is shown
		// instead of a server message.
		Session.get().host = "localhost:1";
		openForm(1, "20261201", "0", "");
		press("Select");
		await("Select", Strings.errorText[0]);
		Session.get().host = host;
	}
}
