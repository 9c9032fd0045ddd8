/*
 * Builds a search form holding a date, a forward/backward choice, an optional saved-id choice, a
 * number and, for most search types, a name. On a submit command it passes those values with the
 * form's title to the navigator. The searchType given to the constructor fixes which fields and
 * commands appear: 0 adds Submit, 1 adds Select, and 2 adds a void-labelled command plus an extra
 * action while hiding the id choice and the name field. Values are read from the fields only when
 * a command fires, so edits made up to that moment are sent.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class DateSearchForm extends FormScreenBase implements CommandListener {

	private Command submitCommand = null;
	private Command submitAltCommand = null;
	private Command submitAllCommand = null;
	private Command extraActionCommand = null;
	private Command backCommand = null;
	private DateField dateField;
	private ChoiceGroup directionGroup;
	private ChoiceGroup choiceGroup = null;
	private TextField numberField;
	private TextField nameField;
	/**
	 * Stays empty for searchType 2. Otherwise it holds the only saved id, or it is overwritten
	 * from choiceGroup on each submit.
	 */
	private String selectedValue = "";

	public DateSearchForm(S88 midlet, String title, int searchType) {
		super(midlet, null, title);
		Session session = Session.get();
		try {
			dateField = new DateField("", DateField.DATE);
			dateField.setDate(session.currentDate());
			directionGroup = new ChoiceGroup("", Choice.EXCLUSIVE);
			directionGroup.append(Strings.forwardLabel[S88.languageIndex], null);
			directionGroup.append(Strings.backwardLabel[S88.languageIndex], null);
			boolean all = (searchType == 2);
			if (!all) {
				// One saved id leaves nothing to choose, so it is taken directly and no choice
				// group is shown; zero or several ids build the group instead.
				if (Session.get().savedIds().length == 1) {
					selectedValue = Session.get().savedIds()[0];
				} else {
					choiceGroup = HttpClient.buildChoices(S88.languageIndex);
				}
			}
			String text = String.valueOf(session.defaultNumber());
			numberField = new TextField(Strings.numberLabel[S88.languageIndex], text, 10, TextField.NUMERIC);
			// Created even when it is not appended, because commandAction always reads it; for
			// searchType 2 it stays empty.
			nameField = new TextField(Strings.nameLabel[S88.languageIndex], "", 10, TextField.ANY);
			backCommand = new Command(Strings.backLabel[S88.languageIndex], Command.BACK, 1);
			append(dateField);
			append(directionGroup);
			if (choiceGroup != null) {
				append(choiceGroup);
			}

			append(numberField);
			if (!all) {
				append(nameField);
			}

			if (searchType == 0) {
				submitCommand = new Command(Strings.submitLabel[S88.languageIndex], Command.SCREEN, 1);
				addCommand(submitCommand);
			} else if (searchType == 1) {
				submitAltCommand = new Command(Strings.selectLabel[S88.languageIndex], Command.SCREEN, 1);
				addCommand(submitAltCommand);
			} else if (searchType == 2) {
				submitAllCommand = new Command(Strings.voidLabel[S88.languageIndex], Command.SCREEN, 1);
				extraActionCommand = new Command(Strings.extraActionLabel[S88.languageIndex], Command.SCREEN, 2);
				addCommand(submitAllCommand);
				addCommand(extraActionCommand);
			}

			addCommand(backCommand);
			setCommandListener(this);
			midlet.currentForm().setCurrentItem(numberField);
		} catch (Exception ex) {
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			release();
			navigator.goBack();
			return;
		}
		String orderDate = HttpClient.formatDate(dateField.getDate());
		Session.get().setOrderInfo(orderInfo);
		// Index 0 is the forward label, the first one appended in the constructor.
		boolean forward = (directionGroup.getSelectedIndex() == 0);
		if (choiceGroup != null) {
			selectedValue = HttpClient.selectedValue(choiceGroup);
		}

		String numberText = numberField.getString().trim();
		String nameText = nameField.getString().trim();
		// Submit and Select differ only in the mode 0 or 1 passed along; the extra action opens a
		// search with mode 9 and an empty string placed before the number text.
		if (command == submitCommand) {
			navigator.openScreen(this, orderInfo, this.getTitle(), 0, selectedValue, orderDate, forward, numberText, nameText, 1);
		} else if (command == submitAltCommand) {
			navigator.openScreen(this, orderInfo, this.getTitle(), 1, selectedValue, orderDate, forward, numberText, nameText, 1);
		} else if (command == submitAllCommand) {
			navigator.openScreen(this, orderInfo, this.getTitle(), selectedValue, orderDate, forward, numberText, nameText, 1);
		} else if (command == extraActionCommand) {
			navigator.openSearch(this, orderInfo, this.getTitle(), 9, selectedValue, orderDate, forward, "", numberText, 1);
		}
	}

	protected final void release() {
		super.release();
		submitCommand = null;
		submitAltCommand = null;
		submitAllCommand = null;
		extraActionCommand = null;
		backCommand = null;
	}
}
