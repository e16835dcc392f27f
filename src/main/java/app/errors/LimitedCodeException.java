/*
 * Carries an integer code and a limiting flag as report parameters, while the message shows only
 * the code.
 */
package app.errors;

public final class LimitedCodeException extends BaseReportException {
	private final int code;

	public LimitedCodeException(final int code, boolean limiting) {
		this.code = code;
		addParam("code", code);
		addParam("lim",limiting);

	}

	@Override
	public String getMessage() {
		return "Code: " + code;
	}
}
