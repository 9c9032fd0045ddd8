package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The start class named in the application descriptor. At start it loads the settings and shows
 * the main menu: search, select and void open their forms, then the settings.
 */
public final class S88 extends MainMidlet {

	static int languageIndex = 0;

	protected final void startApp() {
		if (menu == null) {
			Session.get().load(this);
			menu = new List(Strings.titleText[languageIndex], Choice.IMPLICIT);
			menu.append(Strings.submitLabel[languageIndex], null);
			menu.append(Strings.selectLabel[languageIndex], null);
			menu.append(Strings.voidLabel[languageIndex], null);
			menu.append(Strings.settingsLabel[languageIndex], null);
			menu.addCommand(exitCommand);
			menu.setCommandListener(this);
			returnToMenu();
		}
	}

	/**
	 * A menu entry opens the form of its searchType, the last one the settings.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		int entry = menu.getSelectedIndex();
		if (displayable != menu || command != List.SELECT_COMMAND) {
			super.commandAction(command, displayable);
		} else if (entry < 3) {
			show(new DateSearchForm(this, menu.getString(entry), entry));
		} else {
			showSettings();
		}
	}
}
