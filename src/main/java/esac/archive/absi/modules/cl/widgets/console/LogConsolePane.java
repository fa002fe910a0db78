package esac.archive.absi.modules.cl.widgets.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Read-only pane showing, one line each, the events of a log4j logger at or above a level.
 * A right click offers "Clear". The owner adds the pane as its own mouse listener.
 */
public class LogConsolePane extends JTextPane implements MouseListener {

	private static final long serialVersionUID = -3650385720496314742L;

	/**
	 * Ends with a plain "\n", the line break of Swing documents, not the platform's %n.
	 */
	private static final String LINE_PATTERN = "%d{yyyy-MM-dd HH:mm:ss} %-5p [%c{1}] %m\n";

	private JPopupMenu popupMenu;

	/**
	 * @param level lowest level shown
	 * @param loggerName name of the logger whose events are shown
	 */
	public LogConsolePane(Level level, String loggerName) {
		// Not editable by the user, but setText still works, which Clear relies on.
		setEditable(false);

		this.popupMenu = new JPopupMenu();
		JMenuItem clearItem = new JMenuItem("Clear");
		clearItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setText("");
			}
		});
		this.popupMenu.add(clearItem);

		ConsoleAppender appender = new ConsoleAppender();
		appender.setLayout(new PatternLayout(LINE_PATTERN));
		appender.setThreshold(level);
		// The threshold drops events below the level for this appender only. Events of descendant
		// loggers also arrive here through log4j additivity.
		Logger.getLogger(loggerName).addAppender(appender);
	}

	/**
	 * Adds a line at the end of the pane, on the event thread.
	 */
	private void appendLine(final String line) {
		// log4j calls append on the logging thread, which may not be the event thread, so the
		// document is changed only through invokeLater. Lines keep their logging order because
		// invokeLater runs tasks in order.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Document doc = getDocument();
				try {
					doc.insertString(doc.getLength(), line, null);
				} catch (BadLocationException e) {
					// The end of the document is always a valid location
				}
			}
		});
	}

	/**
	 * The popup trigger comes on press or on release depending on the platform.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Appender writing each event, formatted by its layout, into the pane.
	 */
	private class ConsoleAppender extends AppenderSkeleton {

		/**
		 * The layout is the PatternLayout set in the constructor, so each event becomes one line.
		 */
		protected void append(LoggingEvent event) {
			Layout layout = getLayout();
			appendLine(layout.format(event));
		}

		public boolean requiresLayout() {
			return true;
		}

		/**
		 * After close, AppenderSkeleton.doAppend refuses further events instead of calling append.
		 */
		public void close() {
			this.closed = true;
		}
	}
}
