/*
 * Serializable bean carrying a user's login data and contact details; every field is a String that
 * stays null until set, and the accessors store and return values as given, with no checks.
 */
package esac.archive.absi.interfaces.common.transferobjects.controls;

import java.io.Serializable;

/**
 * Transfer object of a user: the login data (user name, password and the origin of the request)
 * and the user's details.
 */
public class UserTO implements Serializable {

	/**
	 * Explicit id: serialized copies stay readable while it is unchanged, and changing it makes
	 * earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -1739027447253866150L;

	/**
	 * An object from ModelTOFactory.createUserTO starts with every field null until the setters
	 * fill it.
	 */
	private String userName;
	private String password;
	private String origin;
	private String email;
	private String name;
	private String surname;
	private String institute;
	private String street;
	private String city;
	private String zipcode;
	/**
	 * UserDetailsValidator has no check on a state value, so nothing in that validator requires
	 * it, unlike street, city, zipcode and country.
	 */
	private String state;
	private String country;
	private String phone;
	private String fax;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getInstitute() {
		return institute;
	}

	public void setInstitute(String institute) {
		this.institute = institute;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
}
