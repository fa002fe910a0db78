package esac.archive.absi.interfaces.cl.uiskeleton.helper;

/**
 * Holds static values shared by the views.
 */
public class Constants {

	/**
	 * Entries of a combo with no data; "All" is the choice that means no filter.
	 */
	public static final String[] DEF_COMBO = {"All"};
}
