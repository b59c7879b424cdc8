/*
 * ImageView that keeps at most one image load running. loadImage cancels the running load, records
 * the URL and starts a new task; setBitmap takes the result, clears the task and notifies the
 * listener. The URL goes into the saved instance state, so a restored view starts loading it
 * again.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import jp.co.sydatra.base.ebook.util.Cancelable;
import jp.co.sydatra.base.ebook.view.store.list.StoreConstants;

/**
 * ストアのサムネイル画像ビュー。
 * loadImage fetches the image on the store queue (ThumbnailBitmapLoader, through ImageCache) and
 * hands it to setBitmap on the main thread (ThumbnailBitmapCallback). The listener hears true when
 * an image is shown and false when none could be had, so the row can show its placeholder.
 */
public class StoreThumbnailView extends ImageView {
    /** コンテキスト. */
    final Context context;
    /** 読み込む画像のURL. */
    String imageUrl;
    /** 読み込み結果の通知先. */
    private StateChangeListener listener;
    /** 実行中の読み込み. */
    private Cancelable task;

    public StoreThumbnailView(Context context) {
        super(context);
        this.context = context;
    }

    public StoreThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 画像を非同期に読み込む。
     */
    public final void loadImage(String url) {
        // Drops the previous task before the field is overwritten, so the old load can still be
        // cancelled.
        cancelLoad();
        // Kept so onSaveInstanceState can save it even while the load is still running.
        imageUrl = url;
        task = StoreConstants.getOperationQueue().load(new ThumbnailBitmapLoader(this), url,
                new ThumbnailBitmapCallback(this));
    }

    /**
     * 読み込みを中止する。
     */
    public final void cancelLoad() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 読み込んだ画像を表示する。null は読み込み失敗。
     */
    static void setBitmap(StoreThumbnailView view, Bitmap bitmap) {
        // The load has finished, so a later cancelLoad has nothing to cancel.
        view.task = null;
        // On failure the view keeps whatever image it had; a new image fades in from transparent
        // over 250 ms.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(250L);
            view.startAnimation(animation);
        }
        if (view.listener != null) {
            // Reports false for a null bitmap, so the row can show its placeholder.
            view.listener.onEnabledChanged(bitmap != null);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.imageUrl = imageUrl;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not save goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // With no saved URL, no load is started.
        if (saved.imageUrl != null) {
            loadImage(saved.imageUrl);
        }
    }

    /**
     * 保存状態 (読み込む画像のURL).
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        String imageUrl;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            // Reads the URL after the superclass state, in the same order writeToParcel writes
            // them.
            imageUrl = source.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(imageUrl);
        }
    }
}
