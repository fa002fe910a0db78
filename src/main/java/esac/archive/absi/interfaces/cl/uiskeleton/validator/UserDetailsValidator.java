package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.message.SimpleValidationMessage;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.UserDetailsModel;

/**
 * Validates a UserDetailsModel. Registering (no current user) needs a username, a password and
 * its confirmation; editing needs the old password, and the new password is optional. The
 * message keys are the ones the view gives its fields.
 */
public class UserDetailsValidator implements ViewValidator {

	/** Something, an at sign, something, a dot, something; no blanks and no second at sign. */
	private static final String EMAIL_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	/** Digits, blanks and + - ( ) only. */
	private static final String PHONE_PATTERN = "[0-9 +\\-()]*";

	/**
	 * A null current user means registering. Every check adds to one result, so the user sees all
	 * errors at once, not only the first.
	 */
	public ValidationResult validate(Object validationTarget) {
		UserDetailsModel model = (UserDetailsModel) validationTarget;
		ValidationResult result = new ValidationResult();
		boolean registering = model.getCurrentUser() == null;

		// Mandatory fields, in the order of the form
		if (registering) {
			checkMandatory(result, model.getUsername(), "Username", "Username");
			checkMandatory(result, model.getPassword(), "Password", "Password");
			checkMandatory(result, model.getConfirmPassword(), "Confirm password", "Password confirmation");
		} else {
			checkMandatory(result, model.getOldPassword(), "Old Password", "Old password");
		}
		checkMandatory(result, model.getEmail(), "Email", "Email");
		checkMandatory(result, model.getName(), "Name", "Name");
		checkMandatory(result, model.getSurname(), "Surname", "Surname");
		checkMandatory(result, model.getInstitute(), "Institute", "Institute");
		checkMandatory(result, model.getStreet(), "Street", "Street address");
		checkMandatory(result, model.getCity(), "City", "City");
		checkMandatory(result, model.getZipcode(), "Zipcode", "Zip code");
		checkMandatory(result, model.getCountry(), "Country", "Country");

		// Null and blank count as the same (an empty) password
		String password = Utils.isEmpty(model.getPassword()) ? "" : model.getPassword();
		String confirmPassword = Utils.isEmpty(model.getConfirmPassword()) ? "" : model.getConfirmPassword();
		// When editing, an empty new password with an empty confirmation passes. A new password
		// without its confirmation fails here.
		if (!password.equals(confirmPassword)) {
			addError(result, "Passwords", "Password and confirmation do not match");
		}
		// Only a non-empty new password is compared with the old one, so leaving it blank while
		// editing is not an error.
		if (!registering && password.length() > 0 && password.equals(model.getOldPassword())) {
			addError(result, "Old and new pwds", "The new password must differ from the old one");
		}

		if (!Utils.isEmpty(model.getEmail()) && !model.getEmail().trim().matches(EMAIL_PATTERN)) {
			addError(result, "Email", "Email is not valid");
		}
		// Phone and fax are optional because empty values skip the pattern. Blanks are part of the
		// pattern, so "+34 (91) 123-45" passes untrimmed.
		if (!Utils.isEmpty(model.getPhone()) && !model.getPhone().matches(PHONE_PATTERN)) {
			addError(result, "phone", "Phone number may only contain digits, blanks and + - ( )");
		}
		if (!Utils.isEmpty(model.getFax()) && !model.getFax().matches(PHONE_PATTERN)) {
			addError(result, "fax", "Fax number may only contain digits, blanks and + - ( )");
		}

		return result;
	}

	/**
	 * The property is the message key and the label only builds the text, e.g. "Zip code is
	 * mandatory".
	 */
	private void checkMandatory(ValidationResult result, String value, String property, String label) {
		if (Utils.isEmpty(value)) {
			addError(result, property, label + " is mandatory");
		}
	}

	private void addError(ValidationResult result, String property, String text) {
		result.add(new SimpleValidationMessage(text, Severity.ERROR,
				UserDetailsModel.formatPropertyName(property)));
	}
}
