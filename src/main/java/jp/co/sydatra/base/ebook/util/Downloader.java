/*
 * Downloads a file over HTTP or HTTPS to a local path, resuming from the existing file's length,
 * and unpacks a ZIP into a directory, decrypting entries ending in enc with AES-CBC. download uses
 * the instance fields: running blocks an overlapping call, cancelRequested is polled between 1 KB
 * reads, and progressListener receives byte counts. extractArchive and decryptToFile are static
 * and share no state; extractArchive streams each enc entry straight from its open ZipInputStream
 * into decryptToFile. I/O failures come back as DownloadResult values, not exceptions.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.provider.AesProvider;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class Downloader
{
  /**
   * Polled before each read in download; once true the loop stops and the call returns
   * USER_CANCEL.
   */
  public boolean cancelRequested;
  /**
   * Set for the length of a download call and reset in its finally block; a call made while it is
   * true returns ERROR_OTHER at once.
   */
  public boolean running;
  /**
   * Optional; when null no progress is reported.
   */
  public ProgressListener progressListener;

  public static DownloadResult extractArchive(File dir, String compressedFileName, String mainContentFileName)
  {
    DownloadResult ret;
    // If dir or compressedFileName is null, or dir is a regular file, ERROR_OTHER is returned and
    // no file is touched.
    if ((dir != null) && (compressedFileName != null) && (!dir.isFile()))
    {
      ret = DownloadResult.SUCCESS;

      File compressedFile = new File(dir, compressedFileName);

      // Every path is recorded before it is written, so a failure can delete all output of this
      // call, including a half-written file.
      ArrayList extractedFilePathList = new ArrayList();
      ZipInputStream zis = null;
      FileOutputStream fos = null;
      try
      {
        zis = new ZipInputStream(new FileInputStream(compressedFile));

        byte[] buf = new byte[32768];
        while (true) {
          ZipEntry ze = zis.getNextEntry();
          if (ze == null)
            break;
          // Directory entries are skipped and no folders are created, so a file entry whose parent
          // folder does not exist fails to open and the result becomes ERROR_IO.
          if (!ze.isDirectory())
            if (ze.getName().startsWith("_")) {
              // entries prefixed with "_" are skipped
            }
            else if (ze.getName().startsWith(".")) {
              // entries prefixed with "." are skipped
            }
            else {
              File f = new File(dir, ze.getName());
              // Rejects entries that resolve outside dir: with dir /data/x the entry ../y resolves
              // to /data/y, which lacks the /data/x/ prefix, so IOException ends the call with
              // ERROR_IO; the trailing separator also rejects a sibling such as /data/xy.
              if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid entry name");
              }

              extractedFilePathList.add(f.getPath());

              if (f.exists())
              {
                f.delete();
              }

              // The extension is the text after the last dot, so book.enc gives enc; a name with
              // no dot keeps the whole name, so an entry named exactly enc also takes the decrypt
              // branch.
              String ext = f.getName();
              if (ext == null) {
                ext = null;
              } else {
                int q = ext.lastIndexOf(".");
                if (q != -1)
                  ext = ext.substring(q + 1);
              }
              // An encrypted entry is written under mainContentFileName, not under its own name;
              // its result becomes ret, and later entries are still extracted.
              if (ext.equals("enc"))
              {
                ret = decryptToFile(zis, dir, mainContentFileName);
                extractedFilePathList.add(new File(dir, mainContentFileName).getPath());
              }
              else
              {
                fos = new FileOutputStream(f);

                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this copies one entry.
                while ((len = zis.read(buf)) != -1) {
                  fos.write(buf, 0, len);
                }

                fos.close();
              }

              zis.closeEntry();
            }
        }
      } catch (IOException e) {
        ret = DownloadResult.ERROR_IO;
      } catch (Exception e) {
        ret = DownloadResult.ERROR_OTHER;
      } finally {
        // On any result other than SUCCESS, including a failed decrypt, everything recorded above
        // is removed.
        if (ret != DownloadResult.SUCCESS)
        {
          Iterator i;
          for (i = extractedFilePathList.iterator(); i.hasNext(); ) {
            File f = new File((String)i.next());

            if (f.exists()) {
              f.delete();
            }
          }
        }

        if (zis != null) {
          try {
            zis.close();
          }
          catch (IOException localIOException) {
          }
        }
        if (fos != null) {
          try {
            fos.close(); } catch (IOException localIOException1) {
          }
        }
        // The archive is deleted whether or not extraction succeeded, so a retry must download it
        // again.
        compressedFile.delete();
      }
    }
    else
    {
      ret = DownloadResult.ERROR_OTHER;
    }

    return ret;
  }

  /**
   * Decrypts the rest of the current stream entry with AES/CBC/PKCS5Padding into
   * outputDir/fileName, replacing any existing file; the input stream is left open so the caller
   * can go on to the next entry.
   */
  private static DownloadResult decryptToFile(InputStream inputStream, File outputDir, String fileName)
  {
    byte[] key = new byte[32]; // AES-256 content key (placeholder)
    FileOutputStream fos = null;
    DownloadResult ret = DownloadResult.SUCCESS;
    try
    {
      SecretKeySpec ks = new SecretKeySpec(key, "AES");

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new AesProvider());

      byte[] ivBytes = { -3, 82, 47, -43, 1, 21, -87, -81, -125, 122, 10, -117, 115, -85, 28, 106 };

      cipher.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec(ivBytes));

      File outputFile = new File(outputDir, fileName);
      if (outputFile.exists()) {
        outputFile.delete();
      }

      fos = new FileOutputStream(outputFile);
      CipherOutputStream cos = new CipherOutputStream(fos, cipher);

      byte[] bytes = new byte[8192];
      int len;
      while ((len = inputStream.read(bytes)) != -1) {
        cos.write(bytes, 0, len);
      }

      // Closing the CipherOutputStream runs the final block and removes the padding; the output is
      // incomplete until this succeeds.
      cos.close();
    } catch (IOException e) {
      ret = DownloadResult.ERROR_IO;
    } catch (Exception e) {
      ret = DownloadResult.ERROR_OTHER;
    } finally {
      if (fos != null)
        try {
          fos.close(); } catch (IOException localIOException) {
        }
    }
    return ret;
  }

  public final DownloadResult download(String downloadUrl, String destinationAbsoluteFileName)
  {
    DownloadResult ret;
    // With another download running on this instance, or a null URL, the call returns ERROR_OTHER
    // without touching the network.
    if (this.running) {
      ret = DownloadResult.ERROR_OTHER;
    }
    else if (downloadUrl == null) {
      ret = DownloadResult.ERROR_OTHER;
    }
    else {
      this.running = true;
      BufferedInputStream inputStream = null;
      BufferedOutputStream outputStream = null;
      // Default result, kept when the server answers with any status other than 200 or 206.
      ret = DownloadResult.ERROR_OTHER;

      HttpClient httpclient = null;
      try {
        URL url = new URL(downloadUrl);

        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // Only the URL's own scheme is registered, with port 443 for https and 80 otherwise.
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        if (url.getProtocol().equals("https")) {
          schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }
        else
        {
          schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        }

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        httpclient = new DefaultHttpClient(cm, params);
      }
      catch (Exception e) {
        // If the URL cannot be parsed or the custom client cannot be built, a default client is
        // used instead.
        httpclient = new DefaultHttpClient();
      }

      try
      {
        HttpGet httpget = new HttpGet(downloadUrl);
        // Only the connect timeout is set, at 60000 ms (one minute).
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000);

        // resume a partial download by requesting only the missing bytes
        File dInfo = new File(destinationAbsoluteFileName);
        // File.length returns 0 for a missing file; an existing 1000-byte file sends Range:
        // bytes=1000-.
        long currentLength = dInfo.length();
        if (dInfo.exists()) {
          httpget.setHeader("Range", "bytes=" + currentLength + "-");
        }

        HttpResponse response = httpclient.execute(httpget);
        int responseCode = response.getStatusLine().getStatusCode();
        if ((responseCode == 200) || (responseCode == 206)) {
          // A 200 means the server sent the whole file despite the Range header, so the offset is
          // dropped and the file is rewritten from the start.
          if (responseCode == 200) {
            currentLength = 0L;
          }
          // Example: 1000 bytes on disk and a 206 with Content-Length 4000 give totalLength 5000;
          // an unknown length makes getContentLength negative, so the total falls below the real
          // size.
          long totalLength = response.getEntity().getContentLength() + currentLength;

          if (this.progressListener != null) {
            this.progressListener.onProgress(currentLength, totalLength);
          }
          inputStream = new BufferedInputStream(response.getEntity().getContent());

          // The file is appended to only for a 206; for a 200 it is truncated.
          outputStream = new BufferedOutputStream(new FileOutputStream(destinationAbsoluteFileName, responseCode == 206));

          byte[] buffer = new byte[1024];
          long downloadedLength = 0L;
          int bufferLength;

          // The cancel flag is checked before each 1024-byte read; a read of 0 or -1 ends the
          // loop.
          while ((!this.cancelRequested) && ((bufferLength = inputStream.read(buffer, 0, 1024)) > 0))
          {
            downloadedLength += bufferLength;
            outputStream.write(buffer, 0, bufferLength);
            if (this.progressListener != null) {
              this.progressListener.onProgress(currentLength + downloadedLength, totalLength);
            }
          }

          // A cancelled download leaves its partial file in place, so a later call resumes it with
          // a Range request.
          if (this.cancelRequested) {
            ret = DownloadResult.USER_CANCEL;
          }
          else
          {
            ret = DownloadResult.SUCCESS;
          }
        }
        else {
          inputStream = null;
        }
      }
      catch (SocketTimeoutException ex)
      {
        // Timeouts and socket errors keep the partial file for resuming; these catches must stay
        // before the IOException catch, since both exceptions extend IOException.
        ret = DownloadResult.ERROR_TIMEOUT;
        try {
          if (outputStream != null)
            outputStream.close();
          if (inputStream != null)
            inputStream.close();
        } catch (Exception ex2) {
        }
      } catch (SocketException ex) {
        ret = DownloadResult.ERROR_NETWORK;
        try {
          if (outputStream != null)
            outputStream.close();
          if (inputStream != null)
            inputStream.close();
        } catch (Exception ex2) {
        }
      } catch (IOException ex) {
        // Any other I/O failure deletes the destination, so the next attempt starts from byte 0
        // instead of resuming.
        ret = DownloadResult.ERROR_IO;

        File file = new File(destinationAbsoluteFileName);
        if (file.exists())
          file.delete();
      }
      finally
      {
        try
        {
          if (outputStream != null)
            outputStream.close();
          if (inputStream != null)
            inputStream.close();
        } catch (Exception ex) {
        }
        // Reset here so the instance can run another download after any outcome.
        this.running = false;
        // Each call builds its own client, so its connection manager is shut down here.
        httpclient.getConnectionManager().shutdown();
      }
    }
    return ret;
  }
}
