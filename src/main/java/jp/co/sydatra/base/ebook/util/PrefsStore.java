/*
 * Keeps app settings and account data in two kinds of storage: Android SharedPreferences, reached
 * through LockedSharedPreferences with unlock called after each read or commit, and small XML
 * .prop files in the app files directory, optionally AES-encrypted with a key derived from a
 * per-device UUID. Login credentials live hex-encoded and encrypted in the account preferences,
 * and the encrypted account.prop file serves as a fallback source that is copied back into them.
 * Per-user integers go to an unencrypted sync file whose name getSyncFileName picks and migrates.
 * Most failures are caught, so getters fall back to defaults and setters return without reporting
 * the error.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.NetConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * All members are static; the synchronized ones lock on PrefsStore.class, so they never run
 * concurrently with one another.
 */
@TargetApi(11)
public final class PrefsStore
{
  /**
   * Reads key from the encrypted library.prop; a missing file or key, or a read failure, yields an
   * empty string.
   */
  public static String getLibraryString(String key)
  {
    String value = "";
    try {
      String stored = readSyncProp("library", key, true);
      value = stored;
    }
    catch (Exception e)
    {
    }
    return value;
  }

  public static int getFontIndex()
  {
    return getIntPreference("page_fontindex", AppConfig.DEFAULT_FONT_INDEX);
  }

  public static int getTextLandscapeStyle()
  {
    // A stored value wins; otherwise the default is 1 when ScreenInfo.useSinglePageDefault is true
    // and 2 otherwise.
    return getIntPreference("page_style_text_land", ScreenInfo.useSinglePageDefault() ? 1 : 2);
  }

  public static int getComicLandscapeStyle()
  {
    return getIntPreference("page_style_comic_land", ScreenInfo.useSinglePageDefault() ? 1 : 2);
  }

  /**
   * Unset keys read as 1.0, so an unset value cannot be told apart from a stored 1.0.
   */
  public static float getFloatPreference(String key)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    float f = prefs.getFloat(key, 1.0F);
    prefs.unlock();
    return f;
  }

  public static void setFloatPreference(String key, float value)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat(key, value);
    // commit writes synchronously, so the value is persisted before unlock releases the
    // preferences.
    editor.commit();
    prefs.unlock();
  }

  /**
   * Synchronized so two writers cannot rewrite library.prop through the same library.temp file at
   * once.
   */
  public static synchronized void setLibraryString(String key, String value)
  {
    try
    {
      writeSyncProp("library", key, value, true);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public static synchronized void setLibraryFlag(String key, boolean flag)
  {
    try
    {
      // Stored as the strings TRUE and FALSE because the .prop file holds only element text.
      writeSyncProp("library", key, flag ? "TRUE" : "FALSE", true);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Prefers the member id decrypted from stored credentials and falls back to LoginState.loginId
   * when it is null or empty; getLoginCredentials may first copy values from account.prop into
   * preferences.
   */
  public static String getMemberId()
  {
    String memberId = (String)getLoginCredentials().get("memberId");
    if ((memberId == null) || (memberId.length() <= 0))
      memberId = LoginState.loginId;
    return memberId;
  }

  public static int getIntPreference(String key, int defaultValue)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    int i = prefs.getInt(key, defaultValue);
    prefs.unlock();
    return i;
  }

  public static void setIntPreference(String key, int value)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.commit();
    prefs.unlock();
  }

  /**
   * Returns the per-device UUID, or an empty string until createCipher has generated one.
   */
  private static String getDeviceId()
  {
    LockedSharedPreferences prefs = EbookApplication.getPrefs("device");
    String deviceId = prefs.getString("device", "");
    prefs.unlock();
    return deviceId;
  }

  public static boolean getLibraryFlag(String key)
  {
    String value = "";
    try
    {
      String stored = readSyncProp("library", key, true);
      value = stored;
    }
    catch (Exception e)
    {
    }
    // Case-sensitive match: only exactly TRUE is true, so a missing key, empty string or read
    // failure means false.
    return value.equals("TRUE");
  }

  /**
   * Rewrites fileName.prop so element key holds text, streaming the old XML through a pull parser
   * into a serializer that writes fileName.temp, then deleting the old file and renaming the temp
   * over it. Returns false only when an XmlPullParserException or IOException is caught.
   */
  private static boolean writeSyncProp(String fileName, String key, String text, boolean encrypted)
  {
    boolean success = true;
    InputStream inStream = null;
    OutputStream outStream = null;
    try
    {
      File file = new File(StoragePaths.getAppFilesDir(), fileName + ".prop");
      // Writing to a separate temp file keeps the existing .prop readable while it is parsed as
      // the source.
      File tempFile = new File(StoragePaths.getAppFilesDir(), fileName + ".temp");
      XmlSerializer xmlSerializer = Xml.newSerializer();
      if (encrypted) {
        // Encrypted files use the same device-derived AES key as the credentials, so they read
        // back only while the stored device UUID is unchanged.
        outStream = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)), createCipher(Cipher.ENCRYPT_MODE));
      }
      else {
        outStream = new BufferedOutputStream(new FileOutputStream(tempFile));
      }
      xmlSerializer.setOutput(outStream, "UTF-8");
      // inTarget: inside the element named key; appendKey: key not met yet; noText: that element had no text
      boolean inTarget = false;
      boolean appendKey = true;
      boolean noText = true;
      // Event numbers are the XmlPullParser constants: 0 START_DOCUMENT, 1 END_DOCUMENT, 2
      // START_TAG, 3 END_TAG, 4 TEXT. Every event is copied through except text inside the key
      // element, which is replaced.
      if (file.exists()) {
        XmlPullParser parser = Xml.newPullParser();
        if (encrypted)
          inStream = new CipherInputStream(new BufferedInputStream(new FileInputStream(file)), createCipher(Cipher.DECRYPT_MODE));
        else
          inStream = new BufferedInputStream(new FileInputStream(file));
        parser.setInput(inStream, "UTF-8");
        int i = parser.getEventType();
        while (i != 1) {
          String name = parser.getName();
          switch (i)
          {
          case 0:
            xmlSerializer.startDocument(parser.getInputEncoding(), Boolean.valueOf(true));
            break;
          case 1:
            xmlSerializer.endDocument();
            break;
          case 2:
            // Entering the key element: its text will be replaced and no new element will be
            // appended at the end.
            if (name.equals(key))
            {
              inTarget = true;
              appendKey = false;
              noText = true;
            }
            xmlSerializer.startTag(null, name);
            break;
          case 4:
            if (inTarget)
            {
              xmlSerializer.text(text);
              noText = false;
            }
            else
            {
              xmlSerializer.text(parser.getText());
            }
            break;
          case 3:
            // An empty key element such as <key/> has no TEXT event, so the new text is written
            // here before its end tag.
            if (inTarget)
            {
              inTarget = false;
              if (noText)
                xmlSerializer.text(text);
            }
            // Appends the key just before a property end tag when it never appeared; e.g. setting
            // page to 5 in <property><a>1</a></property> gives
            // <property><a>1</a><page>5</page></property>.
            if ((name.equals("property")) && (appendKey))
            {
              xmlSerializer.startTag(null, key);
              xmlSerializer.text(text);
              xmlSerializer.endTag(null, key);
            }
            xmlSerializer.endTag(null, name);
          }
          i = parser.next();
        }
        xmlSerializer.flush();
        inStream.close();
        inStream = null;
        // The old file is deleted only after all content has gone to the temp file; the rename
        // below puts the new version in its place.
        file.delete();
      } else {
        // A missing file becomes a new document holding only <property><key>text</key></property>.
        xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
        xmlSerializer.startTag(null, "property");
        xmlSerializer.startTag(null, key);
        xmlSerializer.text(text);
        xmlSerializer.endTag(null, key);
        xmlSerializer.endTag(null, "property");
        xmlSerializer.endDocument();
        xmlSerializer.flush();
      }
      // Closing before the rename completes the temp file, including the final padded cipher block
      // for encrypted output.
      outStream.close();
      outStream = null;
      tempFile.renameTo(file);
    }
    catch (XmlPullParserException e)
    {
      success = false;
      try
      {
        if (inStream != null)
          inStream.close();
        if (outStream != null)
          outStream.close();
      }
      catch (Exception closeException)
      {
      }
    }
    catch (IOException e)
    {
      success = false;
      try
      {
        if (inStream != null)
          inStream.close();
        if (outStream != null)
          outStream.close();
      }
      catch (Exception closeException)
      {
      }
    }
    catch (Exception e)
    {
      try
      {
        if (inStream != null)
          inStream.close();
        if (outStream != null)
          outStream.close();
      }
      catch (Exception closeException)
      {
      }
    }
    finally
    {
      // Streams closed on the success path were set to null, so only ones still open are closed
      // here.
      try
      {
        if (inStream != null)
          inStream.close();
        if (outStream != null)
          outStream.close();
      }
      catch (Exception closeException)
      {
      }
    }
    return success;
  }

  public static void setSafeSearch(boolean safeSearch)
  {
    setBooleanPreference("store_safesearch", safeSearch);
    // Also updates the in-memory NetConfig.safeSearch copy along with the stored preference.
    NetConfig.safeSearch = safeSearch;
  }

  public static void setLongPreference(String key, long value)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value);
    editor.commit();
    prefs.unlock();
  }

  public static long getLongPreference(String key)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    // Unset long preferences read as 0.
    long value = prefs.getLong(key, 0L);
    prefs.unlock();
    return value;
  }

  /**
   * Returns the text of the last element named key, or an empty string when the file or key is
   * absent.
   */
  private static String readSyncProp(String fileName, String key, boolean encrypted)
  {
    File file = null;
    InputStream stream = null;
    String value = "";
    try
    {
      file = new File(StoragePaths.getAppFilesDir(), fileName + ".prop");
      if (!file.exists()) {
        value = "";
      }
      else
      {
        XmlPullParser parser = Xml.newPullParser();
        if (encrypted)
          stream = new CipherInputStream(new BufferedInputStream(new FileInputStream(file)), createCipher(Cipher.DECRYPT_MODE));
        else
          stream = new BufferedInputStream(new FileInputStream(file));
        parser.setInput(stream, "UTF-8");
        value = "";
        for (int i = parser.getEventType(); i != 1; i = parser.next())
        {
          String name = parser.getName();
          switch (i)
          {
          case 2:
            // nextText advances to the element's end tag and scanning continues, so a later
            // element with the same name overrides an earlier one.
            if (name.equals(key))
              value = parser.nextText();
            break;
          }
        }
        stream.close();
      }
    }
    catch (Exception e)
    {
      try
      {
        if (stream != null)
          stream.close();
      }
      catch (Exception closeException)
      {
      }
      // Any failure, such as a wrong key or bad XML, deletes the whole file, dropping every key it
      // held; the caller still gets an empty string.
      file.delete();
    }
    return value;
  }

  public static void setAutoRefreshDate(long value)
  {
    // Kept in the separate SmartBookShelf preferences instead of the default ones.
    LockedSharedPreferences prefs = EbookApplication.getPrefs("SmartBookShelf");
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("autoRefreshdate", value);
    editor.commit();
    prefs.unlock();
  }

  public static long getAutoRefreshDate()
  {
    LockedSharedPreferences prefs = EbookApplication.getPrefs("SmartBookShelf");
    long value = prefs.getLong("autoRefreshdate", 0L);
    prefs.unlock();
    return value;
  }

  /**
   * Deletes each file in the backup directory under base storage whose path ends with sync.prop,
   * matching both sync.prop and names like member_sync.prop. Returns false only when an exception
   * is thrown; a failed single delete is not reported.
   */
  public static synchronized boolean deleteSyncFiles()
  {
    boolean value = true;
    try
    {
      File directory = new File(StoragePaths.getBaseStorageDir(), "backup");
      if (directory.isDirectory())
      {
        File[] propFiles = directory.listFiles();
        for (int i = 0; i < propFiles.length; i++)
        {
          if (propFiles[i].getAbsolutePath().endsWith("sync.prop"))
            propFiles[i].delete();
        }
      }
    }
    catch (Exception e)
    {
      value = false;
    }
    return value;
  }

  public static void setAccountString(String key, String value, boolean encrypted)
  {
    // getAccountString locks on the same string literal, and literals are interned, so account
    // reads and writes through these two methods are serialized.
    synchronized ("account prop semaphore")
    {
      try
      {
        if (value == null)
          value = "";
        // true selects the encrypted account.prop file, false the plain account preferences.
        if (encrypted)
          writeSyncProp("account", key, value, true);
        else {
          LockedSharedPreferences prefs = EbookApplication.getPrefs("account");
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString(key, value);
          editor.commit();
          prefs.unlock();
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Reads up to 10 entries from search_history0 to search_history9 and stops at the first missing
   * key; saveSearchHistory keeps the keys contiguous.
   */
  public static LinkedList getSearchHistory()
  {
    LinkedList history = new LinkedList();
    LockedSharedPreferences prefs = EbookApplication.getPrefs("page");
    for (int i = 0; i < 10; i++)
    {
      String entry = prefs.getString("search_history" + i, null);
      if (entry == null)
        break;
      history.add(entry);
    }
    prefs.unlock();
    return history;
  }

  /**
   * Same scheme with store_search_history keys in the store_page preferences.
   */
  public static LinkedList getStoreSearchHistory()
  {
    LinkedList history = new LinkedList();
    LockedSharedPreferences prefs = EbookApplication.getPrefs("store_page");
    for (int i = 0; i < 10; i++)
    {
      String entry = prefs.getString("store_search_history" + i, null);
      if (entry == null)
        break;
      history.add(entry);
    }
    prefs.unlock();
    return history;
  }

  public static void setStringPreference(String key, String value)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.commit();
    prefs.unlock();
  }

  public static String getStringPreference(String key, String defaultValue)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    String value = prefs.getString(key, defaultValue);
    prefs.unlock();
    return value;
  }

  // Picks the sync file name, moving older sync files to the member-based name when needed.
  private static String getSyncFileName()
  {
    // With member id m and login id l: an existing m_sync.prop is used; otherwise an existing
    // l_sync.prop is renamed to m_sync.prop, or used as is when there is no member id; otherwise,
    // when credentials exist, a legacy sync.prop is renamed to m_sync.prop or l_sync.prop. The
    // returned name has no .prop suffix.
    String memberId = getMemberId();
    String syncName = null;
    if ((memberId != null) && (memberId.length() > 0))
      syncName = memberId + "_sync";
    HashMap map = getLoginCredentials();
    // A null login id gives null_sync, since string concatenation turns null into "null".
    String sessionId = (String)map.get("loginId") + "_sync";
    File loginFile = null;
    File memberFile = null;
    if (syncName != null)
      memberFile = new File(StoragePaths.getAppFilesDir(), syncName + ".prop");
    if ((memberFile == null) || (!memberFile.exists())) {
      loginFile = new File(StoragePaths.getAppFilesDir(), sessionId + ".prop");
      if (loginFile.exists())
      {
        if ((memberId != null) && (memberId.length() > 0))
          loginFile.renameTo(memberFile);
        else
          syncName = sessionId;
      }
      else if (!LoginState.hasNoCredentials())
      {
        File legacyFile = new File(StoragePaths.getAppFilesDir(), "sync.prop");
        if (legacyFile.exists())
        {
          if (memberFile != null)
            legacyFile.renameTo(memberFile);
          else
          {
            legacyFile.renameTo(loginFile);
            syncName = sessionId;
          }
        }
      }
      if (syncName == null)
        syncName = sessionId;
    }
    return syncName;
  }

  public static int getSyncedInt(String key)
  {
    int i = 0;
    try
    {
      // A missing key returns an empty string, which parseInt rejects, so the result is 0; the
      // file-name lookup may also rename sync files.
      String stored = readSyncProp(getSyncFileName(), key, false);
      i = Integer.parseInt(stored);
    }
    catch (Exception e)
    {
    }
    return i;
  }

  public static synchronized void setSyncedInt(String key, int value)
  {
    try
    {
      // Null or empty keys are ignored; the sync file is written unencrypted.
      if ((key != null) && (key.length() > 0))
        writeSyncProp(getSyncFileName(), key, Integer.toString(value), false);
    }
    catch (Exception e)
    {
    }
  }

  public static boolean getBooleanPreference(String key, boolean defaultValue)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    boolean value = prefs.getBoolean(key, defaultValue);
    prefs.unlock();
    return value;
  }

  /**
   * Returns an empty string when the key is missing or any exception is thrown.
   */
  public static String getAccountString(String key, boolean encrypted)
  {
    String value = "";
    synchronized ("account prop semaphore")
    {
      try
      {
        if (encrypted)
        {
          value = readSyncProp("account", key, true);
        }
        else
        {
          LockedSharedPreferences prefs = EbookApplication.getPrefs("account");
          value = prefs.getString(key, "");
          prefs.unlock();
        }
      }
      catch (Exception e)
      {
        value = "";
      }
    }
    return value;
  }

  /**
   * Decrypts the hex-encoded mail, bookwebid and password from the plain account preferences. If
   * the login id or password comes out empty, it reads the three values from encrypted
   * account.prop instead and stores them back through saveLoginCredentials, so non-empty values
   * are afterwards served from preferences. memberId can be null when only it is missing from
   * preferences.
   */
  public static synchronized HashMap getLoginCredentials()
  {
    HashMap credentials = new HashMap();
    String storedMail = getAccountString("mail", false);
    String storedMemberId = getAccountString("bookwebid", false);
    String storedPassword = getAccountString("password", false);
    String loginId = null;
    String memberId = null;
    String password = null;
    try
    {
      if ((storedMail != null) && (storedMail.length() > 0))
        loginId = new String(createCipher(Cipher.DECRYPT_MODE).doFinal(HexUtil.fromHex(storedMail)));
      if ((storedMemberId != null) && (storedMemberId.length() > 0))
        memberId = new String(createCipher(Cipher.DECRYPT_MODE).doFinal(HexUtil.fromHex(storedMemberId)));
      if ((storedPassword != null) && (storedPassword.length() > 0))
        password = new String(createCipher(Cipher.DECRYPT_MODE).doFinal(HexUtil.fromHex(storedPassword)));
    }
    catch (Exception e)
    {
    }
    // Example: a fresh install whose account.prop holds mail and password has empty preferences,
    // so loginId is null and this branch copies the file values over.
    if ((loginId == null) || (loginId.length() == 0) || (password == null) || (password.length() == 0))
    {
      loginId = getAccountString("mail", true);
      memberId = getAccountString("bookwebid", true);
      password = getAccountString("password", true);
      saveLoginCredentials(loginId, memberId, password);
    }
    credentials.put("loginId", loginId);
    credentials.put("memberId", memberId);
    credentials.put("password", password);
    return credentials;
  }

  /**
   * Blanks both stores; clearing only the preferences would let getLoginCredentials restore the
   * values from account.prop.
   */
  public static synchronized void clearLoginCredentials()
  {
    setAccountString("mail", "", false);
    setAccountString("bookwebid", "", false);
    setAccountString("password", "", false);
    setAccountString("mail", "", true);
    setAccountString("bookwebid", "", true);
    setAccountString("password", "", true);
  }

  public static void setBooleanPreference(String name, boolean value)
  {
    LockedSharedPreferences prefs = EbookApplication.getPreferences(EbookApplication.getAppContext());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(name, value);
    editor.commit();
    prefs.unlock();
  }

  /**
   * Builds a new AES/ECB cipher whose key is the SHA-256 of the device UUID wrapped in fixed text,
   * generating and storing the UUID on first use. Clearing the device preferences changes the key,
   * and values encrypted before no longer decrypt.
   */
  private static Cipher createCipher(int mode)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
  {
    if (getDeviceId().length() == 0)
    {
      LockedSharedPreferences prefs = EbookApplication.getPrefs("device");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("device", UUID.randomUUID().toString());
      editor.commit();
      prefs.unlock();
    }
    String seed = "EBOOK" + getDeviceId() + "EXAMPLECORP";
    byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(seed.getBytes());
    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, 0, 32, "AES");
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(mode, keySpec);
    return cipher;
  }

  /**
   * Goes through getLoginCredentials, so it can trigger the copy from account.prop into
   * preferences.
   */
  public static boolean hasLoginCredentials()
  {
    HashMap credentials = getLoginCredentials();
    String loginId = (String)credentials.get("loginId");
    String password = (String)credentials.get("password");
    return (loginId != null) && (loginId.length() != 0) && (password != null) && (password.length() != 0);
  }

  /**
   * Writes at most 10 entries and removes the rest; e.g. a 3-item list sets search_history0 to
   * search_history2 and removes search_history3 to search_history9.
   */
  public static void saveSearchHistory(List<String> history)
  {
    LockedSharedPreferences prefs = EbookApplication.getPrefs("page");
    SharedPreferences.Editor editor = prefs.edit();
    for (int i = 0; i < 10; i++)
    {
      String key = "search_history" + i;
      if (i < history.size())
        editor.putString(key, (String)history.get(i));
      else
        editor.remove(key);
    }
    editor.commit();
    prefs.unlock();
  }

  /**
   * Same scheme with store_search_history keys in the store_page preferences.
   */
  public static void saveStoreSearchHistory(List<String> history)
  {
    LockedSharedPreferences prefs = EbookApplication.getPrefs("store_page");
    SharedPreferences.Editor editor = prefs.edit();
    for (int i = 0; i < 10; i++)
    {
      String key = "store_search_history" + i;
      if (i < history.size())
        editor.putString(key, (String)history.get(i));
      else
        editor.remove(key);
    }
    editor.commit();
    prefs.unlock();
  }

  /**
   * Encrypts each value with the device cipher and stores it hex-encoded in the plain account
   * preferences. A null argument throws inside the try, so nothing is written and false is
   * returned; values are written only when all three encrypt.
   */
  public static synchronized boolean saveLoginCredentials(String loginId, String memberId, String password)
  {
    boolean value = true;
    String encryptedLoginId = null;
    String encryptedMemberId = null;
    String encryptedPassword = null;
    try
    {
      encryptedLoginId = HexUtil.toHex(createCipher(Cipher.ENCRYPT_MODE).doFinal(loginId.getBytes()));
      encryptedMemberId = HexUtil.toHex(createCipher(Cipher.ENCRYPT_MODE).doFinal(memberId.getBytes()));
      encryptedPassword = HexUtil.toHex(createCipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes()));
    }
    catch (Exception e)
    {
      value = false;
    }
    if (value)
    {
      setAccountString("mail", encryptedLoginId, false);
      setAccountString("bookwebid", encryptedMemberId, false);
      setAccountString("password", encryptedPassword, false);
    }
    return value;
  }

}
