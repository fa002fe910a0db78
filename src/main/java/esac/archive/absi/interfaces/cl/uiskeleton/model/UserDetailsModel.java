/*
 * Holds the bound properties of the register and edit-user forms. Each setter fires a change event
 * under its constant name. A PresentationModelView wrapping this bean revalidates it after every
 * such event. reset reads currentUser, so setCurrentUser must be called first when switching
 * between registering and editing. getPopulatedUserTO builds the user to submit from the form,
 * while getAuthenticatedCurrentUser builds a copy of the stored user carrying the old password.
 * Both can digest the password they carry.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.transferobjects.controls.ModelTOFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Model of the register and edit-user forms. currentUser is null while registering and holds the
 * user being edited otherwise.
 */
public class UserDetailsModel extends AbstractModel {

	private static final long serialVersionUID = -5215296521512387410L;

	/**
	 * These names are passed to firePropertyChange and must match the bean property names of the
	 * getters and setters (USERNAME with getUsername/setUsername) for binding by name to work.
	 */
	public static final String USERNAME = "username";
	public static final String OLD_PASSWORD = "oldPassword";
	public static final String PASSWORD = "password";
	public static final String CONFIRM_PASSWORD = "confirmPassword";
	public static final String EMAIL = "email";
	public static final String NAME = "name";
	public static final String SURNAME = "surname";
	public static final String INSTITUTE = "institute";
	public static final String STREET = "street";
	public static final String CITY = "city";
	public static final String ZIPCODE = "zipcode";
	public static final String STATE = "state";
	public static final String COUNTRY = "country";
	public static final String PHONE = "phone";
	public static final String FAX = "fax";
	public static final String CURRENT_USER = "currentUser";

	/**
	 * Property names for messages are built as "UserDetails." plus a suffix, e.g.
	 * formatPropertyName("Email") gives "UserDetails.Email".
	 */
	public static final String ERROR_PREFIX = "UserDetails";

	/**
	 * While editing, this field is shown in the form but never reaches getPopulatedUserTO, which
	 * takes the name from currentUser.
	 */
	private String username;
	/**
	 * Read only by getAuthenticatedCurrentUser, where it becomes the password of the copy of the
	 * current user.
	 */
	private String oldPassword;
	private String password;
	/**
	 * Copied into no transfer object; it exists only for the form and its validation.
	 */
	private String confirmPassword;
	private String email;
	private String name;
	private String surname;
	private String institute;
	private String street;
	private String city;
	private String zipcode;
	private String state;
	private String country;
	private String phone;
	private String fax;
	private UserTO currentUser;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		String old = getUsername();
		this.username = username;
		// PropertyChangeSupport sends no event when old and new are equal and non-null, so setting
		// the same value again causes no revalidation.
		firePropertyChange(USERNAME, old, username);
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		String old = getOldPassword();
		this.oldPassword = oldPassword;
		firePropertyChange(OLD_PASSWORD, old, oldPassword);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		String old = getPassword();
		this.password = password;
		firePropertyChange(PASSWORD, old, password);
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		String old = getConfirmPassword();
		this.confirmPassword = confirmPassword;
		firePropertyChange(CONFIRM_PASSWORD, old, confirmPassword);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		String old = getEmail();
		this.email = email;
		firePropertyChange(EMAIL, old, email);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = getName();
		this.name = name;
		firePropertyChange(NAME, old, name);
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		String old = getSurname();
		this.surname = surname;
		firePropertyChange(SURNAME, old, surname);
	}

	public String getInstitute() {
		return institute;
	}

	public void setInstitute(String institute) {
		String old = getInstitute();
		this.institute = institute;
		firePropertyChange(INSTITUTE, old, institute);
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		String old = getStreet();
		this.street = street;
		firePropertyChange(STREET, old, street);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		String old = getCity();
		this.city = city;
		firePropertyChange(CITY, old, city);
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		String old = getZipcode();
		this.zipcode = zipcode;
		firePropertyChange(ZIPCODE, old, zipcode);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		String old = getState();
		this.state = state;
		firePropertyChange(STATE, old, state);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		String old = getCountry();
		this.country = country;
		firePropertyChange(COUNTRY, old, country);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		String old = getPhone();
		this.phone = phone;
		firePropertyChange(PHONE, old, phone);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		String old = getFax();
		this.fax = fax;
		firePropertyChange(FAX, old, fax);
	}

	public UserTO getCurrentUser() {
		return currentUser;
	}

	/**
	 * Changing the user does not reload the other fields; reset must follow to copy the new user's
	 * details into the form.
	 */
	public void setCurrentUser(UserTO currentUser) {
		UserTO old = getCurrentUser();
		this.currentUser = currentUser;
		firePropertyChange(CURRENT_USER, old, currentUser);
	}

	public static String formatPropertyName(String property) {
		return new StringBuffer().append(ERROR_PREFIX).append(".").append(property).toString();
	}

	/**
	 * Blank fields when registering, the current user's details when editing. The password
	 * fields are always left blank.
	 */
	public void reset() {
		// A null current user selects registration mode, so every field is blanked rather than
		// loaded.
		UserTO user = getCurrentUser();
		if (user == null) {
			setUsername("");
			setEmail("");
			setName("");
			setSurname("");
			setInstitute("");
			setStreet("");
			setCity("");
			setZipcode("");
			setState("");
			setCountry("");
			setPhone("");
			setFax("");
		} else {
			setUsername(user.getUserName());
			setEmail(user.getEmail());
			setName(user.getName());
			setSurname(user.getSurname());
			setInstitute(user.getInstitute());
			setStreet(user.getStreet());
			setCity(user.getCity());
			setZipcode(user.getZipcode());
			setState(user.getState());
			setCountry(user.getCountry());
			setPhone(user.getPhone());
			setFax(user.getFax());
		}
		// Done after both branches so switching users or modes never carries typed passwords over.
		setOldPassword("");
		setPassword("");
		setConfirmPassword("");
	}

	/**
	 * A user with the values of the form. The user name is the form's when registering and the
	 * current user's when editing. The new password is digested when cryptPwd is true.
	 */
	public UserTO getPopulatedUserTO(boolean cryptPwd) {
		UserTO user = ModelTOFactory.getInstance().createUserTO();
		// For example, if the form's username was edited from "abc" to "xyz" while editing "abc",
		// the user built here is still named "abc".
		user.setUserName(getCurrentUser() == null ? getUsername() : getCurrentUser().getUserName());
		// An empty new password stays empty after digest, so the receiver can tell that no new
		// password was given.
		user.setPassword(cryptPwd ? digest(getPassword()) : getPassword());
		// Every transfer object built here is marked with the origin "UI", as in LoginModel.
		user.setOrigin("UI");
		user.setEmail(getEmail());
		user.setName(getName());
		user.setSurname(getSurname());
		user.setInstitute(getInstitute());
		user.setStreet(getStreet());
		user.setCity(getCity());
		user.setZipcode(getZipcode());
		user.setState(getState());
		user.setCountry(getCountry());
		user.setPhone(getPhone());
		user.setFax(getFax());
		return user;
	}

	/**
	 * A copy of the current user whose password is the old password of the form, digested when
	 * cryptPwd is true.
	 */
	public UserTO getAuthenticatedCurrentUser(boolean cryptPwd) {
		// Meant only for editing: with a null current user this fails with a NullPointerException
		// at the first getter call.
		UserTO current = getCurrentUser();
		UserTO user = ModelTOFactory.getInstance().createUserTO();
		user.setUserName(current.getUserName());
		user.setPassword(cryptPwd ? digest(getOldPassword()) : getOldPassword());
		// The origin is the stored user's own, unlike getPopulatedUserTO, which always sets "UI".
		user.setOrigin(current.getOrigin());
		user.setEmail(current.getEmail());
		user.setName(current.getName());
		user.setSurname(current.getSurname());
		user.setInstitute(current.getInstitute());
		user.setStreet(current.getStreet());
		user.setCity(current.getCity());
		user.setZipcode(current.getZipcode());
		user.setState(current.getState());
		user.setCountry(current.getCountry());
		user.setPhone(current.getPhone());
		user.setFax(current.getFax());
		return user;
	}

	/**
	 * Lower-case hex MD5 digest of the UTF-8 bytes of the text. An empty password (no new
	 * password while editing) is passed on unchanged.
	 */
	private static String digest(String text) {
		// Only null and the empty string pass through; a password of spaces is digested like any
		// other text.
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Each byte gives two hex digits, high nibble first, and the mask removes sign
				// extension: byte 0xA3 (-93) gives (-93 >> 4) & 0xF = 10, written 'a', then -93 &
				// 0xF = 3, giving "a3". The 16 bytes of an MD5 digest give 32 characters.
				hex.append(Character.forDigit((hash[i] >> 4) & 0xF, 16));
				hex.append(Character.forDigit(hash[i] & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform provides MD5.
			throw new IllegalStateException(e);
		}
	}
}
