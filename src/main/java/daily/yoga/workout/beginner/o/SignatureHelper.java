/*
 * Hashes the app's first signing certificate with SHA-1 and formats the digest as uppercase hex
 * pairs joined by colons.
 */
package daily.yoga.workout.beginner.o;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Reads this app's signing certificate.
 */
public class SignatureHelper {

    /**
     * The SHA-1 of the first signing certificate as colon-separated hex, or "" when it cannot be
     * read.
     */
    public static String getSha1Signature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // A SHA-1 digest has 20 bytes, so the result is 20 two-digit pairs with 19 colons
            // between them.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    builder.append(':');
                }
                // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 prints as FF
                // rather than as a sign-extended value.
                builder.append(String.format("%02X", digest[i] & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
