/*
 * Renders the rows of the book options menu through ArrayAdapter and changes only the text colour
 * of each row. optionIds holds one string id per row, in the same order as the adapter's items,
 * and that id picks the colour. The profile row is grey unless shelfMode is 1. The cover-mode and
 * spine-mode rows are set grey only when spineEnabled is false. Every other row, and the profile
 * row in shelfMode 1, gets gray4.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.StringIds;

final class BookOptionsAdapter extends ArrayAdapter
{
  final LibraryBaseFragment fragment;
  final ArrayList optionIds;
  final int shelfMode;
  final boolean spineEnabled;

  BookOptionsAdapter(LibraryBaseFragment paramLibraryBaseFragment, Context paramContext, int paramInt, List paramList, ArrayList paramArrayList, int paramInt2, boolean paramBoolean)
  {
    super(paramContext, paramInt, paramList);
    this.fragment = paramLibraryBaseFragment;
    this.optionIds = paramArrayList;
    this.shelfMode = paramInt2;
    this.spineEnabled = paramBoolean;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // ArrayAdapter supplies the row with its item text already bound into text1, so this method
    // only adjusts the colour.
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    if (localView != null)
    {
      TextView localTextView = (TextView)localView.findViewById(android.R.id.text1);
      // optionIds must be at least as long as the item list, or this lookup throws for the last
      // rows.
      int i = ((Integer)this.optionIds.get(paramInt)).intValue();
      if (i == StringIds.library_edit_book_profile)
      {
        if (this.shelfMode != 1)
        {
          localTextView.setTextColor(this.fragment.getResources().getColor(ColorRes.graya));
          return localView;
        }
      }
      else if ((i == StringIds.library_edit_book_covermode) || (i == StringIds.library_edit_book_spinemode))
      {
        if (!this.spineEnabled)
          localTextView.setTextColor(this.fragment.getResources().getColor(ColorRes.graya));
        return localView;
      }
      localTextView.setTextColor(this.fragment.getResources().getColor(ColorRes.gray4));
    }
    return localView;
  }
}
