package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * Interface to be implemented by swing components
 * which want to be notified when a value has changed.
 */
public interface TabObserver {
  
  /**
   * Update of the observable.
   * @param 	subject		The observable that has changed.
   */  
  public void update( TabObservable subject);
}
