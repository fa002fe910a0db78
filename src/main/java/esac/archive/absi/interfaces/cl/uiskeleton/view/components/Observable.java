package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Subject of the observer pattern: notifies its attached observers.
 */
public interface Observable {

	/**
	 * Observers get this subject in update() each time doNotify() runs.
	 */
	public void attach(Observer observer);

	public void detach(Observer observer);

	/**
	 * Notifies the observers.
	 */
	public void doNotify();
}
