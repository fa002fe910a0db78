/*
 * Checks the login form's model: each of username and password that is empty adds an error message
 * keyed to that field's formatted property name, so the view can mark that field.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.message.SimpleValidationMessage;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.LoginModel;

/**
 * Validates a LoginModel: username and password are mandatory.
 */
public class LoginValidator implements ViewValidator {

	public ValidationResult validate(Object validationTarget) {
		// A target that is not a LoginModel makes this cast throw ClassCastException.
		LoginModel model = (LoginModel) validationTarget;
		ValidationResult result = new ValidationResult();

		// The two checks are independent, so an empty form gives two errors, username first.
		if (Utils.isEmpty(model.getUsername())) {
			result.add(new SimpleValidationMessage("Username is mandatory", Severity.ERROR,
					LoginModel.formatPropertyName(LoginModel.USERNAME_PROP)));
		}
		if (Utils.isEmpty(model.getPassword())) {
			result.add(new SimpleValidationMessage("Password is mandatory", Severity.ERROR,
					LoginModel.formatPropertyName(LoginModel.PWD_PROP)));
		}

		return result;
	}
}
