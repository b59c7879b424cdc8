/*
 * Bottom menu bar of the store screen. onCreateView inflates the bar layout. onActivityCreated
 * then passes the bar's view group and one shared StoreBottomMenuClickListener to
 * setClickListenerRecursive. showMemberPage opens the member page directly when the password
 * prompt is skipped; otherwise it shows a type-9 dialog handled by StoreMemberLoginListener.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AccountState;
import jp.co.sydatra.base.ebook.view.SideMenuFragment;

public class StoreBottomMenuFragment extends SideMenuFragment {
  private String label = "";

  /**
   * 会員ページを開く. 必要な場合はパスワード確認ダイアログを表示する.
   */
  void showMemberPage() {
    if (!AccountState.isPasswordPromptSkipped()) {
      new StoreDialogFragment().showWithType(((StoreActivity) getActivity()).getSupportFragmentManager(), 9, null,
          new StoreMemberLoginListener(this));
    } else {
      EbookApplication.getInstance().startMemberPage();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View view = getView();

    // onActivityCreated runs after onCreateView, so getView returns the inflated bar here.
    ViewGroup viewGroup = (ViewGroup) view.findViewById(ViewIds.layout_store_bottommenu);

    // クリックイベントを設定する
    setClickListenerRecursive(viewGroup, new StoreBottomMenuClickListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(LayoutIds.store_bottombar, null);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

}
