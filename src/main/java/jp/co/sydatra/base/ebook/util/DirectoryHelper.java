/*
 * Makes sure the base storage directory exists, creating it and any missing parents; returns false
 * when the path is null, names a regular file, cannot be created, or the lookup throws.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class DirectoryHelper
{
  public static boolean ensureDirectory()
  {
    try
    {
      File baseStorageDir = StoragePaths.getBaseStorageDir();
      if (baseStorageDir != null) {
        return baseStorageDir.exists() ? baseStorageDir.isDirectory() : baseStorageDir.mkdirs();
      }
    }
    catch (Exception e) {
      EbookApplication.isDebuggable();
    }
    return false;
  }
}
