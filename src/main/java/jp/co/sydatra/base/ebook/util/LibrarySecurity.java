/*
 * Static wrappers around the native library classes for a library-lock flag and a secret password.
 * The lock methods use the application's shared NativeMethodBase, or a new instance when none is
 * set, and pass false as the last argument; each password method builds a new NativeMethod4Library
 * and passes null as its last argument.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;

public final class LibrarySecurity
{
  public static void setLocked(boolean locked)
  {
    NativeMethodBase nativeMethod = EbookApplication.getNativeBase();
    if (nativeMethod == null)
      nativeMethod = new NativeMethodBase();
    nativeMethod.setLibraryIsLocked(locked, false);
  }
  public static boolean isLocked()
  {
    NativeMethodBase nativeMethod = EbookApplication.getNativeBase();
    if (nativeMethod == null)
      nativeMethod = new NativeMethodBase();
    return nativeMethod.getLibraryIsLocked(false);
  }
  public static boolean registerSecretPassword(String password)
  {
    return new NativeMethod4Library().registSecretPassword(password, null);
  }
  public static boolean hasSecretPassword()
  {
    return new NativeMethod4Library().isExistsSecretPassword(null);
  }
  public static boolean checkSecretPassword2(String password)
  {
    return new NativeMethod4Library().checkSecretPassword(password, null);
  }
}
