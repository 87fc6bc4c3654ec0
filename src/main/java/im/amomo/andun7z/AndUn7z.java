package im.amomo.andun7z;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;

/**
 * Wrapper around the native 7z extractor; calls return -1 when it cannot run.
 */
public final class AndUn7z {
  /**
   * False when the native library failed to load; extraction then refuses at once.
   */
  public static boolean loaded = true;

  static {
    try {
      System.loadLibrary("un7z");
    } catch (UnsatisfiedLinkError e) {
      loaded = false;
    }
  }

  public native static int un7zipFromAsset(AssetManager assetManager, String szArchiveName, String szPath);

  public static int extract(AssetManager assetManager, String archivePath, String targetPath) {
    if (!loaded) return -1;
    // An empty archive name or missing asset manager also yields -1, before any native call.
    if (TextUtils.isEmpty(archivePath)) return -1;
    if (assetManager == null) return -1;
    final File destPath;
    // With no target, the archive's parent folder is used as destination.
    if (TextUtils.isEmpty(targetPath)) {
      final File archiveFile = new File(archivePath);
      destPath = archiveFile.getParentFile();
    } else {
      destPath = new File(targetPath);
    }
    // Creates the destination when it is missing; the result of mkdirs is not checked.
    if (!destPath.exists() || !destPath.isDirectory()) {
      destPath.mkdirs();
    }
    // The original target string, possibly empty, is passed on, not the derived destination.
    return un7zipFromAsset(assetManager, archivePath, targetPath);
  }
}
