package jp.co.sydatra.base.ebook.view.store.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Every constructor installs listeners that consume all key and touch events reaching this view,
 * so none pass on to the views behind it.
 */
public class ListProgressingView extends RelativeLayout {

    public ListProgressingView(Context context) {

        super(context);
        initListeners();
    }

    public ListProgressingView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initListeners();
    }

    public ListProgressingView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        setOnKeyListener(new ConsumeKeyListener(this));
        setOnTouchListener(new ConsumeTouchListener(this));
    }

}
