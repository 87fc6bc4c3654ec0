package im.amomo.andun7z;

import android.content.res.AssetManager;
import android.text.TextUtils;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wrapper around the 7z extractor; calls return -1 when it cannot run.
 */
public final class AndUn7z {
  /**
   * False when the extractor cannot run; extraction then refuses at once.
   */
  public static boolean loaded = true;

  /**
   * Extracts every entry of the 7z archive asset into szPath (commons-compress reads the archive;
   * the native un7z library is not to be had): 0 when done, -1 when the asset cannot be read or
   * extracted.
   */
  public static int un7zipFromAsset(AssetManager assetManager, String szArchiveName, String szPath) {
    try (InputStream in = assetManager.open(szArchiveName);
         SevenZFile archive = SevenZFile.builder()
             .setSeekableByteChannel(new SeekableInMemoryByteChannel(IOUtils.toByteArray(in))).get()) {
      SevenZArchiveEntry entry;
      while ((entry = archive.getNextEntry()) != null) {
        File out = new File(szPath, entry.getName());
        if (entry.isDirectory()) {
          out.mkdirs();
          continue;
        }
        out.getParentFile().mkdirs();
        try (InputStream data = archive.getInputStream(entry);
             OutputStream os = new FileOutputStream(out)) {
          IOUtils.copy(data, os);
        }
      }
      return 0;
    } catch (IOException e) {
      e.printStackTrace();
      return -1;
    }
  }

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
      if (destPath == null) return -1;
    } else {
      destPath = new File(targetPath);
    }
    // Creates the destination when it is missing; the result of mkdirs is not checked.
    if (!destPath.exists() || !destPath.isDirectory()) {
      destPath.mkdirs();
    }
    return un7zipFromAsset(assetManager, archivePath, destPath.getPath());
  }
}
