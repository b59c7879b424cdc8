/*
 * Downloads images into the app's cache directory and decodes them back as bitmaps, keying each
 * file by the last path segment of its URL with any query string removed. Callers use
 * ensureCachedImage to fetch a file when it is missing, then getBitmap to decode it, and isCached
 * to test for a file without downloading. Every download builds its own HTTP client and shuts its
 * connection manager down when done. The cache directory is the only state shared between the
 * methods, so a file written by one call is found by the others through the same name rule.
 */
package jp.co.sydatra.base.ebook.view.store.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;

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

public final class ImageCache {
    
    private static String getFileName(String url) {
        
        return url.contains("?") ? 
                url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?")) :
                    url.substring(url.lastIndexOf("/") + 1);                    
    }    
    
    public static boolean isCached(Context context, String url) {
        
        if( context == null || url == null)
            return false;
        
        String fileName = getFileName(url);
        
        File file = new File(context.getCacheDir(), fileName);
        return file.exists();
    }
    
    public static boolean ensureCachedImage(Context context, String url, int size) {
        
        if( context == null || url == null)
            return false;
        
        String fileName = getFileName(url);
        String filePath = new File(context.getCacheDir(), fileName).getPath();

        // With size 0 the plain URL is downloaded into fileName unless a cache file named "_" plus
        // fileName exists. Otherwise the sized URL is fetched only when fileName is missing, and
        // an existing file returns true without any network call.
        if( size == 0 && !isCached(context, "_" + fileName)) {
            return downloadToFile(url, filePath);
        } else if(!isCached(context, fileName)) {
            return downloadToFile(url + String.format("%swidth=%d&height=%d", (url.contains("?") ? "&" : "?"), size, size), filePath);
        } else {
            return true;
        }
    }
    
    private static boolean downloadToFile(String url, String filePath) {
        HttpClient httpClient;
        
    	try {
            URL uri = new URL(url);
            HttpParams httpParam = new BasicHttpParams();
            
            HttpProtocolParams.setVersion(httpParam, HttpVersion.HTTP_1_1);
            // Connect and read timeouts are 30000 ms each, so a stalled server makes execute throw
            // after 30 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParam, 30000);
            HttpConnectionParams.setSoTimeout(httpParam, 30000);
            HttpConnectionParams.setSocketBufferSize(httpParam, 8192);
            
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // An https URL registers both https on 443 and http on 80, while a plain URL registers
            // http on 80 only.
            if (uri.getProtocol().equals("https")) {
                httpClient = new DefaultHttpClient();
                schemeRegistry.register(new Scheme("https",
                        SSLSocketFactory.getSocketFactory(),
                        443));
                schemeRegistry.register(new Scheme("http",
                        PlainSocketFactory.getSocketFactory(),
                        80));
            } else {
                httpClient = new DefaultHttpClient();
                schemeRegistry.register(new Scheme("http",
                        PlainSocketFactory.getSocketFactory(),
                        80));
            }
            
            ClientConnectionManager manager =
                new ThreadSafeClientConnManager(httpParam, schemeRegistry);
            // This client, built over a thread-safe connection manager with the params above,
            // replaces either client made in the branches.
            httpClient = new DefaultHttpClient(manager, httpParam);            
            
        } catch(Exception e) {

            // Any failure while building the configured client, such as a malformed URL, falls
            // back to a default client without the custom timeouts.
            httpClient = new DefaultHttpClient();
        }
        
    	BufferedInputStream in = null;
        BufferedOutputStream out = null;
        
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse execute = httpClient.execute(get);
            
            // Only a status below 400 writes a body to disk.
            if (execute.getStatusLine().getStatusCode() < 400) {
                in = new BufferedInputStream(execute.getEntity().getContent());
                // The file is opened in overwrite mode, so any bytes already in it are replaced by
                // the new body.
                out = new BufferedOutputStream(new FileOutputStream(filePath, false), 512 * 1024);                         
                byte[] bytes = new byte[64 * 1024];
                int readSize;

                // Copies the body in 64 KB reads through a 512 KB output buffer until read returns
                // 0 or less.
                while( (readSize = in.read(bytes, 0, bytes.length)) > 0) {
                    out.write(bytes, 0, readSize);
                }

                out.flush();
                out.close();
                in.close();
                return true;
            }

            return true;

        } catch(IOException e) {
            // The partial file is deleted only if the output stream was opened; a failure before
            // that leaves any existing file in place, and the method returns false.
            if(out != null) {
                new File(filePath).delete();
            }
        } finally {

            try {

                if(out != null) {
                    out.close();
                }
                if(in != null) {
                    in.close();
                }

                // Shuts down the per-call connection manager on every path, including after a
                // successful return, so no connection outlives the call.
                httpClient.getConnectionManager().shutdown();

            } catch(Exception ignored) {}
        }        
        
        return false;
    }
    
    /**
     * Decodes the cached file for url, or returns null for a null argument or when the file cannot
     * be decoded.
     */
    public static Bitmap getBitmap(Context context, String url) {
        
        if( context == null || url == null)
            return null;
        
        Bitmap bitmap = null;

        String fileName = getFileName(url);
        try{
        	bitmap = decodeCachedBitmap(context, fileName);
        } catch(OutOfMemoryError ex) {
            System.gc();
        	bitmap = decodeCachedBitmap(context, fileName);
        }
        return bitmap;
    }

    
    /**
     * Decodes at full size (sample 1) into ARGB_8888 with dithering, but those options only apply
     * when the public inNativeAlloc field exists.
     */
    private static Bitmap decodeCachedBitmap(Context context, String fileName) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
        try {
            Field allocField = BitmapFactory.Options.class.getField("inNativeAlloc");
            allocField.setBoolean(options, true); 
        } catch(Exception ignore) {
            // When inNativeAlloc is not found or cannot be set, the file is decoded with default
            // options, not with the ARGB_8888 options above.
            return BitmapFactory.decodeFile(new File(context.getCacheDir(), fileName).getPath());
        }

        return BitmapFactory.decodeFile(new File(context.getCacheDir(), fileName).getPath(), options);
    }
}
