package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;

/**
 * An operand naming an attribute; it takes entity, name and type from the attribute given.
 */
public class AttributeItem extends Attribute implements ScalarItem {

	public AttributeItem(Attribute attribute) {
		// Only the three values are taken. The item is a new Attribute, not the one given.
		super(attribute.getEntityName(), attribute.getName(), attribute.getLiteralType());
	}

	/**
	 * Renders as the complete name, e.g. "observation.instrument".
	 */
	public String toString() {
		return getCompleteName();
	}
}
