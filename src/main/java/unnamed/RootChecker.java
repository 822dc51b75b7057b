package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;

/**
 * Looks for root apps and root binaries.
 */
public final class RootChecker {
    private final Context context;

    public RootChecker(Context context) {
        this.context = context;
    }

    /** Whether any of the packages is installed. */
    public boolean hasAnyPackage(List<String> packages) {
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                RootLog.verbose(name + " ROOT management app detected!");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /** Whether the binary is in any of RootConstants' binary paths. */
    public static boolean hasBinary(String name) {
        for (String path : RootConstants.getBinaryPaths()) {
            if (new File(path, name).exists()) {
                RootLog.verbose(path + name + " binary detected!");
                return true;
            }
        }
        return false;
    }
}
