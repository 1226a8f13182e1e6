/*
 * Provides display-size helpers and builds authenticated API queries. buildSignedQuery puts the
 * device fields and a nonce into a query, adds an HMAC-SHA512 JWT from createAuthToken, and then
 * appends an MD5 hash of that text plus a salt from hashWithSalt. The signing key is derived from
 * getKeyBytes through shiftKeyBytes, RootDetector.shiftLeftBytes and HttpRequest.decodeBytes, so a
 * change to any of these steps changes every token. getTimestampVariants supplies the fallback
 * nonce.
 */
package fr.belvoto.ttoolbox;

import android.content.Context;
import android.content.res.Resources;
import android.util.Patterns;
import android.util.TypedValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;

public class ApiUtils {

	public static int dpToPx(final Context context, final int dp)
	{
		// Rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5, which becomes
		// 28.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	private static byte[] getKeyBytes() {
		// HMAC key material placeholder
		return new byte[] { 0x0 };
	}

	private static byte[] shiftKeyBytes(byte[] inp) {
		// Reads the bytes as a signed big-endian integer. Shifting left by 2 multiplies it by 4,
		// and toByteArray may return one byte more than it was given.
		BigInteger me = new BigInteger(getKeyBytes());
		int shiftBy = 2;
		return me.shiftLeft(shiftBy).toByteArray();
	}

	private static String md5Hex(final byte[] message) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			return toHexString(md.digest(message));
		} catch (final Exception e) {
			// Any exception is rethrown unchecked, wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public static float getDefaultDimensionPx(int unit) {
		float size = 300.0f;
		Resources r = Resources.getSystem();
		// the unit argument is ignored, the size is always taken as pixels
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, r.getDisplayMetrics());
	}

	public static String[] getTimestampVariants() {
		String time = String.valueOf(System.currentTimeMillis());
		// Dropping the last three digits gives whole seconds. For example, 12345678 gives 12345
		// and a with_millis value of 12345.678.
		final String to_seconds = time.substring(0, time.length() - 3);
		final String with_millis = to_seconds + "." + time.substring(time.length() -3);
		return new String[] {time, to_seconds, with_millis};
	}

	public static boolean isValidUrl(String url) {
		return Patterns.WEB_URL.matcher(url).matches();
	}

	public static String createAuthToken(DeviceInfo info) {
		String base64 = "";
		byte[] shiftedKey = shiftKeyBytes(getKeyBytes());
		JwtClaims claims = new JwtClaims();
		claims.setIssuer("belvoto_mobile_app");  // who creates the token and signs it
		claims.setAudience("belvoto_mobile_gw"); // to whom the token is intended to be sent
		claims.setExpirationTimeMinutesInTheFuture(1440f); //the JWT should expire in 1440 minutes
		claims.setGeneratedJwtId(); // a unique identifier for the token
		claims.setIssuedAtToNow();  // when the token was issued/created (now)
		claims.setNotBeforeMinutesInThePast(1440f); // time before which the token is not yet valid (1440 minutes ago)

		// additional claims/attributes about the subject
		claims.setClaim("uid", info.hwUid);
		claims.setClaim("sku", info.sku);

		// build key from the shifted key bytes
		byte[] keyBytes = RootDetector.shiftLeftBytes(shiftedKey);

		// HMAC SHA
		JsonWebSignature jws = new JsonWebSignature();
		HmacKey key = new HmacKey(HttpRequest.decodeBytes(keyBytes));
		jws.setPayload(claims.toJson());
		jws.setKey(key);
		jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA512);
		jws.setHeader("typ","JWT");

		// If serialization throws, the error is swallowed and the empty string is returned.
		try {
			base64 = jws.getCompactSerialization();
		} catch (Throwable e) {
			/* swallow */
		}
		return base64;
	}

	public static String buildSignedQuery(DeviceInfo info, String base, final String output, final boolean geosetup, final String extra,
		final String nonce) throws UnsupportedEncodingException {
		String addon = "output=" + output + "&os=android&";
		// Extra is appended only when it is longer than two characters. A null extra or nonce
		// throws NullPointerException.
		if (extra.length() > 2) {
			addon += extra + "&";
		}
		// A nonce shorter than five characters is replaced by the seconds.millis timestamp. For
		// example, an empty nonce becomes 12345.678.
		final String final_nonce = nonce.length() < 5 ? ApiUtils.getTimestampVariants()[2] : nonce;
		if (geosetup) {
			// Only the time zone id and the token are URL-encoded. All other values go in as their
			// plain string form.
			addon += "pushid=" + DeviceInfo.pushId + "&tzid=" + URLEncoder.encode(info.timeZoneId, "UTF-8") + "&";
		}
		final String jwt_token = ApiUtils.createAuthToken(info);
		addon += "oudid=" + info.deviceId + "&hwuid=" + info.hwUid + "&dt=" + info.deviceToken + "&sku=" + info.sku + "&v=" + info.appVersion + "&hw=" + info.hardware
			+ "&locale=" + info.locale + "&lang=" + info.lang + "&tz=" + info.timeZoneOffset + "&jb=" + info.isRooted + "&enc=" + info.isEncrypted + "&nonce=" + final_nonce + "&token=" + URLEncoder.encode(jwt_token, "UTF-8");
		// The hash covers only addon, from output= through the encoded token. Base is prefixed
		// afterwards and is not hashed.
		addon += "&hash=" + hashWithSalt(addon);
		base += addon;
		 return base;
	}

	private static String toHexString(final byte[] bytes) {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a two-digit byte
			// with its leading zero. For example, 0x0A becomes 10A and then 0A.
			sb.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).toUpperCase().substring(1, 3));
		}
		return sb.toString();
	}

	public static String hashWithSalt(String base) {
		String salt = "";
		try {
			// If Decoder.decode throws IOException, the trace is printed and hashing goes on
			// without the salt.
			salt = new String(Decoder.decode("IzYzZDQ4MjY3"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		base += salt;
		byte[] bytesOfMessage = null;
		try {
			bytesOfMessage = base.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// MD5 yields 16 bytes, which gives 32 uppercase hex characters.
		return ApiUtils.md5Hex(bytesOfMessage);
	}
}
