package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of text on a Canvas: the title, a header, the content, a mark for a completed page and
 * an action item at its foot. It keeps the position among count pages, and showCurrentPage shows
 * the page at that position. Up and down scroll the text, left and right turn the page.
 */
public abstract class BaseScreen extends Canvas implements CommandListener {

	protected MainMidlet midlet;
	protected Navigator navigator;
	protected Command backCommand;
	protected ActionItem actionItem;
	protected String header = "";
	protected String content = "";
	private boolean completed = false;
	private int index = 0;
	private int count = 0;
	private int scroll = 0;

	public BaseScreen(MainMidlet midlet, Navigator navigator, String title, String actionLabel) {
		this.midlet = midlet;
		this.navigator = navigator;
		setTitle(title);
		actionItem = new ActionItem(actionLabel);
		backCommand = new Command(Strings.backLabel[MainMidlet.language], Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	protected abstract void showCurrentPage();

	/**
	 * Called when the action item is pressed.
	 */
	protected void onVoidClicked() {
	}

	protected void setContent(String text) {
		content = text;
		scroll = 0;
		repaint();
	}

	/**
	 * Sets the number of pages and shows the first one.
	 */
	protected void setCount(int count) {
		this.count = count;
		index = 0;
		if (count > 0) {
			showCurrentPage();
		}
	}

	protected int getIndex() {
		return index;
	}

	protected String getPosition() {
		return (index + 1) + "/" + count;
	}

	protected boolean hasNext() {
		return index + 1 < count;
	}

	protected boolean hasPrevious() {
		return index > 0;
	}

	/**
	 * Shows the next page and says so, or says that this is the last one.
	 */
	protected boolean moveNext() {
		if (index + 1 >= count) {
			return false;
		}
		index++;
		showCurrentPage();
		return true;
	}

	protected boolean movePrevious() {
		if (index == 0) {
			return false;
		}
		index--;
		showCurrentPage();
		return true;
	}

	protected void setCompleted(boolean completed) {
		this.completed = completed;
		repaint();
	}

	protected void release() {
		setCommandListener(null);
	}

	/**
	 * Back counts as a null command, which leaves for the menu.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			commandAction(null, this);
		} else if (command == null) {
			release();
			midlet.returnToMenu();
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == UP && scroll > 0) {
			scroll--;
		} else if (action == DOWN) {
			scroll++;
		} else if (action == LEFT) {
			movePrevious();
		} else if (action == RIGHT) {
			moveNext();
		}
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		if (actionItem.label != null && y > getHeight() - actionHeight()) {
			onVoidClicked();
		}
	}

	private int actionHeight() {
		return Font.getDefaultFont().getHeight() + 6;
	}

	protected void paint(Graphics g) {
		int width = getWidth();
		Font font = Font.getDefaultFont();
		int lineHeight = font.getHeight();
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, getHeight());
		g.setColor(0);
		int y = 2;
		if (completed) {
			g.drawLine(width - 14, y + 6, width - 9, y + 11);
			g.drawLine(width - 9, y + 11, width - 2, y + 1);
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString(String.valueOf(getTitle()), 2, y, Graphics.TOP | Graphics.LEFT);
		y += lineHeight + 2;
		if (header.length() > 0) {
			g.drawString(header, 2, y, Graphics.TOP | Graphics.LEFT);
			y += lineHeight + 2;
		}
		g.setFont(font);
		Vector lines = wrap(content, font, width - 18);
		scroll = Math.min(scroll, Math.max(lines.size() - 1, 0));
		for (int i = scroll; i < lines.size(); i++, y += lineHeight) {
			g.drawString((String) lines.elementAt(i), 2, y, Graphics.TOP | Graphics.LEFT);
		}
		if (actionItem.label != null) {
			int top = getHeight() - actionHeight();
			g.setColor(0xdddddd);
			g.fillRect(0, top, width, actionHeight());
			g.setColor(actionItem.active ? 0 : 0x888888);
			g.drawString(actionItem.label + " " + actionItem.text, width / 2, top + 3, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * The text in lines that fit the width, broken at spaces where there are some.
	 */
	private static Vector wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		DelimitedList paragraphs = new DelimitedList(text, '\n');
		for (int p = 0; p < paragraphs.size(); p++) {
			String line = paragraphs.getString(p);
			int start = 0;
			do {
				int end = start + 1;
				while (end < line.length() && font.substringWidth(line, start, end + 1 - start) <= width) {
					end++;
				}
				int space = line.lastIndexOf(' ', end);
				if (end < line.length() && space > start) {
					end = space + 1;
				}
				end = Math.min(end, line.length());
				lines.addElement(line.substring(start, end));
				start = end;
			} while (start < line.length());
		}
		return lines;
	}

	/**
	 * The action item drawn at the foot of the screen: its label and text, grey while not active.
	 */
	static final class ActionItem {

		final String label;
		String text = "";
		boolean active = false;

		ActionItem(String label) {
			this.label = label;
		}

		void setText(String text) {
			this.text = text;
		}

		void setActive(boolean active) {
			this.active = active;
		}
	}
}
