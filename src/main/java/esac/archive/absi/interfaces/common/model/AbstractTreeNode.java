package esac.archive.absi.interfaces.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree node holding named attributes and an ordered list of child nodes.
 */
public abstract class AbstractTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A HashMap: one value per name, and the attributes have no order.
	 */
	private Map attributes = new HashMap();
	private List children = new ArrayList();

	/**
	 * The attribute under that name, null when there is none.
	 */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public void addChild(AbstractTreeNode child) {
		children.add(child);
	}

	/**
	 * The children in the order they were added; empty, never null, for a leaf.
	 */
	public List getChildren() {
		// The live list, not a copy: adding to it adds to the node.
		return children;
	}
}
