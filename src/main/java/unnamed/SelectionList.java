/*
 * Implicit list whose labels and values are parallel vectors. Choosing the label at index i passes
 * values[i], together with this list's title and option, to MainMidlet.handleSelection. Back shows
 * the calling screen again. The constructor also stores the display size in Config.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class SelectionList extends List implements CommandListener {

	private MainMidlet midlet;
	private Navigator screenListener;
	private Command selectCommand;
	private Command backCommand;
	private Vector values = null;
	private Vector labels = null;
	private OrderInfo orderInfo = null;
	private int option;

	public SelectionList(MainMidlet midlet, Navigator listener, OrderInfo orderInfo, String title, int option, Vector values, Vector labels) {
		super(title, Choice.IMPLICIT);
		Config.screenHeight = getHeight();
		Config.screenWidth = getWidth();
		this.midlet = midlet;
		this.screenListener = listener;
		this.values = values;
		this.labels = labels;
		this.orderInfo = orderInfo;
		this.option = option;
		this.initCommands();
		this.setCommandListener(this);
		setFitPolicy(Choice.TEXT_WRAP_ON);
	}

	private void initCommands() {
		this.selectCommand = new Command(Strings.selectText[MainMidlet.language], Command.ITEM, 1);
		this.backCommand = new Command(Strings.backText[MainMidlet.language], Command.BACK, 1);
		// The select command is the list's implicit action, so choosing an item fires it; it is
		// added as a visible command only when labels exist.
		this.setSelectCommand(this.selectCommand);
		this.addCommand(this.backCommand);

		if (this.labels != null) {
			for (int i = 0; i < this.labels.size(); i++) {
				this.append((String) this.labels.elementAt(i), null);
			}
			this.addCommand(this.selectCommand);
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == selectCommand) {
			int selectedIndex = this.getSelectedIndex();
			String value = "";
			// With no item selected the index is -1, and an empty value is passed on.
			if (selectedIndex != -1) {
				value = (String) values.elementAt(selectedIndex);
			}

			midlet.handleSelection(screenListener, orderInfo, getTitle(), option, value);
		} else if (command == backCommand) {
			screenListener.show();
			selectCommand = backCommand = null;
		}

	}

}
