package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

/** Minimal main object for the view tests, plus the shared Swing helpers of all the tests. */
public class TestArchive implements IUIArchive {

	/**
	 * Read by the tests: the frame handed out, update calls counted, and the view and location
	 * last passed to createArchiveFloatingWindow.
	 */
	JFrame frame;
	int updates;
	View floated;
	Point floatedAt;

	public JFrame getAssociatedFrame() {
		return frame;
	}

	public FloatingWindow createArchiveFloatingWindow(FloatingWindow current, View view,
			Point location, Dimension size) {
		floated = view;
		floatedAt = location;
		// No floating window is made; the given one is returned.
		return current;
	}

	public void update(Observable subject) {
		updates++;
	}

	/** Runs r on the event thread, then lets the events it queued run; rethrows its failure. */
	public static void edt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
			// r may queue more events; flush lets those run before returning.
			flush();
		} catch (InvocationTargetException e) {
			// The real failure is rethrown, so an assertion error inside r fails the test as
			// itself.
			throw e.getCause();
		}
	}

	/** Runs the call on the event thread, after the events already queued, and returns its result. */
	public static Object onEdt(Callable call) throws Exception {
		// An array so the lambda can store the result; a checked exception is wrapped, so
		// invokeAndWait reports it as InvocationTargetException.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result[0];
	}

	/** Lets the pending events run. */
	public static void flush() throws Exception {
		// An empty task runs after everything queued before it; events those queue in turn are not
		// waited for.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** The components of that type under root, root included, in tree order. */
	public static List find(Component root, Class type) {
		List found = new ArrayList();
		// Root comes before its children, so get(0) is the first match in tree order.
		if (type.isInstance(root)) {
			found.add(root);
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** Clicks the buttons under root that show that text. */
	public static void click(Component root, String text) {
		for (Object o : find(root, JButton.class)) {
			// Every matching button is clicked, not just the first.
			if (text.equals(((JButton) o).getText())) {
				((JButton) o).doClick();
			}
		}
	}

	/** The error label of a validated view: the first red label under root. */
	static JLabel errorLabel(Component root) {
		for (Object o : find(root, JLabel.class)) {
			// Relies on the view colouring its error label Color.RED and on no earlier red label.
			if (Color.RED.equals(((JLabel) o).getForeground())) {
				return (JLabel) o;
			}
		}
		return null;
	}

	/**
	 * Waits (from a thread other than the event thread) for a shown option pane dialog, closes it
	 * and returns its message, or null when none appears within 10 s.
	 */
	public static String closeOptionPane() throws Exception {
		// 200 tries 50 ms apart: about 10 s.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				List panes = find(window, JOptionPane.class);
				// Only a showing dialog holding an option pane counts; other windows, such as
				// frames left by earlier tests, are skipped.
				if (window.isShowing() && window instanceof JDialog && !panes.isEmpty()) {
					// Disposal is queued to the event thread, since this runs off it.
					SwingUtilities.invokeLater(() -> window.dispose());
					return String.valueOf(((JOptionPane) panes.get(0)).getMessage());
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}
