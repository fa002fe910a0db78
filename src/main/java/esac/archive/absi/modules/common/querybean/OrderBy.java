package esac.archive.absi.modules.common.querybean;

/**
 * Sorts the results by an attribute, ascending unless told otherwise.
 */
public class OrderBy {

	private AttributeItem attributeItem;
	private Boolean ascending;

	public OrderBy(AttributeItem attributeItem) {
		this(attributeItem, Boolean.TRUE);
	}

	public OrderBy(AttributeItem attributeItem, Boolean ascending) {
		this.attributeItem = attributeItem;
		this.ascending = ascending;
	}

	/**
	 * Renders as the attribute and the direction, e.g. "observation.instrument ASC".
	 */
	public String toString() {
		// Only Boolean.FALSE gives DESC; TRUE and a null direction both render as ASC.
		return new StringBuffer().append(attributeItem)
				.append(Boolean.FALSE.equals(ascending) ? " DESC" : " ASC").toString();
	}
}
