/*
 * Page adapter that serves store pages from its own ordered fragment list instead of building them
 * in getItem. addFragment and replaceFragment change the list and then call notifyDataSetChanged.
 * getItemPosition maps each attached fragment back to its index, or returns POSITION_NONE so the
 * pager drops it. Fragments that leave the list are removed from the FragmentManager directly.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.DebugLog;

public final class StorePagerAdapter extends FragmentStatePagerAdapter {

	private final FragmentManager _mgr;

    /**
     * Sets page order and count; getItem also writes each fragment's index into its position
     * field.
     */
    final ArrayList<BaseFragment> _items = new ArrayList<BaseFragment>();

    public StorePagerAdapter(FragmentManager mgr) {
        super(mgr);
        _mgr = mgr;
    }

    public final Fragment instantiateFragment(ViewPager container, int position) {
        return (Fragment) instantiateItem(container, position);
    }

    public final void addFragment(BaseFragment fragment) {
        // Null and duplicates are ignored, so one fragment instance occupies at most one page.
        if (fragment != null && !_items.contains(fragment)) {
            _items.add(fragment);
            notifyDataSetChanged();
        }
    }

    public final void replaceFragment(BaseFragment fragment, int position) {
        if (position >= 0 && position < _items.size()) {
        	DebugLog.logInfo(getClass(), "replace:" + position);
            final BaseFragment f = _items.get(position);
            // The old fragment is removed in its own transaction before the slot is overwritten.
            // If the commit throws IllegalStateException, as it does after state has been saved,
            // the exception is only logged and the replacement still goes ahead.
            final FragmentTransaction tx = _mgr.beginTransaction();
            tx.remove(f);
            try {
          	    tx.commit();
            } catch (IllegalStateException e) {
          	    DebugLog.logEntry(getClass());
            }
            _items.set(position, fragment);
            notifyDataSetChanged();
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    	// Only positions at or past the current count, meaning pages dropped from the list, are
    	// removed from the FragmentManager here; every item still goes through the base-class
    	// cleanup.
    	if (position >= this.getCount()) {
        	final FragmentTransaction tx = _mgr.beginTransaction();
    	    tx.remove((BaseFragment)object);
    	    try {
    	      tx.commit();
    	    } catch (IllegalStateException e) {
    	      DebugLog.logEntry(getClass());
    	    }
    	}
    	super.destroyItem(container, position, object);
    	  
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public final int getCount() {
      return _items.size();
    }

    @Override
    public final Fragment getItem(int position) {
        BaseFragment ret = null;

        if (position >= 0 && position < _items.size()) {
      	  ret = _items.get(position);
      	  ret.position = position;
        }  	          	      
        return ret;
    }

    @Override
    public final int getItemPosition(Object object) {
        // An object not in the list, or a listed fragment that is not added or is detached, yields
        // POSITION_NONE.
        int ret = POSITION_NONE;

        for (int i = 0; i < _items.size(); i++) {
    	      final BaseFragment f = _items.get(i);

    	      if (f.isAdded() && !f.isDetached() && object.equals(f)) {
                  ret = i;
                  break;
    	      } 
         }
         return ret;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final Object ret = super.instantiateItem(container, position);
        DebugLog.logInfo(getClass(), "instantiateItem:" + position);
        return ret;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        if (object != null && view == ((BaseFragment) object).getView()) {
            return true;
        }
        return super.isViewFromObject(view, object);
    }

    @Override
    public final Parcelable saveState() {
    	return super.saveState();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
}
