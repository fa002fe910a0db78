package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.message.SimpleValidationMessage;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.DateRangeModel;

/**
 * Validates a DateRangeModel: the begin date may not be after the end date, and in JD/MJD mode
 * the texts must be numbers. Messages are keyed by the model's property names.
 */
public class DateRangeValidator implements ViewValidator {

	public ValidationResult validate(Object validationTarget) {
		// A target of any other type throws ClassCastException.
		DateRangeModel model = (DateRangeModel) validationTarget;
		ValidationResult result = new ValidationResult();

		// The texts are hidden in Gregorian mode, so only the shown ones are checked
		if (!model.isGregorianCalendar()) {
			// A blank text passes, so either end of the range may be left open.
			if (!isNumberOrBlank(model.getNoGregorianBeginDate())) {
				result.add(new SimpleValidationMessage("Begin date is not a number", Severity.ERROR,
						DateRangeModel.NO_GREGORIAN_BEGIN_DATE));
			}
			if (!isNumberOrBlank(model.getNoGregorianEndDate())) {
				result.add(new SimpleValidationMessage("End date is not a number", Severity.ERROR,
						DateRangeModel.NO_GREGORIAN_END_DATE));
			}
		}

		// Compares the final dates only, so in JD/MJD mode a text not yet read into the final date
		// is not checked here. after() is strict, so equal dates pass.
		if (model.getBeginDate() != null && model.getEndDate() != null
				&& model.getBeginDate().after(model.getEndDate())) {
			// Keyed by BEGIN_DATE alone, not by the end date.
			result.add(new SimpleValidationMessage("Begin date is after end date", Severity.ERROR,
					DateRangeModel.BEGIN_DATE));
		}

		return result;
	}

	private boolean isNumberOrBlank(String text) {
		if (Utils.isEmpty(text)) {
			return true;
		}
		try {
			// This is the same parse DateRangeModel.toDate uses, so any text accepted here is one
			// the model can read.
			Double.parseDouble(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
