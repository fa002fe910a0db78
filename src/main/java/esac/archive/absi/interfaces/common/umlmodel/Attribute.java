package esac.archive.absi.interfaces.common.umlmodel;

/**
 * An attribute of the data model: the entity it belongs to, its own name and the type of its
 * values.
 */
public class Attribute {

	private String entityName;
	private String name;
	private LiteralType literalType;

	public Attribute(String entityName, String name, LiteralType literalType) {
		this.entityName = entityName;
		this.name = name;
		this.literalType = literalType;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getName() {
		return name;
	}

	public LiteralType getLiteralType() {
		return literalType;
	}

	/**
	 * The name qualified by the entity, e.g. "observation.instrument".
	 */
	public String getCompleteName() {
		// Neither part is checked, so a null entity renders as "null.instrument".
		return new StringBuffer().append(entityName).append(".").append(name).toString();
	}
}
