package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Thrown when every thread of the pool is busy.
 */
public class UnavailableThreadsException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A checked exception: callers must catch it or declare it.
	 */
	public UnavailableThreadsException(String message) {
		super(message);
	}
}
