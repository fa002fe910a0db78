package esac.archive.absi.modules.common.resultbean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One result row: its values by name, kept in the order they were first set.
 */
public class ResultBeanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map values = new LinkedHashMap();

	public void setValue(String name, Object value) {
		// Setting a name again replaces its value but keeps its first position; a stored null
		// reads the same as an absent name.
		values.put(name, value);
	}

	/**
	 * The value under that name, null when there is none.
	 */
	public Object getValue(String name) {
		return values.get(name);
	}
}
