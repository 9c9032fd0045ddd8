/*
 * Turns text into form-parameter values for the server and turns the server's error field back
 * into text. encode works on the UTF-8 bytes of the text, and decode rebuilds those bytes before
 * reading them as UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The protocol's encoding of parameter values and messages: URL encoding of the UTF-8 bytes.
 */
final class Codec {

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Letters, digits and "-_.*" pass unchanged, a space becomes '+', and any other byte becomes
	 * '%' and two upper-case hex digits; "a b" gives "a+b".
	 */
	static String encode(String text) {
		StringBuffer sb = new StringBuffer();
		try {
			byte[] bytes = text.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				int c = bytes[i] & 0xff;
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0) {
					sb.append((char) c);
				} else if (c == ' ') {
					sb.append('+');
				} else {
					sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
				}
			}
		} catch (Exception ex) {
		}
		return sb.toString();
	}

	static String decode(String text, int language) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '+') {
					bytes.write(' ');
				} else if (c == '%' && i + 2 < text.length()) {
					bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					bytes.write(String.valueOf(c).getBytes("UTF-8"));
				}
			}
			// The bytes are read as one whole, so a char spread over several %XX escapes comes
			// back as one char.
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception ex) {
			// Any failure, such as a non-hex pair after '%', returns the input unchanged.
			return text;
		}
	}
}
