package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static esac.archive.absi.interfaces.cl.uiskeleton.view.WidgetTestSupport.find;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.WidgetTestSupport.flush;
import static esac.archive.absi.interfaces.cl.uiskeleton.view.WidgetTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class ConsoleViewTest {

	@Test
	public void showsLinesAtOrAboveLevelAndRightClickClears() throws Exception {
		final JFrame frame = (JFrame) onEdt(new Callable() {
			public Object call() {
				JFrame frame = new JFrame();
				frame.getContentPane().add(new ConsoleView(Level.INFO, "test.console"));
				frame.setSize(400, 300);
				frame.setVisible(true);
				return frame;
			}
		});
		try {
			final JTextPane pane = (JTextPane) find(frame, JTextPane.class).get(0);
			Logger logger = Logger.getLogger("test.console");
			logger.setLevel(Level.ALL);
			logger.info("an info line");
			logger.debug("a debug line");
			flush();
			assertTrue(pane.getText().contains("an info line"));
			assertFalse(pane.getText().contains("a debug line"));

			onEdt(new Callable() {
				public Object call() {
					pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
							MouseEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
					return null;
				}
			});
			onEdt(new Callable() {
				public Object call() {
					JMenuItem clear = (JMenuItem) find(
							MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(),
							JMenuItem.class).get(0);
					assertEquals("Clear", clear.getText());
					clear.doClick();
					return null;
				}
			});
			assertEquals("", pane.getText());
		} finally {
			frame.dispose();
		}
	}
}
