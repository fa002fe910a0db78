/*
 * Shows a console view in a frame and logs to its named log4j logger. It then checks that the view
 * shows the INFO line and not the DEBUG line, opens the view's popup with a right-button press,
 * and clears the text with the "Clear" item.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.edt;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.find;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.flush;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.TestArchive.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class ConsoleViewTest {

	@Test
	public void showsLinesAtOrAboveLevelAndRightClickClears() throws Throwable {
		final JFrame frame = (JFrame) onEdt(() -> {
			JFrame f = new JFrame();
			f.getContentPane().add(new ConsoleView(Level.INFO, "test.console"));
			f.setSize(400, 300);
			f.setVisible(true);
			return f;
		});
		try {
			final JTextPane pane = (JTextPane) find(frame, JTextPane.class).get(0);
			Logger logger = Logger.getLogger("test.console");
			// The logger passes everything, so any dropping of the debug line must come from the
			// view's INFO level.
			logger.setLevel(Level.ALL);
			logger.info("an info line");
			logger.debug("a debug line");
			// Appended text lands through queued events, so the queue is drained before reading
			// the pane.
			flush();
			assertTrue(pane.getText().contains("an info line"));
			assertFalse(pane.getText().contains("a debug line"));

			// A right-button press with popupTrigger true is what opens the popup.
			edt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					MouseEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
			edt(() -> {
				// The open popup is the first element of the menu selection path, and its first
				// menu item is expected to be Clear.
				JMenuItem clear = (JMenuItem) find(
						MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(),
						JMenuItem.class).get(0);
				assertEquals("Clear", clear.getText());
				clear.doClick();
			});
			assertEquals("", pane.getText());
		} finally {
			frame.dispose();
		}
	}
}
