/*
 * Wraps a stream so its bytes are read back AES/CBC-decrypted, using a SHA-256 key made from a
 * fixed string and a fixed IV shared by every call.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherStreams
{
  
  private static byte[] zeroIv = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  private static final IvParameterSpec ivSpec = new IvParameterSpec(zeroIv);

  public static InputStream decryptStream(InputStream inStream)
  {
    try
    {
      String key = "YOUR_CONTENT_KEY";
      byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes());
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, 0, 32, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      CipherInputStream cipherStream = new CipherInputStream(inStream, cipher);
      return cipherStream;
    }
    catch (Exception e)
    {
    }
    // Any exception lands here, so callers receive null rather than a stream and must check for
    // it.
    return null;
  }
}
