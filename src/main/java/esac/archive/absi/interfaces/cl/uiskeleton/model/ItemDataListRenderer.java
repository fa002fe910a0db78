package esac.archive.absi.interfaces.cl.uiskeleton.model;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows for each item the text the map holds for it (looked up by the item, else by its text), or
 * the item itself when the map has none.
 */
public class ItemDataListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private HashMap renderedValues;

	/**
	 * The map must not be null, or the first render throws NullPointerException.
	 */
	public ItemDataListRenderer(HashMap renderedValues) {
		this.renderedValues = renderedValues;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The item itself is tried first, then its toString(), so keys may be objects or strings.
		Object shown = renderedValues.get(value);
		if (shown == null && value != null) {
			shown = renderedValues.get(value.toString());
		}
		return super.getListCellRendererComponent(list, shown != null ? shown : value, index,
				isSelected, cellHasFocus);
	}
}
