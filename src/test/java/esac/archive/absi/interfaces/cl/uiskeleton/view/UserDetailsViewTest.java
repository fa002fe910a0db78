/*
 * Tests the abstract user details view in its two modes: registering when no user is given and
 * editing when one is. Fields are set by property name through the view's presentation model.
 * After each change the test reads the validation message keys, the error label and the execute
 * button to check the form's rules. It also checks that populated users carry the MD5 hex digest
 * of the password and what the Clear button restores.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jgoodies.validation.ValidationMessage;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class UserDetailsViewTest {

	/**
	 * doCancel and doExecute do nothing, so only the form and its validation are exercised.
	 */
	static class Details extends AbstractUserDetailsView {
		Details(UserTO user) {
			super(new TestArchive(), user);
		}

		protected void doCancel() {
		}

		protected void doExecute() {
		}
	}

	/** The suffixes of the message keys of the view's current validation result. */
	static Set keys(AbstractValidatedView view) {
		// A sorted set makes the comparison with set() independent of message order. Every key is
		// assumed to start with "UserDetails.", which is cut off.
		Set keys = new TreeSet();
		for (Iterator it = view.getPmView().getValidationResultModel().getResult().getMessages().iterator(); it.hasNext();) {
			keys.add(((String) ((ValidationMessage) it.next()).key()).substring("UserDetails.".length()));
		}
		return keys;
	}

	static Set set(String... s) {
		return new TreeSet(Arrays.asList(s));
	}

	/** Texts of the labels or text fields of the view's form. */
	static Set texts(Details view, Class type) {
		// Gathers the label texts, or the text component texts, for the given type into a set for
		// membership checks.
		Set texts = new HashSet();
		for (Object o : TestArchive.find(view.getComponent(), type)) {
			texts.add(o instanceof JLabel ? ((JLabel) o).getText() : ((JTextComponent) o).getText());
		}
		return texts;
	}

	/**
	 * Reads name/value pairs; an odd number of arguments throws on the missing value.
	 */
	static void fill(Details view, String... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			view.getPmView().setValue(namesAndValues[i], namesAndValues[i + 1]);
		}
	}

	static String md5(String s) throws Exception {
		// Gives the lowercase hex MD5 of the UTF-8 bytes, the form the populated users are
		// expected to carry as password.
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void registerWithoutUser() throws Throwable {
		// The digest is computed outside the lambda because md5 throws a checked exception that a
		// Runnable cannot.
		String digest = md5("p1");
		TestArchive.edt(() -> {
			Details view = new Details(null);
			assertTrue(texts(view, JLabel.class).contains("User Name"));
			assertFalse(texts(view, JLabel.class).contains("Old Password"));
			assertEquals("Register", view.getExecuteButton().getText());
			// On a blank registration form each of these eleven fields has a message; phone and
			// fax are not among them.
			assertEquals(set("Username", "Password", "Confirm password", "Email", "Name", "Surname",
					"Institute", "Street", "City", "Zipcode", "Country"), keys(view));
			assertEquals("Username is mandatory", TestArchive.errorLabel(view.getComponent()).getText());
			assertFalse(view.getExecuteButton().isEnabled());

			fill(view, "username", "ana", "password", "p1", "confirmPassword", "p2", "email", "ana@esa",
					"name", "Ana", "surname", "Diaz", "institute", "ESAC", "street", "Camino 1", "city",
					"Madrid", "zipcode", "28692", "country", "Spain", "phone", "+34 (91) 555-12", "fax", "12a");
			// Different passwords, email "ana@esa" and fax "12a" are rejected. The phone with
			// plus, spaces, parentheses and dash passes.
			assertEquals(set("Passwords", "Email", "fax"), keys(view));
			assertFalse(view.getExecuteButton().isEnabled());

			// Matching passwords, an email with ".int" and an empty fax clear every message.
			fill(view, "confirmPassword", "p1", "email", "ana@esa.int", "fax", "");
			assertEquals(set(), keys(view));
			// Here the cleared label is empty, unlike the login view's single space.
			assertEquals("", TestArchive.errorLabel(view.getComponent()).getText());
			assertTrue(view.getExecuteButton().isEnabled());

			// The populated user holds the password digest, not the typed text.
			UserTO user = (UserTO) view.getPopulatedObject(true);
			assertEquals("ana", user.getUserName());
			assertEquals(digest, user.getPassword());
			assertEquals("UI", user.getOrigin());
			assertEquals("ana@esa.int", user.getEmail());

			// Clear empties the registration fields, which disables the execute button again.
			TestArchive.click(view.getComponent(), "Clear");
			assertEquals("", view.getPmView().getValue("username"));
			assertEquals("", view.getPmView().getValue("email"));
			assertFalse(view.getExecuteButton().isEnabled());
		});
	}

	@Test
	public void editGivenUser() throws Throwable {
		// Both digests are computed outside the lambda for the same checked-exception reason.
		String newDigest = md5("new2");
		String oldDigest = md5("old1");
		UserTO current = new UserTO();
		current.setUserName("ana");
		current.setEmail("ana@esa.int");
		current.setName("Ana");
		current.setSurname("Diaz");
		current.setInstitute("ESAC");
		current.setStreet("Camino 1");
		current.setCity("Madrid");
		current.setZipcode("28692");
		current.setCountry("Spain");
		TestArchive.edt(() -> {
			Details view = new Details(current);
			// In edit mode the title, button text and labels change, there is no user name field
			// label, and the fields are filled from the given user.
			assertEquals("Edit User Details", view.getViewProperties().getTitle());
			assertEquals("Save", view.getExecuteButton().getText());
			assertTrue(texts(view, JLabel.class).contains("Old Password"));
			assertFalse(texts(view, JLabel.class).contains("User Name"));
			assertTrue(texts(view, JTextComponent.class).contains("ana@esa.int"));
			// Only the old password is required at first.
			assertEquals(set("Old Password"), keys(view));
			assertFalse(view.getExecuteButton().isEnabled());

			// The new password is optional, but may not be the old one
			fill(view, "oldPassword", "old1");
			assertEquals(set(), keys(view));
			assertTrue(view.getExecuteButton().isEnabled());
			// A new password equal to the old one is rejected under its own key.
			fill(view, "password", "old1", "confirmPassword", "old1");
			assertEquals(set("Old and new pwds"), keys(view));
			fill(view, "password", "new2", "confirmPassword", "new2");
			assertEquals(set(), keys(view));

			UserTO user = (UserTO) view.getPopulatedObject(true);
			assertEquals("ana", user.getUserName());
			assertEquals(newDigest, user.getPassword());
			// The populated user carries the new password digest, while the authenticated current
			// user carries the old one.
			assertEquals(oldDigest, view.getAuthenticatedCurrentUser().getPassword());

			fill(view, "email", "other@esa.int");
			// In edit mode, Clear restores the given user's values rather than emptying them, and
			// it empties the old password so its message returns.
			TestArchive.click(view.getComponent(), "Clear");
			assertEquals("ana@esa.int", view.getPmView().getValue("email"));
			assertEquals("", view.getPmView().getValue("oldPassword"));
			assertEquals(set("Old Password"), keys(view));
		});
	}
}
