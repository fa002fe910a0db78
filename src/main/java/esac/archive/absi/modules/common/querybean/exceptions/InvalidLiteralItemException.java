package esac.archive.absi.modules.common.querybean.exceptions;

/**
 * Thrown when a literal value does not fit its LiteralType.
 */
public class InvalidLiteralItemException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidLiteralItemException(String message) {
		super(message);
	}

	/**
	 * Keeps the conversion failure as the cause, so its message is not lost.
	 */
	public InvalidLiteralItemException(String message, Throwable cause) {
		super(message, cause);
	}
}
