package esac.archive.absi.modules.common.querybean;

/**
 * A function applied to the operands of a FunctionItem; the constants are the only instances.
 */
public class FunctionType {

	public static final FunctionType DISTINCT = new FunctionType("DISTINCT");

	private String name;

	/**
	 * Private, so the constants are the only instances and == compares them.
	 */
	private FunctionType(String name) {
		this.name = name;
	}

	/**
	 * The function name as it is rendered, e.g. "DISTINCT".
	 */
	public String toString() {
		return name;
	}
}
