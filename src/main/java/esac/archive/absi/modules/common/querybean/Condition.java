package esac.archive.absi.modules.common.querybean;

/**
 * A search condition. Its text identifies it: equal conditions render equally and different
 * ones differently, so the text can serve as a key.
 */
public abstract class Condition {

	public abstract String toString();

	/**
	 * The operands, each in parentheses, joined by the operator: (c1) AND (c2) AND ...
	 */
	protected static String join(Condition[] operands, String operator) {
		// Parentheses keep nested groupings apart: (a = 1) OR (b = 2). An empty array gives empty
		// text.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < operands.length; i++) {
			if (i > 0)
				text.append(" ").append(operator).append(" ");
			text.append("(").append(operands[i]).append(")");
		}
		return text.toString();
	}
}
