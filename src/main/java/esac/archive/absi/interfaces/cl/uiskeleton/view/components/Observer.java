package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Interface to be implemented by the classes which want to be notified when an Observable has
 * changed.
 */
public interface Observer {

	/**
	 * Update of the observable.
	 * @param subject The observable that has changed.
	 */
	public void update(Observable subject);
}
