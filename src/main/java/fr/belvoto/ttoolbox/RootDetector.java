/*
 * Looks for signs that certain other apps are present on the device, either as installed packages
 * queried through the PackageManager or as APK files at fixed paths. check runs the package
 * lookups first and the file lookups second, stopping at the first hit. It returns 0 when anything
 * is found and 1 when nothing is. Each probe swallows its own errors and treats them as not found,
 * so no exception reaches the caller.
 */
package fr.belvoto.ttoolbox;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;

public class RootDetector {

    /**
     * Runs the package groups in order, and the first match ends the search. Any Throwable thrown
     * along the way yields false.
     */
    private boolean isRooted(Context context) {
        try {
            if (hasHackTools(context)) {
                return true;
            }
            if (hasLicensePatchers(context)) {
                return true;
            }
            if (hasFreedomTools(context)) {
                return true;
            }
            if (isPackageInstalled("com.leo.playcard", context)) {
                return true;
            }
            if (isPackageInstalled("com.appsara.app", context)) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Looks up each listed package name in turn and returns true at the first one installed.
     */
    private boolean hasHackTools(Context context) {
        try {
            if (isPackageInstalled("apps.zhasik007.hack", context)) {
                return true;
            }
            if (isPackageInstalled("apps.zhasik007.hack", context)) {
                return true;
            }
            if (isPackageInstalled("org.creeplays.hack", context)) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    private boolean hasFreedomTools(Context context) {
        try {
            if (isPackageInstalled("cc.madkite.freedom", context)) {
                return true;
            }
            if (isPackageInstalled("cc.cz.madkite.freedom", context)) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    private boolean hasLicensePatchers(Context context) {
        try {
            if (isPackageInstalled("com.android.vending.billing.InAppBillingService.CLON", context)) {
                return true;
            }
            if (isPackageInstalled("com.android.vending.billing.InAppBillingService.LOCK", context)) {
                return true;
            }
            if (isPackageInstalled("com.android.vending.billing.InAppBillingService.LACK", context)) {
                return true;
            }
            if (isPackageInstalled("com.android.vending.billing.InAppBillingService.LUCK", context)) {
                return true;
            }
            if (isPackageInstalled("com.dimonvideo.luckypatcher", context)) {
                return true;
            }
            if (isPackageInstalled("com.chelpus.lackypatch", context)) {
                return true;
            }
            if (isPackageInstalled("com.forpda.lp", context)) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * The sense is inverted: 0 means a listed package or file was found, and 1 means none was.
     * Callers must test for 1 to treat the device as clear.
     */
    public int check(Context context) {

        if (isRooted(context)) {
            return 0;
        }
        if (hasPatchedApkFiles()) {
            return 0;
        }

        return 1;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and the
     * catch turns that into false. Flags 0 requests no extra metadata.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            if (context.getPackageManager().getApplicationInfo(packagename, 0) != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Treats the bytes as a big-endian two's-complement integer and multiplies it by four. For
     * example, {0x01} gives {0x04}, and {0x40} gives {0x01, 0x00} because 64 times 4 is 0x100. The
     * sign is kept. An empty array makes the BigInteger constructor throw NumberFormatException.
     */
    protected static byte[] shiftLeftBytes(byte[] content) {
        BigInteger bi = new BigInteger(content);
        BigInteger bi2 = bi.shiftLeft(2);
        return bi2.toByteArray();
    }

    /**
     * File.exists reports false both when a file is absent and when its existence cannot be
     * determined, such as in a directory this process cannot read. Any Throwable, such as a
     * SecurityException, also yields false.
     */
    private boolean hasPatchedApkFiles() {
        try {
            File lp = new File("/mnt/asec/com.chelpus.lackypatch-1/pkg.apk");
            File lp2 = new File("/mnt/asec/com.chelpus.lackypatch-2/pkg.apk");
            File lp3 = new File("/data/app/com.dimonvideo.luckypatcher-1.apk");
            File lp4 = new File("/data/app/com.forpda.lp-1.apk");
            if (lp.exists()) {
                return true;
            }
            if (lp2.exists()) {
                return true;
            }
            if (lp3.exists()) {
                return true;
            }
            if (lp4.exists()) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
