/*
 * Binary condition that renders as the left operand, the operator and the right operand, separated
 * by single blanks; the operator text comes from ComparisonType.toString.
 */
package esac.archive.absi.modules.common.querybean;

/**
 * Compares two operands, e.g. observation.instrument = 'EPIC'.
 */
public class Comparison extends Condition {

	private ComparisonType comparisonType;
	private ScalarItem leftOperand;
	private ScalarItem rightOperand;

	public Comparison(ComparisonType comparisonType, ScalarItem leftOperand, ScalarItem rightOperand) {
		this.comparisonType = comparisonType;
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
	}

	public String toString() {
		// With EQ and operands that render as observation.instrument and 'EPIC', this gives
		// "observation.instrument = 'EPIC'".
		return new StringBuffer().append(leftOperand).append(" ").append(comparisonType)
				.append(" ").append(rightOperand).toString();
	}
}
