package dorsafen.nmp.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Whether the app may read a media source or write a download folder. Network sources and the
 * app's own folders need no permission; other files need the external storage permission.
 */
public class DevicePermissions {

    public static boolean isReadPermissionGranted(Context context, String uriOrPath) {
        Uri uri = Uri.parse(uriOrPath);
        if (uri.getScheme() != null && !"file".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        return isAppFolder(context, uri.getPath())
                || isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isWritePermissionGranted(Context context, String path) {
        return isAppFolder(context, path)
                || isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isAppFolder(Context context, String path) {
        if (path == null) {
            return false;
        }
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && path.startsWith(dir.getParent())) {
                return true;
            }
        }
        return path.startsWith(context.getApplicationInfo().dataDir);
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
