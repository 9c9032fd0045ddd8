package unnamed;

import javax.microedition.lcdui.CommandListener;

/**
 * A screen that an AlertPrompt reports to: the answer first, then the command that it carried.
 */
public interface CommandHandler extends Navigator, CommandListener {

	void onInput(String value);
}
