/*
 * Static helpers that wrap an activity or either kind of fragment in a FileOperator, and open a
 * document in an outside app. openDocument builds a view intent, may pin it to one system app,
 * then starts it or shows a message.
 */
package app.file.operations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.arch.utils.base.AppUtils;

import com.file.explorer.R;
import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.provider.FileOperation;
import com.file.explorer.provider.FileOperator;
import com.file.explorer.provider.MimePredicate;

import java.util.List;

public final class FileOperationHelper {

  public static FileOperation forActivity(Activity activity) {
    return new FileOperator(activity);
  }

  /**
   * Takes the platform android.app.Fragment; forSupportFragment below takes the AndroidX one.
   */
  public static FileOperation forFragment(android.app.Fragment fragment) {
    return new FileOperator(fragment);
  }

  public static FileOperation forSupportFragment(androidx.fragment.app.Fragment fragment) {
    return new FileOperator(fragment);
  }

  public static void openDocument(Context context, final DocumentField document) {
    Uri open = null;
    final Uri contentUri = FilePresenter.toContentUri(context, document.path);
    // Prefer the resolved content uri, fall back to the document's own uri.
    if (contentUri != null) {
      open = contentUri;
    }
    if (open == null) {
      open = document.getUri();
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK lets the intent start from a context that is not an activity, such as the
    // application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Lets the receiving app read and write the uri for this launch.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent.setDataAndType(open, document.mimeType);

    final PackageManager manager = context.getPackageManager();
    List<ResolveInfo> info = manager.queryIntentActivities(intent,
        PackageManager.MATCH_DEFAULT_ONLY);
    final int size = info.size();
    // For matching mime types, prefer a system app other than the system file explorer.
    if (size > 1 && MimePredicate.matches(MimePredicate.SYSTEM_PREFERRED, document.mimeType)) {
      for (ResolveInfo p: info) {
        if (p.activityInfo == null)
          continue;
        final String pkgName = p.activityInfo.packageName;
        final ApplicationInfo pinfo = AppUtils.getApplicationInfo(context, pkgName);
        // If no system app other than com.android.fileexplorer matches, the loop ends without
        // setPackage and the system picks.
        if (pinfo != null && (pinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
            && !pkgName.equals("com.android.fileexplorer")) {
          intent.setPackage(pkgName);
          break;
        }
      }
    }

    // size counts the handlers found before any setPackage; zero means starting the intent would
    // throw ActivityNotFoundException.
    if (size > 0) {
      context.startActivity(intent);
    } else {
      SystemFunctions.showMessage(R.string.app_not_found);
    }
  }

}
