package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.umlmodel.LiteralConverter;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.text.MessageFormat;

/**
 * A constant operand of a given type: a String for STRING, an Integer for INTEGER.
 */
public class LiteralItem implements ScalarItem {

	private Object value;
	private LiteralType literalType;

	/**
	 * A String value for a non-STRING type is converted with the default LiteralConverter.
	 */
	public LiteralItem(Object value, LiteralType literalType) throws InvalidLiteralItemException {
		this.literalType = literalType;
		this.value = toValue(value, literalType, LiteralConverter.getInstance());
	}

	/**
	 * Text for a non-STRING type is converted with the converter given, or the default one when
	 * it is null.
	 */
	public LiteralItem(String text, LiteralType literalType, LiteralConverter literalConverter)
	throws InvalidLiteralItemException {
		this.literalType = literalType;
		this.value = toValue(text, literalType,
				literalConverter == null ? LiteralConverter.getInstance() : literalConverter);
	}

	private static Object toValue(Object value, LiteralType literalType, LiteralConverter converter)
	throws InvalidLiteralItemException {
		Object result = value;
		// Only String input is converted, and never for STRING; an Integer passed for INTEGER is
		// kept as it is.
		if (value instanceof String && !LiteralType.STRING.equals(literalType)) {
			try {
				result = converter.fromString(literalType, (String) value);
			} catch (RuntimeException e) {
				throw new InvalidLiteralItemException(invalidMessage(value, literalType), e);
			}
		}
		// Only STRING and INTEGER are accepted; any other type, a null value, or a String
		// converted to something other than an Integer fails here.
		boolean fits = (LiteralType.STRING.equals(literalType) && result instanceof String)
				|| (LiteralType.INTEGER.equals(literalType) && result instanceof Integer);
		if (!fits)
			throw new InvalidLiteralItemException(invalidMessage(value, literalType));
		return result;
	}

	private static String invalidMessage(Object value, LiteralType literalType) {
		return MessageFormat.format("Invalid literal \"{0}\" for type {1}",
				new Object[] {String.valueOf(value), String.valueOf(literalType)});
	}

	/**
	 * STRING renders quoted, with inner quotes doubled ('EPIC', 'O''Neil'); INTEGER plain (5).
	 */
	public String toString() {
		if (LiteralType.STRING.equals(literalType)) {
			StringBuffer text = new StringBuffer("'");
			String s = (String) value;
			for (int i = 0; i < s.length(); i++) {
				// Each quote is written twice, so one quote inside the text becomes two.
				if (s.charAt(i) == '\'')
					text.append('\'');
				text.append(s.charAt(i));
			}
			return text.append("'").toString();
		}
		// Any type but STRING got past the constructor only as an Integer, so this is its plain
		// digits.
		return value.toString();
	}
}
