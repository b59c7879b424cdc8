/*
 * Shows a match-count preview when notified of a new value. It appends two views to the container:
 * a triangle image, then a text box with the count that scales in. The size field scales the
 * layout, giving the image a square of size times three and the box margins of size on the left,
 * right and bottom. Negative values add nothing. Each notification appends new views, and this
 * code removes none of the earlier ones.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

final class SmartSearchPreviewCallback extends NoOpListener {
    final SmartConditionFragment library;
    final int size;
    final ViewGroup container;

    SmartSearchPreviewCallback(SmartConditionFragment library, int size, ViewGroup container) {
        this.library = library;
        this.size = size;
        this.container = container;
    }

    @Override
    public final void notifyIndexChanged(int index) {
        // A negative value is ignored; zero still gets a preview, with the empty message.
        if (index >= 0) {
            ImageView imageView;
            View amountContainer;
            TextView amountView;
            // For example, size 10 gives a 30 by 30 pixel triangle and 10-pixel margins around the
            // box.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size * 3,
                    size * 3);
            imageParams.gravity = Gravity.CENTER;
            imageView = new ImageView(library.getActivity());
            imageView.setImageResource(DrawableResources.triangle);
            container.addView(imageView, imageParams);

            LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            amountParams.gravity = Gravity.CENTER;
            amountParams.setMargins(size, 0, size, size);
            amountContainer = View.inflate(library.getActivity(),
                    LayoutIds.simple_list_item_1, null);
            amountContainer.setBackgroundResource(ColorRes.main_clearer);
            amountView = (TextView) amountContainer
                    .findViewById(android.R.id.text1);
            amountView.setGravity(Gravity.CENTER);
            amountView.setTextColor(library.getResources().getColor(ColorRes.white));
            // A positive value is formatted into library_smart_preview_format, so 12 fills the
            // pattern with 12. Zero uses library_smart_preview_empty instead.
            if (index > 0) {
                amountView.setText(library.getString(StringIds.library_smart_preview_format, index));
            } else {
                amountView.setText(StringIds.library_smart_preview_empty);
            }
            container.addView(amountContainer, amountParams);
            // The animation starts only after the box is added, so it plays on the attached view.
            amountContainer.startAnimation(AnimationUtils.loadAnimation(library.getActivity(),
                    AnimRes.scale_in_over));
        }
    }
}
