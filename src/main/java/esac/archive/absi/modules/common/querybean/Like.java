package esac.archive.absi.modules.common.querybean;

/**
 * Matches an operand against a pattern, e.g. observation.target LIKE '%M31%'.
 */
public class Like extends Condition {

	private ScalarItem operand;
	private LiteralItem pattern;

	public Like(ScalarItem operand, LiteralItem pattern) {
		this.operand = operand;
		this.pattern = pattern;
	}

	public String toString() {
		// The pattern renders through LiteralItem, so a STRING pattern comes out quoted.
		return new StringBuffer().append(operand).append(" LIKE ").append(pattern).toString();
	}
}
