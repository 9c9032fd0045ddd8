package unnamed;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the stub order server and the program in MicroEmulator, headless, pointed at the server
 * by the descriptor's host attribute, and acts on the current screen as a user does.
 */
final class Program {

	static int port;
	static Process server;
	static S88 midlet;

	/**
	 * Starts the program once, and the server anew with the data file's orders; shows the menu.
	 */
	static S88 start() throws Exception {
		if (server == null) {
			// The server restarts between tests: no connection is kept for the next request.
			System.setProperty("http.keepAlive", "false");
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
		} else {
			server.destroy();
			server.waitFor();
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OrderServer.java", String.valueOf(port), "stubs/orders.txt").redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		if (midlet == null) {
			File jad = File.createTempFile("S88", ".jad");
			jad.deleteOnExit();
			String text = new String(Files.readAllBytes(Paths.get("src/main/jad/S88.jad")), StandardCharsets.UTF_8);
			Files.write(jad.toPath(), text.replace("localhost:8088", "localhost:" + port).getBytes(StandardCharsets.UTF_8));
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "unnamed.S88" });
			midlet = (S88) MIDletBridge.getCurrentMIDlet();
		}
		midlet.returnToMenu();
		await(Strings.titleText[0], "");
		return midlet;
	}

	static Displayable current() {
		return midlet.currentForm().getCurrent();
	}

	/**
	 * What the current screen shows as text.
	 */
	static String text(Displayable screen) {
		StringBuffer text = new StringBuffer();
		if (screen instanceof BaseScreen) {
			text.append(((BaseScreen) screen).header).append('\n').append(((BaseScreen) screen).content);
		} else if (screen instanceof Alert) {
			text.append(((Alert) screen).getString());
		} else if (screen instanceof List) {
			for (int i = 0; i < ((List) screen).size(); i++) {
				text.append(((List) screen).getString(i)).append('\n');
			}
		} else if (screen instanceof Form) {
			for (int i = 0; i < ((Form) screen).size(); i++) {
				Item item = ((Form) screen).get(i);
				text.append(item.getLabel()).append(' ').append(item instanceof StringItem ? ((StringItem) item).getText() : item instanceof TextField ? ((TextField) item).getString() : "").append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * Waits for a screen with this title that shows this text.
	 */
	static Displayable await(String title, String text) throws Exception {
		Displayable screen = null;
		for (int i = 0; i < 200; i++) {
			screen = current();
			if (screen != null && String.valueOf(screen.getTitle()).equals(String.valueOf(title)) && text(screen).contains(text)) {
				return screen;
			}
			Thread.sleep(50);
		}
		fail("expected " + title + " showing " + text + ", saw " + screen.getTitle() + ": " + text(screen));
		return null;
	}

	static boolean offers(String label) throws Exception {
		return command(current(), label) != null;
	}

	private static Command command(Displayable screen, String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector all = (Vector) commands.invoke(screen);
		for (int i = 0; i < all.size(); i++) {
			if (((Command) all.elementAt(i)).getLabel().equals(label)) {
				return (Command) all.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Presses the command with this label on the current screen, once it is there, as its soft
	 * key does.
	 */
	static void press(String label) throws Exception {
		for (int i = 0; i < 200; i++) {
			Displayable screen = current();
			Command command = command(screen, label);
			if (command != null) {
				listener(screen).commandAction(command, screen);
				return;
			}
			Thread.sleep(50);
		}
		fail("no " + label + " on " + current().getTitle());
	}

	static CommandListener listener(Displayable screen) throws Exception {
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		return (CommandListener) listener.invoke(screen);
	}

	/**
	 * Chooses an entry of the current list.
	 */
	static void choose(int index) throws Exception {
		for (int i = 0; i < 200 && !(current() instanceof List); i++) {
			Thread.sleep(50);
		}
		List list = (List) current();
		list.setSelectedIndex(index, true);
		listener(list).commandAction(List.SELECT_COMMAND, list);
	}

	/**
	 * Opens the menu's form of this searchType and fills its date (yyyyMMdd), and its number and
	 * name unless they are null.
	 */
	static Form openForm(int searchType, String date, String number, String name) throws Exception {
		choose(searchType);
		Form form = (Form) await(new String[] { Strings.submitLabel[0], Strings.selectLabel[0], Strings.voidLabel[0] }[searchType], "");
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6)));
		((DateField) form.get(0)).setDate(day.getTime());
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof TextField && number != null) {
				TextField field = (TextField) form.get(i);
				field.setString(field.getLabel().equals(Strings.numberLabel[0]) ? number : name);
			}
		}
		return form;
	}
}
