/*
 * Range condition that renders as "operand BETWEEN low AND high", using each part's own toString.
 */
package esac.archive.absi.modules.common.querybean;

/**
 * An operand within a range, bounds included, e.g. observation.revolution BETWEEN 1 AND 5.
 */
public class Between extends Condition {

	private ScalarItem operand;
	private LiteralItem lowerValue;
	private LiteralItem higherValue;

	public Between(ScalarItem operand, LiteralItem lowerValue, LiteralItem higherValue) {
		this.operand = operand;
		this.lowerValue = lowerValue;
		this.higherValue = higherValue;
	}

	public String toString() {
		// A null part renders as the text null, because append(Object) goes through
		// String.valueOf.
		return new StringBuffer().append(operand).append(" BETWEEN ").append(lowerValue)
				.append(" AND ").append(higherValue).toString();
	}
}
