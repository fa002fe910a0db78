package esac.archive.absi.interfaces.common.umlmodel;

/**
 * Type of the values of an attribute or a literal; the constants are the only instances.
 */
public class LiteralType {

	public static final LiteralType STRING = new LiteralType("STRING");
	public static final LiteralType INTEGER = new LiteralType("INTEGER");

	private String name;

	/**
	 * Private, so only the constants exist and the inherited identity equals is enough.
	 */
	private LiteralType(String name) {
		this.name = name;
	}

	/**
	 * The name of the constant, used in error messages.
	 */
	public String toString() {
		return name;
	}
}
