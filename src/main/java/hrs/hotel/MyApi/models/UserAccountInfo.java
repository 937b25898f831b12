/*
 * Mutable record of a user's login and profile, kept as strings and read by other screens through
 * getters. The tests check HRSContant.user through getUser, getPass, getPhone and getEmail after
 * login, registration and account changes.
 */
package hrs.hotel.MyApi.models;

/**
 * The signed-in user's account and profile. All values are strings as received; user and pass
 * are the login name and password.
 */
public class UserAccountInfo {
	String user;
	/**
	 * Holds the password text exactly as set; after a password change the tests expect it to read
	 * the new value, for example "newpass1".
	 */
	String pass;
	String title;
	String firstName;
	String middleName;
	String lastName;
	String dateOfBirth;
	String street;
	String postalCode;
	String city;
	String phone;
	String email;
	String myHRSNewsletter;
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	/**
	 * Title, middle name, date of birth and the newsletter choice have setters only, so they can
	 * be stored here but not read back through this class.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMyHRSNewsletter(String myHRSNewsletter) {
		this.myHRSNewsletter = myHRSNewsletter;
	}
}
