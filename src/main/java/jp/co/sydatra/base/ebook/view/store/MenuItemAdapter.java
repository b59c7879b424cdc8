/*
 * Styles the left menu rows. It reuses ArrayAdapter's TextView and sets a 16 text size. Heading
 * rows are found from the sizes of the fragment's menu and feature section lists and shown bold on
 * the heading background. Every other row gets the default button background.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableResources;

// Adapterの用意
final class MenuItemAdapter extends ArrayAdapter {

    final StoreLeftMenuFragment fragment;

    /**
     * コンストラクタ
     * 
     * @param f
     * @param context
     * @param textViewResourceId
     */
    MenuItemAdapter(StoreLeftMenuFragment f, Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        this.fragment = f;
    }

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // スーパークラスの getViewを呼ぶ
        TextView textView = (TextView) super.getView(position, convertView, parent);

        textView.setTextSize(16);

        if (fragment.menuItems.size() >= 0) {
            int menuSectionCount = fragment.menuSection.size();
            int featureSectionCount = fragment.featureSection.size();

            // Each section list begins with its own heading, so headings sit at 0, at
            // menuSection's size and at the sum of both sizes. Example: a menu section of 4
            // (heading plus 3 links) and a feature section of 3 put headings at 0, 4 and 7, and 7
            // is the bookmark heading.
            if ((position == 0) || (position == menuSectionCount)
                    || (position == menuSectionCount + featureSectionCount)) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(ColorRes.setting_head_back);
            } else {
                // ポジションごとに背景色を設定する
                textView.setBackgroundResource(DrawableResources.button_default);
                // Non-heading rows reset the typeface too, because super.getView may hand back a
                // recycled view that was styled as a heading.
                textView.setTypeface(Typeface.DEFAULT);
            }
        }

        return textView;
    }
}
