package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.beans.Model;

/**
 * Base of the view models. Besides the bound properties of its subclasses it keeps the
 * presentation model that wraps it, set by the view that builds that presentation model.
 */
public abstract class AbstractModel extends Model {

	private static final long serialVersionUID = -3035465367216436612L;

	/**
	 * Not a bound property: setting it fires no change, so it triggers no validation.
	 */
	private PresentationModelView pmView;

	public PresentationModelView getPmView() {
		return pmView;
	}

	public void setPmView(PresentationModelView pmView) {
		this.pmView = pmView;
	}
}
