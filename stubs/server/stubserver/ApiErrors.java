// Part of the small replacement of the remote hotel SOAP API (and its weather service), for runs and tests on this machine.
package stubserver;

/**
 * Error codes of the stand-in server. Session and request problems come back as SOAP faults
 * (code in Fault/detail/error/code); business refusals as a non-zero resultCode (or
 * cancellationResultCode) in an ordinary reply. 0 means success; -7100 is the code the app knows
 * for "user name taken".
 */
final class ApiErrors {
	static final int CLIENT_REJECTED = -1000; // fault: wrong clientType/clientKey/clientPassword
	static final int SESSION_INVALID = -1001; // fault: sessionKey missing, unknown or logged out
	static final int BAD_REQUEST = -1002; // fault or resultCode: malformed request / missing field
	static final int UNKNOWN_OPERATION = -1003; // fault
	static final int ACCOUNT_CREDENTIALS = -1010; // user/password of the account do not match
	static final int UNKNOWN_HOTEL = -1020;
	static final int OFFER_INVALID = -1021; // offerKey unknown, wrong room type/hotel, or not available to the session
	static final int GUARANTEE_REQUIRED = -1022; // guarantee-only offer booked without <creditCard>
	static final int DATES_INVALID = -1023; // from/to missing or not from < to
	static final int SOLD_OUT = -1025;
	static final int RESERVATION_NOT_FOUND = -1030; // wrong reservationProcessKey or password
	static final int ALREADY_CANCELLED = -1031;
	static final int NO_SEARCH = -1040; // fault: hotelAvailResultPage before any hotelAvail in the session
	static final int USER_NAME_TAKEN = -7100;
	static final int INTERNAL = -1999; // fault: the server failed on this request

	private ApiErrors() {
	}
}
