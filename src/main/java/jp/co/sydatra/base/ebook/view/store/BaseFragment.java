package jp.co.sydatra.base.ebook.view.store;

import android.support.v4.app.Fragment;

/**
 * ストアのページャに並ぶページの基底クラス。
 */
public abstract class BaseFragment extends Fragment {
    /** ページャ上の位置 (StorePagerAdapter.getItem が設定する). */
    public int position;
}
