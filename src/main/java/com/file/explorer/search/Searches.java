package com.file.explorer.search;

import android.content.res.Resources;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Recursive file-name search helpers.
 */
public final class Searches {
  /**
   * Read once when the class loads; later locale changes are not picked up.
   */
  public static final Locale systemLocale = Resources.getSystem().getConfiguration().locale;

  public static Locale getSystemLocale() {
    return systemLocale;
  }

  /**
   * Searches the specified path for the given name pattern,
   * and returns an ArrayList of File objects representing the search results.
   *
   * @param path where to search
   * @param keyword keyword for search
   */
  public static ArrayList<File> searchFiles(String path, String keyword) {
    File dir = new File(path);

    List<File> ret = listMatchingFiles(dir, new Searches.SearchFilter(keyword));
    return new ArrayList<>(ret);
  }

  /**
   * Lists the files in {@code dir} that match {@code filter}.
   *
   * @param dir to search
   * @param filter filter for search
   */
  public static List<File> listMatchingFiles(File dir, FilenameFilter filter) {
    List<File> ret = new ArrayList<>();
    // The filtered listing can include directories whose names match, not only files.
    File[] fileList = dir.listFiles(filter);
    File[] dirList = dir.listFiles();

    if (fileList != null) {
      ret.addAll(Arrays.asList(fileList));
    }
    if (dirList != null) {
      for (File directory : dirList) {
        if (directory.isDirectory()) {
          ret.addAll(listMatchingFiles(directory, filter));
        }
      }
    }
    return ret;
  }

  /**
   * Accepts file names that contain the keyword.
   */
  public static class SearchFilter implements FilenameFilter {
    public String keyword;
    public boolean includeHidden;

    public SearchFilter(String key) {
      keyword = key;
    }

    public SearchFilter(String key, boolean ifShowHiddenFile) {
      keyword = key;
      includeHidden = ifShowHiddenFile;
    }

    @Override
    public boolean accept(File dir, String name) {
      // Only the file name is lower-cased, so the keyword must already be lower case to match.
      name = name.toLowerCase(getSystemLocale());
      if(!includeHidden && !name.startsWith(".")) {
        return name.contains(keyword);
      } else {
        //hidden files are accepted only when requested
        return includeHidden && (name.contains(keyword)
            || name.endsWith(keyword));
      }
    }
  }
}
