package esac.archive.absi.interfaces.cl.uiskeleton.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Shared Swing helpers of the widget tests: event-thread calls, tree search, modal dialogs. */
public class WidgetTestSupport {

	/** Runs the call on the event thread, after the events already queued. */
	public static Object onEdt(final Callable call) throws Exception {
		final Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return result[0];
	}

	/** Lets the pending events run. */
	public static void flush() throws Exception {
		onEdt(new Callable() {
			public Object call() {
				return null;
			}
		});
	}

	/** The components of that type under root, in tree order. */
	public static List find(Component root, Class type) {
		List found = new ArrayList();
		if (type.isInstance(root)) {
			found.add(root);
		}
		if (root instanceof Container) {
			Component[] children = ((Container) root).getComponents();
			for (int i = 0; i < children.length; i++) {
				found.addAll(find(children[i], type));
			}
		}
		return found;
	}

	/**
	 * Waits (from a thread other than the event thread) for a shown option pane dialog, closes it
	 * and returns its message, or null when none appears within 10 s.
	 */
	public static String closeOptionPane() throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				List panes = find(windows[w], JOptionPane.class);
				if (windows[w].isShowing() && windows[w] instanceof JDialog && !panes.isEmpty()) {
					final Window dialog = windows[w];
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.dispose();
						}
					});
					return String.valueOf(((JOptionPane) panes.get(0)).getMessage());
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}
