package esac.archive.absi.interfaces.common.umlmodel;

/**
 * Converts values of a LiteralType from and to text. Applications may subclass it for their own
 * text formats; getInstance() gives the default one.
 */
public class LiteralConverter {

	private static final LiteralConverter instance = new LiteralConverter();

	/**
	 * Protected so subclasses can exist. getInstance still returns only the default instance.
	 */
	protected LiteralConverter() {
	}

	public static LiteralConverter getInstance() {
		return instance;
	}

	/**
	 * STRING gives the text itself, INTEGER an Integer of the trimmed text; null stays null.
	 * Text that is not an integer throws a NumberFormatException.
	 */
	public Object fromString(LiteralType literalType, String text) {
		if (text == null)
			return null;
		if (LiteralType.INTEGER.equals(literalType))
			return Integer.valueOf(text.trim());
		return text;
	}

	/**
	 * The reverse of fromString: the text of the value, null for null.
	 */
	public String toString(LiteralType literalType, Object value) {
		// The type is ignored here: Integer 5 gives "5", and fromString(INTEGER, " 5 ") gives 5
		// back.
		return value == null ? null : value.toString();
	}
}
