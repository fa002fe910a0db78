package esac.archive.absi.modules.common.querybean;

/**
 * A comparison operator such as "=", ">=" or "!="; two are equal when their operators are.
 */
public class ComparisonType {

	public static final ComparisonType EQ = new ComparisonType("=");

	private String operator;

	public ComparisonType(String operator) {
		this.operator = operator;
	}

	/**
	 * Equal by operator text, so new ComparisonType("=") equals EQ, and hashCode agrees. A null
	 * operator makes both throw.
	 */
	public boolean equals(Object other) {
		return other instanceof ComparisonType && operator.equals(((ComparisonType) other).operator);
	}

	public int hashCode() {
		return operator.hashCode();
	}

	/**
	 * The operator as it is rendered.
	 */
	public String toString() {
		return operator;
	}
}
