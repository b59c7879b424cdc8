/*
 * Builds the home side menu. It shows a square-cropped cover of the first book the native viewer
 * layer lists for the menu, offers a shortcut that reopens that book, and wires the settings,
 * store-alert, tweet and barcode buttons. onActivityCreated reads the "isLastBookVisible" argument
 * and sets listeners and visibility from AppConfig flags. onResume calls refreshLastBook, which
 * reloads the cover only when the listed book changes and decides whether the viewer shortcut and
 * barcode button show. onClick turns each button into an activity launch; the viewer launch uses
 * the book id that refreshLastBook remembered.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnailArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public abstract class HomeMenuFragment extends SlidingMenuFragment implements
        View.OnClickListener {

    /**
     * Id of the book whose cover is shown. 0 means none, which hides the viewer shortcut. The
     * value is compared with the listed book so the same cover is not decoded again.
     */
    private int currentBookId = 0;

    /**
     * Taken from the "isLastBookVisible" argument. When false, refreshLastBook returns at once and
     * the viewer shortcut ignores clicks.
     */
    private boolean lastBookVisible = true;
    /**
     * Sent to PreferenceActivity as the "logoutEnable" extra each time settings opens.
     */
    public boolean logoutEnabled = true;

    /**
     * Decodes the top-left square of a drawable. A bounds-only pass reads its size, then a region
     * decoder cuts a square whose side is the shorter edge, so a 300x400 image yields its upper
     * 300x300. Returns null if reading fails; the stream is closed either way.
     */
    private static Bitmap loadSquareCoverFromResource(Resources res, int id) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, id, options);
            is = res.openRawResource(id);
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder
                    .newInstance(is, false);
            int min = Math.min(options.outWidth, options.outHeight);
            bitmap = regionDecoder.decodeRegion(new Rect(0, 0, min, min), null);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }

    /**
     * Same square crop for a file on disk. A null or missing path, or an IOException from the
     * decoder, falls back to the cover template resource instead.
     */
    private Bitmap loadSquareCoverFromFile(String filePath) {
        Bitmap bitmap = null;

        if ((null == filePath) || (!new File(filePath).exists())) {
            bitmap = loadSquareCoverFromResource(getResources(),
                        DrawableResources.cover_template);
            return bitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        try {
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder
                    .newInstance(filePath, false);
            int min = Math.min(options.outWidth, options.outHeight);
            bitmap = regionDecoder.decodeRegion(new Rect(0, 0, min, min),
                    new BitmapFactory.Options());
        } catch (IOException e) {
            bitmap = loadSquareCoverFromResource(getResources(),
                    DrawableResources.cover_template);
        }

        return bitmap;
    }

    public final void refreshLastBook() {
        if (!lastBookVisible) {
            return;
        }

        LeftMenuThumbnail thumbnail = null;
        if (lastBookVisible) {
            LeftMenuThumbnailArray arr = (LeftMenuThumbnailArray) new NativeMethod4Viewer()
                    .getLeftMenuThumbnailArray(1, null);
            if ((null != arr)
                    && (arr.getLeftMenuThumbnailArray().length > 0)) {
                thumbnail = arr.getLeftMenuThumbnailArray()[0];
            }
        }

        if (null != thumbnail) {
            if (lastBookVisible) {
                // Decoding runs only when the listed id differs, so resuming on the same book
                // keeps the current bitmap.
                if (thumbnail.getBook_id() != currentBookId) {
                    currentBookId = thumbnail.getBook_id();
                    ImageView cover = (ImageView) getView().findViewById(
                            ViewIds.image_current_book);
                    cover.setImageBitmap(loadSquareCoverFromFile(thumbnail
                            .getThumbnailpath()));
                }
            }
        } else {
            // With nothing listed, the id is reset to 0 and the cover cleared, so the shortcut
            // below is hidden.
            currentBookId = 0;
            ImageView cover = (ImageView) getView().findViewById(
                    ViewIds.image_current_book);
            cover.setImageBitmap(null);
        }
        // INVISIBLE rather than GONE keeps the shortcut's space in the layout.
        getView().findViewById(ViewIds.layout_go_viewer)
                .setVisibility((currentBookId > 0) ? View.VISIBLE : View.INVISIBLE);

        if(AppConfig.barcodeAndAlertEnabled){
        	View bcReaderButton = getView().findViewById(
                ViewIds.button_menu_bcreader);

        	// the barcode reader needs both a camera and autofocus
        	boolean doesCamera = false;
        	boolean doesAutofocus = false;
        	// Scans the device's feature list. An entry with a null name ends the scan, and so
        	// does finding both features.
        	FeatureInfo[] featureInfos = getActivity().getPackageManager().getSystemAvailableFeatures();
        	for(int i = 0; i < featureInfos.length; i++){
        		if(featureInfos[i].name == null){
        			break;
        		}else if(featureInfos[i].name.equals(PackageManager.FEATURE_CAMERA)){
        			doesCamera = true;
        		}else if(featureInfos[i].name.equals(PackageManager.FEATURE_CAMERA_AUTOFOCUS)){
        			doesAutofocus = true;
        		}

        		if(doesCamera && doesAutofocus){
        			break;
        		}
        	}

        	// Only reached when the flag is on. Without both features the button turns INVISIBLE,
        	// whereas onActivityCreated uses GONE when the flag is off.
        	bcReaderButton.setVisibility(
        			(doesCamera && doesAutofocus)
        			? View.VISIBLE
        					: View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this argument the last book stays visible.
        if ((null != getArguments()) && getArguments().containsKey("isLastBookVisible")) {
            lastBookVisible = getArguments().getBoolean("isLastBookVisible");
        }

        getView().findViewById(ViewIds.button_menu_settings).setOnClickListener(
                this);

        View bcReaderButton = getView().findViewById(
                ViewIds.button_menu_bcreader);
        bcReaderButton.setOnClickListener(this);
        bcReaderButton.setVisibility(AppConfig.barcodeAndAlertEnabled ? View.VISIBLE : View.GONE);

        View alertButton = getView().findViewById(ViewIds.button_menu_alert);
        alertButton.setOnClickListener(this);
        alertButton.setVisibility(AppConfig.barcodeAndAlertEnabled ? View.VISIBLE : View.GONE);

        View tweetButton = getView().findViewById(ViewIds.button_menu_tweet);
        tweetButton.setOnClickListener(this);
        tweetButton.setVisibility(AppConfig.twitterEnabled ? View.VISIBLE : View.GONE);

        // When neither the barcode/alert pair nor tweet is enabled, the whole link row is removed
        // as well.
        if(!AppConfig.barcodeAndAlertEnabled && !AppConfig.twitterEnabled){
            getView().findViewById(ViewIds.layout_menu_link)
            .setVisibility(View.GONE);
        }

        if (AppConfig.settingsHidden) {
            View settingsButton = getView().findViewById(
                    ViewIds.button_menu_settings);
            settingsButton.setVisibility(View.GONE);
        }

        // The shortcut starts hidden; refreshLastBook in onResume shows it once it finds a book id
        // above 0.
        View view = getView().findViewById(ViewIds.layout_go_viewer);
        view.setOnClickListener(this);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.layout_go_viewer) {
            // Looks up the remembered book's files natively and opens the viewer on the first path
            // as a file URI. With no path array, or an empty one, nothing starts. The request goes
            // through the activity with code 10, so the activity's onActivityResult gets the
            // answer.
            int id = currentBookId;
            if (lastBookVisible) {
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(), ViewerActivity.class);
                intent.putExtra("bookId", id);
                PathArray pathArray = (PathArray) new NativeMethod4Viewer().getFilePath(id, null);
                if(pathArray != null){
                	String[] paths = pathArray.getPathArray();
	            	if (paths.length > 0) {
	                    intent.setData(Uri.fromFile(new File(paths[0])));
	                    getActivity().startActivityForResult(intent, 10);
	            	}
                }
            }
        } else if (v.getId() == ViewIds.button_menu_alert) {
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            intent.putExtra("newrelease", true);
            getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.button_menu_tweet) {
            // The tweet button only shows a toast.
            Toast.makeText(getActivity(), "tweet button pressed.", Toast.LENGTH_LONG).show();
        } else if (v.getId() == ViewIds.button_menu_settings) {
            Intent intent = new Intent(getActivity(), PreferenceActivity.class);
            intent.putExtra("logoutEnable", logoutEnabled);
            getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.button_menu_bcreader) {
        	Intent intent = new Intent(getActivity(), CaptureActivity.class);
        	getActivity().startActivity(intent);
        }
    }

    /**
     * Runs on every return to the foreground, so the cover follows the book read last.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLastBook();
    }
}
