/*
 * Swing panel that acts as the subject of the observer pattern: observers attach and detach, and
 * doNotify calls each one's update with this panel, in attachment order.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel whose observers are notified in the order they were attached.
 */
public abstract class AbstractObservableComponent extends JPanel implements Observable {

	private static final long serialVersionUID = 1L;

	private List observers = new LinkedList();

	public void attach(Observer observer) {
		// A list, not a set: an observer attached twice is notified twice, and one detach removes
		// only its first entry.
		observers.add(observer);
	}

	public void detach(Observer observer) {
		observers.remove(observer);
	}

	public void doNotify() {
		for (Iterator it = observers.iterator(); it.hasNext();) {
			((Observer) it.next()).update(this);
		}
	}
}
