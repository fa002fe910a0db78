/*
 * Exercises the login view through a subclass that counts doLoginUser calls, all on the event
 * thread because it builds and edits Swing components. It checks that validation drives the error
 * label, the field backgrounds and the Sign In button as fields are typed. It also checks that a
 * click and Enter log in, that the populated UserTO carries the typed values, and that reset
 * restores the blank state.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

public class LoginViewTest {

	/**
	 * Counts logins instead of contacting anything, so the test only sees how often the view asks
	 * to log in.
	 */
	static class Login extends AbstractLoginView {
		int logins;

		Login() {
			super(new TestArchive());
		}

		protected void doLoginUser() {
			logins++;
		}
	}

	@Test
	public void signInFollowsValidationAndGivesTheTypedUser() throws Throwable {
		TestArchive.edt(() -> {
			Login view = new Login();
			Component form = view.getComponent();
			JLabel error = TestArchive.errorLabel(form);
			JPasswordField password = (JPasswordField) TestArchive.find(form, JPasswordField.class).get(0);
			// JPasswordField extends JTextField, so find returns both; the username field is the
			// text field that is not a password field.
			JTextField username = null;
			for (Object o : TestArchive.find(form, JTextField.class)) {
				if (!(o instanceof JPasswordField)) {
					username = (JTextField) o;
				}
			}

			// Blank form: first error shown, Sign In off, both fields in the error colour
			assertEquals("Username is mandatory", error.getText());
			assertFalse(view.signInButton.isEnabled());
			assertEquals(ValidationComponentUtils.getErrorBackground(), username.getBackground());
			assertEquals(ValidationComponentUtils.getErrorBackground(), password.getBackground());

			username.setText("ana");
			assertEquals("Password is mandatory", error.getText());
			assertNotEquals(ValidationComponentUtils.getErrorBackground(), username.getBackground());
			assertFalse(view.signInButton.isEnabled());

			password.setText("secret");
			// With no message left, the label shows a single space rather than empty text.
			assertEquals(" ", error.getText());
			assertTrue(view.signInButton.isEnabled());

			// Click and Enter log in; another key does not
			view.signInButton.doClick();
			// Key listeners are called directly with Enter and with A. Only Enter should log in,
			// so the click plus Enter make two logins.
			for (KeyListener l : view.signInButton.getKeyListeners()) {
				l.keyPressed(new KeyEvent(view.signInButton, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				l.keyPressed(new KeyEvent(view.signInButton, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
			}
			assertEquals(2, view.logins);

			UserTO user = (UserTO) view.getPopulatedObject();
			assertEquals("ana", user.getUserName());
			assertEquals("secret", user.getPassword());
			// The origin is set to "UI", not taken from the form.
			assertEquals("UI", user.getOrigin());

			view.reset();
			assertEquals("", username.getText());
			assertEquals("", new String(password.getPassword()));
			assertFalse(view.signInButton.isEnabled());
			assertEquals("Username is mandatory", error.getText());
		});
	}
}
