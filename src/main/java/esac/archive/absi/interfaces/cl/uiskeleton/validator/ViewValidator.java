package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.validation.Validator;

/**
 * Validator of a view's model; PresentationModelView passes it the model bean.
 */
public interface ViewValidator extends Validator {
}
