package esac.archive.absi.modules.common.querybean;

/**
 * At least one operand holds: (c1) OR (c2) OR ...
 */
public class Disjunction extends Condition {

	private Condition[] operands;

	public Disjunction(Condition[] operands) {
		this.operands = operands;
	}

	public String toString() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < operands.length; i++) {
			if (i > 0)
				text.append(" OR ");
			text.append("(").append(operands[i]).append(")");
		}
		return text.toString();
	}
}
