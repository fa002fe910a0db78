package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Presentation model of a view that also validates its bean. The bean is validated at
 * construction and again after every change of one of its properties; the result is stored in
 * the validation result model, whose "result" property fires only when the new result differs
 * from the previous one (ValidationResult compares its messages).
 */
public class PresentationModelView extends PresentationModel {

	private static final long serialVersionUID = 7361489826408185357L;

	private ViewValidator validator;
	private DefaultValidationResultModel validationResultModel;

	public PresentationModelView(AbstractModel bean, ViewValidator validator) {
		super(bean);
		// Both fields are set before the listener is added and before the first validate(), which
		// reads them.
		this.validator = validator;
		this.validationResultModel = new DefaultValidationResultModel();

		// A listener reacting to its own result (e.g. a view copying the message into a bean
		// property) leads to one more validation with an equal result, which does not fire again.
		addBeanPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Any bean property change validates the whole bean again, whichever property
				// changed.
				validate();
			}
		});

		// Validates once at the start, so the result reflects the bean before any edit.
		validate();
	}

	private void validate() {
		// The new result replaces the previous one entirely. validator must not be null.
		validationResultModel.setResult(validator.validate(getBean()));
	}

	public ValidationResultModel getValidationResultModel() {
		return validationResultModel;
	}
}
