package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks a question. OK hands the answer to the handler and then runs the carried command on it;
 * Cancel shows the handler again.
 */
final class AlertPrompt extends Form implements CommandListener {

	private CommandHandler handler;
	private Command command;
	private TextField answerField;
	private Command okCommand;

	AlertPrompt(MainMidlet midlet, CommandHandler handler, String title, String text, Command command) {
		super(title);
		this.handler = handler;
		this.command = command;
		answerField = new TextField(text, "", 32, TextField.ANY);
		append(answerField);
		okCommand = new Command(Strings.okLabel[MainMidlet.language], Command.OK, 1);
		addCommand(okCommand);
		addCommand(new Command(Strings.cancelLabel[MainMidlet.language], Command.CANCEL, 2));
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable displayable) {
		if (c == okCommand) {
			handler.onInput(answerField.getString());
			handler.commandAction(command, this);
		} else {
			handler.show();
		}
	}
}
