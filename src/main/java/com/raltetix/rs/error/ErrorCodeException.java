package com.raltetix.rs.error;

/**
 * An error with the code that the screens show and hand on (20001 to 20016 for the app's own
 * failures, the gateway's retcode otherwise). Its message is the gateway's text where one came
 * back, else the text for its code.
 */
public class ErrorCodeException extends Exception {
	public final int code;
	private final String source;

	public ErrorCodeException(Object source, int code, Throwable cause) {
		this(source, code, cause, null);
	}

	public ErrorCodeException(Object source, int code, Throwable cause, String message) {
		super(message == null || message.length() == 0 ? getErrorMessage(code) : message, cause);
		this.code = code;
		this.source = source instanceof String ? (String) source
				: source == null ? "" : source.getClass().getSimpleName();
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return source + " [" + code + "] " + getMessage();
	}

	public static String getErrorMessage(int code) {
		switch (code) {
			case 409:
				return "The connection code is already in use.";
			case 413:
				return "The attached files are too large.";
			case 20001:
				return "The support server had an internal error.";
			case 20002:
				return "The support server could not be reached.";
			case 20003:
				return "The network is not available. Check your connection and try again.";
			case 20004:
				return "The support server did not accept this app.";
			case 20006:
				return "The support server did not accept the request.";
			case 20007:
				return "The connection code is not valid.";
			case 20008:
				return "The relay server could not be reached.";
			case 20009:
				return "The customer could not be registered.";
			case 20010:
				return "The remote support engine could not be started.";
			case 20011:
				return "The support app could not connect.";
			case 20013:
				return "The remote support engine is not responding.";
			case 20014:
				return "The connection failed.";
			case 20015:
				return "The remote support engine is not ready.";
			case 20016:
				return "The supporter is not available.";
			default:
				return "An error occurred (" + code + ").";
		}
	}
}
