package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

/** Minimal main object for the view tests, plus event-thread and component-search helpers. */
class TestArchive implements IUIArchive {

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
		return current;
	}

	public void update(Observable subject) {
		updates++;
	}

	/** Runs r on the event thread, then lets the events it queued run; rethrows its failure. */
	static void edt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
			SwingUtilities.invokeAndWait(() -> {});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** All components of that type under c, depth first. */
	static List find(Container c, Class type) {
		List found = new ArrayList();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
