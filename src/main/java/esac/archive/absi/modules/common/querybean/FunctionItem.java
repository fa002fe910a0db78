package esac.archive.absi.modules.common.querybean;

/**
 * A function applied to operands, e.g. DISTINCT(observation.instrument).
 */
public class FunctionItem implements SelectionItem {

	private FunctionType functionType;
	private ScalarItem[] operands;

	public FunctionItem(FunctionType functionType, ScalarItem[] operands) {
		this.functionType = functionType;
		this.operands = operands;
	}

	/**
	 * The function name followed by the operands, comma separated, in parentheses.
	 */
	public String toString() {
		StringBuffer text = new StringBuffer().append(functionType).append("(");
		for (int i = 0; i < operands.length; i++) {
			// The separator goes only between operands: one operand gives DISTINCT(x), an empty
			// array gives DISTINCT().
			if (i > 0)
				text.append(", ");
			text.append(operands[i]);
		}
		return text.append(")").toString();
	}
}
