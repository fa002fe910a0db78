package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Observation is keyed by tab name, and detach needs only the name, so each tab has at most one
 * observer.
 */
public interface TabObservable {

	/**
    * Add a observer to the component.
    * @param tabName		The tab name where the observation will take place.
    * @param observer   The observer.
    */
    public void attach(String tabName,TabObserver observer);
    
     
    /**
     * Detaches the observer of the component.
     * @param tabName		The tab name where the observation is taking place.
     */    
    public void detach(String tabName);
     
    /**
    * Notifies the observers.
    */
    public void doNotify();
}
