/*
 * Builds the store's alert dialogs, choosing one of sixteen layouts from the int "dialogType"
 * argument; any other value falls back to the superclass dialog. Positive buttons and list items
 * report to this fragment as the click listener, while negative buttons get separate listener
 * objects. Types 3 and 4 first fetch sort conditions through PageService and copy labels and
 * parameter values into static lists here and in StoreActivity. Types 7, 8 and 10 show the message
 * field, so it must be set before the dialog is created.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.resources.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

public final class StoreDialogFragment extends CommonDialogFragment {

	/**
	 * Static, so they are shared by every instance; within each pair of label and value lists,
	 * index i of one matches index i of the other.
	 */
	public static List firstSortLabels;
	public static List secondSortLabels;
	public static List firstSortValues;
	public static List secondSortValues;
	String message;

	/**
	 * Sizing the target array to the list lets toArray fill it directly; an empty list gives an
	 * empty array, so the dialog shows no items.
	 */
	private static String[] toStringArray(List stringList) {
		return (String[]) stringList.toArray(new String[stringList.size()]);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// All four lists are replaced on each call, so labels from an earlier dialog never carry
		// over and types 3 and 4 fetch sort conditions again every time.
		firstSortLabels = new ArrayList();
		secondSortLabels = new ArrayList();
		firstSortValues = new ArrayList();
		secondSortValues = new ArrayList();

		NetUtility netUtility = new NetUtility();
		netUtility.initialize();

		// Stays -1 when no arguments were given, and then no sort conditions are fetched.
		int dialogType = -1;

		if (getArguments() != null) {
			dialogType = getArguments().getInt("dialogType");

			if (dialogType == 3
				|| dialogType == 4) {

				if (firstSortLabels.size() <= 0 || secondSortLabels.size() <= 0) {
					PageService pageService = new PageService();

					// Only the sort items of the list condition are used, requested with
					// StoreActivity.listOffset.
					ArrayList<ConditionItem> SortArrayList = pageService.getListCondition(0, StoreActivity.listOffset, "").getSortItemArray();

					// When no sort items come back, the lists stay empty and the sort dialog opens
					// with no entries.
					if (SortArrayList != null) {
						if (dialogType == 3) {
							// The StoreActivity lists are cleared together with these so all four
							// stay aligned: with two sort items, pendingTitles and firstSortLabels
							// hold the same two labels, and shelfTitles and firstSortValues the
							// two matching parameter values.
							firstSortLabels.clear();
							firstSortValues.clear();
							StoreActivity.pendingTitles.clear();
							StoreActivity.shelfTitles.clear();

							for(int i = 0; i < SortArrayList.size(); i++){
								String name = SortArrayList.get(i).getLabel();
								String id = SortArrayList.get(i).getParamValue();
								firstSortLabels.add(name);
								firstSortValues.add(id);
								StoreActivity.pendingTitles.add(name);
								StoreActivity.shelfTitles.add(id);
							}
						} else if (dialogType == 4) {
							// Type 4 fills shelfItems with labels and shelfIds with parameter
							// values, in the same order as secondSortLabels and secondSortValues.
							secondSortLabels.clear();
							secondSortValues.clear();
							StoreActivity.shelfItems.clear();
							StoreActivity.shelfIds.clear();

							for(int i = 0; i < SortArrayList.size(); i++){
								String name = SortArrayList.get(i).getLabel();
								String id = SortArrayList.get(i).getParamValue();
								secondSortLabels.add(name);
								secondSortValues.add(id);
								StoreActivity.shelfItems.add(name);
								StoreActivity.shelfIds.add(id);
							}
						}
					}
				}
			}
		}

		switch (getArguments().getInt("dialogType")) {

		// Purchase dialog: the positive button reaches this fragment, the negative one only
		// reports a cancellation.
		case 1:
			ContextThemeWrapper themeWrapperPurchase = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderPurchase = new Builder(themeWrapperPurchase);
			builderPurchase.setTitle(StringIds.store_dialog_purchase);
			builderPurchase.setMessage(StringIds.store_dialog_ask_library);
			builderPurchase.setPositiveButton(getString(StringIds.store_go_library), this);
			builderPurchase.setNegativeButton(getString(StringIds.store_continue_shopping), new ContinueShoppingListener(this));

			return builderPurchase.create();

		case 2:
			ContextThemeWrapper themeWrapperError = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderError = new Builder(themeWrapperError);
			builderError.setTitle(StringIds.app_fullname);
			builderError.setMessage(StringIds.store_dialog_no_item);
			builderError.setPositiveButton(getString(StringIds.store_dialog_back), this);

			return builderError.create();

		case 3:
			// pendingParams is replaced with exactly the labels shown, so a clicked item index
			// also indexes pendingParams.
			StoreActivity.pendingParams.clear();
			StoreActivity.pendingParams.addAll(firstSortLabels);

			ContextThemeWrapper firstwrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderFirst = new Builder(firstwrapper);
			builderFirst.setTitle(StringIds.store_btn_name_sort);
			// Item clicks go to this fragment, with the item's index as which.
			builderFirst.setItems(toStringArray(firstSortLabels), this);

			return builderFirst.create();

		case 4:
			StoreActivity.pendingParams.clear();
			StoreActivity.pendingParams.addAll(secondSortLabels);

			ContextThemeWrapper secondwrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderSecond = new Builder(secondwrapper);
			builderSecond.setTitle(StringIds.store_btn_name_sort);
			builderSecond.setItems(toStringArray(secondSortLabels), this);

			return builderSecond.create();

		case 5:
			String[] flets_select_item = getResources().getStringArray(MiscRes.store_list_flets_select_item);
			// The first area is pre-checked every time the dialog is built; both the item choices
			// and OK go to this fragment.
			int selectedIndex = 0;

			ContextThemeWrapper FletsSelectWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderFletsSelect = new Builder(FletsSelectWrapper);
			builderFletsSelect.setTitle(StringIds.flets_select_area_text);
			builderFletsSelect.setSingleChoiceItems(flets_select_item, selectedIndex, this);
			builderFletsSelect.setPositiveButton(getString(StringIds.ok), this);
			builderFletsSelect.setNegativeButton(getString(StringIds.cancel), new FletsAreaCancelListener(this));

			return builderFletsSelect.create();

		case 6:
			ContextThemeWrapper FletsIdWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builder_Id = new Builder(FletsIdWrapper);
			// The ID field comes from an inflated layout whose checkbox is wired to the edit text
			// inside that same view.
			View viewId = View.inflate(FletsIdWrapper, LayoutIds.store_flets_dialog, null);
			EditText editText = (EditText) viewId.findViewById(ViewIds.dialog_edittext_pass);
			CheckBox passChkFlets = (CheckBox) viewId.findViewById(ViewIds.dialog_pass_check_flets);
			passChkFlets.setOnCheckedChangeListener(new PasswordVisibilityListener(this, editText));
			builder_Id.setView(viewId);
			builder_Id.setTitle(StringIds.flets_purchase_title);
			builder_Id.setMessage(StringIds.flets_input_id_text);
			builder_Id.setPositiveButton(getString(StringIds.ok), this);
			builder_Id.setNegativeButton(getString(StringIds.cancel), new DialogOkListener(this));

			return builder_Id.create();

		case 7:
			ContextThemeWrapper FletsPurchaseWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderFletsPurchase = new Builder(FletsPurchaseWrapper);
			builderFletsPurchase.setTitle(StringIds.flets_purchase_title);
			// The message is read once when the dialog is built; a later change to the field is
			// not shown.
			builderFletsPurchase.setMessage(message);
			builderFletsPurchase.setPositiveButton(getString(StringIds.yes), this);
			builderFletsPurchase.setNegativeButton(getString(StringIds.cancel), new DialogNeutralListener(this));

			return builderFletsPurchase.create();

		case 8:
			ContextThemeWrapper FletsErrorWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderFletsError = new Builder(FletsErrorWrapper);
			builderFletsError.setTitle(StringIds.flets_purchase_title);
			builderFletsError.setMessage(message);
			builderFletsError.setPositiveButton(getString(StringIds.store_dialog_back), this);

			return builderFletsError.create();

		case 9:
			ContextThemeWrapper pwWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builder = new Builder(pwWrapper);
			// The password prompt uses its own layout and a separate visibility listener,
			// following the same pattern as type 6.
			View view = View.inflate(pwWrapper, LayoutIds.store_password_dialog, null);
			CheckBox passChk = (CheckBox) view.findViewById(ViewIds.dialog_pass_check);
			EditText passText = (EditText) view.findViewById(ViewIds.dialog_edittext_pass);
			passChk.setOnCheckedChangeListener(new PasswordVisibilityToggleListener(this, passText));
			builder.setView(view);
			builder.setTitle(StringIds.store_password_title);
			builder.setMessage(StringIds.store_password_input);
			builder.setPositiveButton(getString(StringIds.yes), this);
			builder.setNegativeButton(getString(StringIds.cancel), new DialogRetryListener(this));

			return builder.create();

		case 10:
			ContextThemeWrapper errorWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderpw = new Builder(errorWrapper);
			builderpw.setTitle(StringIds.app_fullname);
			// Shows the message field under the app name, with a single OK going to this fragment.
			builderpw.setMessage(message);
			builderpw.setPositiveButton(getString(StringIds.ok), this);

			return builderpw.create();

		case 11:
			ContextThemeWrapper bsWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder bsbuilderpw = new Builder(bsWrapper);
			bsbuilderpw.setTitle(StringIds.store_dialog_newbook_info_title);
			// Types 11 and 12 share the login message and differ in title and cancel listener.
			bsbuilderpw.setMessage(StringIds.store_dialog_login_massage);
			bsbuilderpw.setPositiveButton(getString(StringIds.yes), this);
			bsbuilderpw.setNegativeButton(getString(StringIds.cancel), new DialogConfirmListener(this));

			return bsbuilderpw.create();

		case 12:
			ContextThemeWrapper wishListWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder wishListbuilder = new Builder(wishListWrapper);
			wishListbuilder.setTitle(StringIds.store_wishlist_text);
			wishListbuilder.setMessage(StringIds.store_dialog_login_massage);
			wishListbuilder.setPositiveButton(getString(StringIds.yes), this);
			wishListbuilder.setNegativeButton(getString(StringIds.cancel), new WishlistCancelListener(this));

			return wishListbuilder.create();

		case 13:
			ContextThemeWrapper safeSearchWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder safeSearchBuilder = new Builder(safeSearchWrapper);
			safeSearchBuilder.setTitle(StringIds.store_dialog_attention);
			safeSearchBuilder.setMessage(StringIds.store_dialog_safe_search_confirm);
			safeSearchBuilder.setPositiveButton(getString(StringIds.yes), this);
			safeSearchBuilder.setNegativeButton(getString(StringIds.cancel), new SafeSearchCancelListener(this));

			return safeSearchBuilder.create();

		case 14:
			 // The choices come from a resource array, and the chosen index reaches this fragment
			 // as which.
			 String[] mWebSiteList = getResources().getStringArray(MiscRes.store_list_cart_url_select_item);

			ContextThemeWrapper cartOpenWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder cartOpenBuilder = new Builder(cartOpenWrapper);
			cartOpenBuilder.setTitle(StringIds.store_dialog_select_cart_url);
			cartOpenBuilder.setItems(mWebSiteList, this);

			return cartOpenBuilder.create();

		case 15:
			ContextThemeWrapper searchWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder builderSearch = new Builder(searchWrapper);
			builderSearch.setTitle(StringIds.store_dialog_search_title);
			builderSearch.setMessage(StringIds.store_dialog_search_massage);
			builderSearch.setPositiveButton(getString(StringIds.ok), this);
			builderSearch.setNegativeButton(getString(StringIds.cancel), new DialogCancelListener(this));

			return builderSearch.create();

		case 16:
			ContextThemeWrapper relWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			Builder relbuilderpw = new Builder(relWrapper);
			// Type 16 has no title, only the delete-new-release question.
			relbuilderpw.setMessage(StringIds.store_dialog_massage_delete_new_release);
			relbuilderpw.setPositiveButton(getString(StringIds.yes), this);
			relbuilderpw.setNegativeButton(getString(StringIds.cancel), new DeleteReleaseCancelListener(this));

			return relbuilderpw.create();
		}

		// Types outside 1 to 16 get whatever dialog the superclass builds.
		return super.onCreateDialog(savedInstanceState);
	}
}
