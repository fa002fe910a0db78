package esac.archive.absi.modules.common.querybean;

/**
 * All operands hold: (c1) AND (c2) AND ...
 */
public class Conjunction extends Condition {

	private Condition[] operands;

	public Conjunction(Condition[] operands) {
		this.operands = operands;
	}

	public String toString() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < operands.length; i++) {
			if (i > 0)
				text.append(" AND ");
			text.append("(").append(operands[i]).append(")");
		}
		return text.toString();
	}
}
