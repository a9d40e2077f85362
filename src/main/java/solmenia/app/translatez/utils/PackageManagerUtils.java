/*
 * Looks up installed packages through the package manager. One helper returns a lowercase hex
 * SHA-1 of a package's first signing certificate, and the other reports whether a package is
 * installed at all. Both answer an unknown package name with null or false instead of throwing.
 */
package solmenia.app.translatez.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageManagerUtils {

	public static String getSignatureHash(PackageManager packageManager,
										  String packageName) {
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo == null
					|| packageInfo.signatures == null
					|| packageInfo.signatures.length == 0
					|| packageInfo.signatures[0] == null) {
				return null;
			}

			// Only the first signature is hashed; a SHA-1 digest gives 40 hex characters.
			return hashSignature(packageInfo.signatures[0]);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}


	private static String hashSignature(Signature signature) {
		byte[] byteArray = signature.toByteArray();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] sigHash = md.digest(byteArray);
			return BaseEncoding.base16().lowerCase().encode(sigHash);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
	public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {

		try {
			// The returned info is ignored; reaching the next line means the package exists.
			packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
