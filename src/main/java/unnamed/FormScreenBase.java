package unnamed;

import javax.microedition.lcdui.Form;

/**
 * A Form that screens return to. Its navigator is the MIDlet, which opens the next screens.
 */
public abstract class FormScreenBase extends Form implements Navigator {

	protected MainMidlet navigator;
	protected OrderInfo orderInfo = null;

	public FormScreenBase(MainMidlet midlet, Navigator parent, String title) {
		super(title);
		navigator = midlet;
	}

	public void show() {
		navigator.show(this);
	}

	protected void release() {
		deleteAll();
	}
}
