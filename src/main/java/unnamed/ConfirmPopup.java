package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Asks to confirm: a heading and a text, with OK and Cancel reported to the listener. Each check
 * has a second name that delegates to the first.
 */
final class ConfirmPopup extends Form {

	private Command okCommand;
	private Command cancelCommand;
	private boolean closed = false;

	ConfirmPopup(MainMidlet midlet, String title, String heading, String text, String okLabel, CommandListener listener) {
		super(title);
		append(new StringItem(heading, text));
		okCommand = new Command(okLabel, Command.OK, 1);
		cancelCommand = new Command(Strings.cancelLabel[MainMidlet.language], Command.CANCEL, 2);
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(listener);
	}

	final boolean isOkCommand(Command command) {
		return command == okCommand;
	}

	final boolean isConfirm(Command command) {
		return isOkCommand(command);
	}

	final boolean isCancelCommand(Command command) {
		return command == cancelCommand;
	}

	final boolean isCancel(Command command) {
		return isCancelCommand(command);
	}

	/**
	 * True for the first OK only, so a second press while the answer is awaited sends nothing.
	 */
	final boolean validate() {
		if (closed) {
			return false;
		}
		closed = true;
		return true;
	}

	final boolean isAccepted() {
		return validate();
	}

	final void dispose() {
		closed = true;
		setCommandListener(null);
	}

	final void dismiss() {
		dispose();
	}
}
