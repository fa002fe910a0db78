package esac.archive.absi.interfaces.common.transferobjects.controls;

/**
 * Single factory of the control transfer objects.
 */
public class ModelTOFactory {

	private static ModelTOFactory instance = new ModelTOFactory();

	private ModelTOFactory() {
	}

	public static ModelTOFactory getInstance() {
		return instance;
	}

	/**
	 * Each call returns a new UserTO whose fields all start null.
	 */
	public UserTO createUserTO() {
		return new UserTO();
	}
}
