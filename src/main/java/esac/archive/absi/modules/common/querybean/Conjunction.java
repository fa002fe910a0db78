package esac.archive.absi.modules.common.querybean;

/**
 * All operands hold: (c1) AND (c2) AND ...
 */
public class Conjunction extends Condition {

	/**
	 * The caller's array is kept, not copied; later edits to it show here.
	 */
	private Condition[] operands;

	public Conjunction(Condition[] operands) {
		this.operands = operands;
	}

	public String toString() {
		return join(operands, "AND");
	}
}
