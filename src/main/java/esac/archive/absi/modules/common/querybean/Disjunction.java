package esac.archive.absi.modules.common.querybean;

/**
 * At least one operand holds: (c1) OR (c2) OR ...
 */
public class Disjunction extends Condition {

	private Condition[] operands;

	/**
	 * Stores the caller's array itself; later edits to it are seen here.
	 */
	public Disjunction(Condition[] operands) {
		this.operands = operands;
	}

	public String toString() {
		return join(operands, "OR");
	}
}
