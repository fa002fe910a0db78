/*
 * Keeps result rows in the order they were added, in a raw list. get casts each element back to
 * ResultBeanItem.
 */
package esac.archive.absi.modules.common.resultbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of result rows.
 */
public class ResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List items = new ArrayList();

	public void add(ResultBeanItem item) {
		items.add(item);
	}

	public void remove(ResultBeanItem item) {
		items.remove(item);
	}

	/**
	 * An index outside 0 to size()-1 throws IndexOutOfBoundsException.
	 */
	public ResultBeanItem get(int index) {
		return (ResultBeanItem) items.get(index);
	}

	public int size() {
		return items.size();
	}
}
