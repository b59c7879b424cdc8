/*
 * Runs the viewer's text-selection overlay: it wires the top-bar buttons to end the selection,
 * annotate, search, share or copy the selected text. The selection arrives in the fragment
 * arguments as "text", "startIndex" and "endIndex". The annotation and search buttons open an
 * AnnotationDialogFragment, whose result comes back through onDialogButtonClicked. Annotations are
 * merged with overlapping ones and stored through the activity's AnnotationManager. Copying from
 * books whose purchase type is not PURCHASE_TYPE_OWN is limited per page, per copy and per book.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.MarkType;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;
import jp.co.sydatra.ebook.core.common.HBPageView;

/*
 * 本文選択状態のオーバーレイフラグメント
 */

public final class TextSelectionMenuFragment extends Fragment implements View.OnClickListener, DialogCallback 
{

	private HBPageView pageView;
	
	public static TextSelectionMenuFragment newInstance(Bundle bundle) 
	{
		TextSelectionMenuFragment tsm = new TextSelectionMenuFragment();
		tsm.setArguments(bundle != null ? bundle : new Bundle());
		return tsm;
	}

	/**
	 * Buttons missing from the parent are skipped, so the top bar may leave some of them out.
	 */
	private void bindClick(View parent, int resId)
	{
		View view;
		if ((view = parent.findViewById(resId)) != null)
		{
			view.setOnClickListener(this);
		}
	}
	
	/**
	 * Chooses the action by the dialog's "dialogType" argument: type 2 adds an annotation and type
	 * 3 runs the search chosen by buttonNo. Any other type does nothing.
	 */
	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog,int buttonNo)
	{
		switch(dialog.getArguments().getInt("dialogType"))
		{
		case 2: //アノテーション追加ダイアログ
			// The colour and underline come from the dialog arguments and the comment from its
			// text field. The range and the body come from this fragment's selection arguments.
			AnnotationData annotation = new AnnotationData();
			// pageIndex is the page of the selection's start character.
			int color = dialog.getArguments().getInt("color"),
			    pageIndex = pageView.getPageIndexAtCharacterIndex(getArguments().getLong("startIndex"));
			boolean underline = dialog.getArguments().getBoolean("underline");
			String comment = ((EditText)(dialog.getDialog().findViewById(ViewIds.edit_annotation_comment))).getText().toString();
			
			annotation.body = getArguments().getString("text");
			annotation.drawColor = color;
			annotation.underline = underline;
			annotation.startIndex = getArguments().getLong("startIndex");
			annotation.endIndex = getArguments().getLong("endIndex");
			annotation.pageIndex = pageIndex;
			annotation.comment = comment;
			annotation.date = new Date();
			
			this.addAnnotation(annotation);
			((ViewerActivity)super.getActivity()).overlay.setOverlayMode(OverlayMode.NONE,null);
			break;
		case 3: //検索ダイアログ
			String query = getArguments().getString("text");
			Bundle extras;
			switch(buttonNo)
			{
			case 0: //本文検索
				extras = new Bundle();
				extras.putString("searchText", query);
				((ViewerActivity)super.getActivity()).overlay.setOverlayMode(OverlayMode.SEARCH,extras);
				break;
			case 1: //ウェブ検索(Google)
				// The query is URL-encoded as UTF-8 and inserted into the search URL string
				// resource. Java always supports UTF-8, so the encoding exception cannot occur
				// here.
				try 
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(this.getString(StringIds.viewer_url_search_google,URLEncoder.encode(query,"utf-8"))));
					this.startActivity(intent);
				} 
				catch (UnsupportedEncodingException e) 
				{
					// failed to search
				}
				break;
			case 2: //ウェブ検索(Wikipedia)
				try 
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(this.getString(StringIds.viewer_url_search_wikipedia,URLEncoder.encode(query,"utf-8"))));
					this.startActivity(intent);
				} 
				catch (UnsupportedEncodingException e) 
				{
					// failed to search
				}
				break;
			// A generic ACTION_SEARCH intent; if no activity handles it, the exception is dropped
			// and nothing happens.
			case 3: //検索インテントによる検索
				try 
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEARCH);
					intent.putExtra(SearchManager.QUERY, query);
					this.startActivity(intent);
				} 
				catch (ActivityNotFoundException e) 
				{
					// failed to search
				}
				break;
			}
			// Runs after every buttonNo, including in-book search, so the selection is always
			// cleared.
			pageView.cancelTextSelection();
			break;
		}
	}
	
	@Override
	public final void onDialogCancelled()
	{
		//処理なし
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		pageView = ((ViewerActivity)super.getActivity()).pageView;
		
		//オーバーレイがTextSelectionModeで初回表示されたときに初期化処理
		int mode = ((ViewerActivity)super.getActivity()).overlay.getOverlayMode();
		
		// If the overlay is not in TEXT_SELECTION mode, it is reset to NONE and no button is
		// bound.
		if(mode != OverlayMode.TEXT_SELECTION) 
		{
			((ViewerActivity)super.getActivity()).overlay.setOverlayMode(OverlayMode.NONE,null);
			return;
		}
		
		// The buttons belong to the activity's top bar, not to this fragment's own layout.
		View view = this.getActivity().findViewById(ViewIds.viewer_top_bar);
		//イベントリスナー設定
		bindClick(view, ViewIds.button_done);
		bindClick(view, ViewIds.button_annotation);
		bindClick(view, ViewIds.button_search);
		bindClick(view, ViewIds.button_share);
		if(AppConfig.TEXT_COPY_ENABLED)
		{
			bindClick(view, ViewIds.button_copy);
			view.findViewById(ViewIds.button_copy).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(LayoutIds.viewer_overlay_none, null);
	}
	

	
	/**
	 * Combines newData with every overlapping stored annotation and stores the result. On success
	 * it refreshes the page view and the left menu and shows a toast. It returns the stored data,
	 * or null when the insert failed or the manager is detached. Example: an existing annotation
	 * 10–20 and a new one 15–30 become a single annotation 10–30, with the old body placed first.
	 */
	private AnnotationData addAnnotation(AnnotationData newData)
	{		
		//指定位置にすでにAnnotationがある場合は結合処理
		//データがセットされていない場合は読み込む。
		final AnnotationManager pageData = ((ViewerActivity)super.getActivity()).viewerData;
		if(pageData.annotations == null) pageData.loadAnnotations(true);				
		
		//既存のAnnotationを順に調べる
		int listIndex; AnnotationData oldData;
		// Two ranges overlap when they share any index, with both bounds inclusive, so 10–20 and
		// 20–30 are merged as well.
		for(listIndex=0;listIndex < pageData.annotations.size();listIndex++)
		{
			oldData = (AnnotationData) pageData.annotations.get(listIndex);
			
			//選択した範囲と現在選択しているAnnotationが重なっている場合に処理を行う
			if((newData.getStartIndex()<=oldData.getStartIndex() && oldData.getStartIndex()<=newData.getEndIndex())
			|| (oldData.getStartIndex()<=newData.getEndIndex() && newData.getStartIndex()<=oldData.getEndIndex()))
			{				
				// The merged range only grows: each bound is widened to the old annotation's when
				// that bound reaches further, and the old body is joined on that side.
				if(oldData.getStartIndex()<newData.startIndex)
				{
					newData.startIndex = oldData.getStartIndex();
					newData.body = AnnotationData.appendWithOverlap(oldData.body, newData.body);
				}
				if(oldData.getEndIndex()>newData.endIndex) 
				{
					newData.endIndex   = oldData.getEndIndex();
					newData.body = AnnotationData.appendWithOverlap(newData.body, oldData.body);
				}								
				
				pageData.removeAnnotation(oldData);	//対象Annotationを削除
				listIndex--; // あとでインクリメント・デクリメントされるためここで減らしておく。
			}
		}
		if(pageData.detached == false) //DB管理されている場合
		{
			//DBに格納されるAnnotationを生成
			Annotation newAnnotation = new Annotation();
			newAnnotation.setBookId(pageData.bookId);
			newAnnotation.setBookmarkFlag(false);
			newAnnotation.setStartIndex(newData.getStartIndex());
			newAnnotation.setEndIndex(newData.getEndIndex());
			newAnnotation.setBody(newData.body);
			newAnnotation.setComment(newData.comment);
			newAnnotation.setMarkType(newData.isUnderLine()
					? MarkType.MARK_TYPE_LINE: MarkType.MARK_TYPE_HIGHLIGHT);
			newAnnotation.setMarkColor(AnnotationManager.formatColor(newData.getDrawColor()));//Color
			// A negative id means the insert failed; nothing is added to the list and null is
			// returned.
			// updateAnnotation registers an annotation; addAnnotation would register a bookmark.
			int id =pageData.database.updateAnnotation(newAnnotation);
			
			if(id>=0)
			{
				newAnnotation.setAnnotationId(id);
				// The list receives an AnnotationData built from the stored record after its id
				// has been set, not newData itself.
				pageData.annotations.add(new AnnotationData(newAnnotation));
				Collections.sort(pageData.annotations);
			}
			else newData=null;
		}
		else //DB管理されていない場合
		{
			pageData.annotations.add(newData);
			Collections.sort(pageData.annotations);
			newData=null; // 表示への反映は行わない
		}

		//アノテーションを反映
		if(newData!=null)
		{
			pageView.setAnnotationList(pageData.loadAnnotations(false));
			((LeftMenuFragment)getFragmentManager().findFragmentById(ViewIds.frame_leftmenu)).loadAnnotations();
			Toast.makeText(
					getActivity(),
					StringIds.viewer_annotation_add_done,
					Toast.LENGTH_SHORT
				).show();
		}

		return newData;
	}

	/**
	 * Done clears the selection and closes the overlay. Annotation opens dialog type 2 with this
	 * fragment's selection arguments, search opens type 3, and share sends the text as text/plain.
	 */
	@Override
	public void onClick(View v) 
	{
		final int id = v.getId();
		if (id == ViewIds.button_done) 
		{
			pageView.cancelTextSelection();
			((ViewerActivity)super.getActivity()).overlay.setOverlayMode(OverlayMode.NONE,null);
		} 
		else if (id == ViewIds.button_annotation)
		{
			new AnnotationDialogFragment().showWithType(getFragmentManager(),2,getArguments(),this);
		} 
		else if (id == ViewIds.button_search)
		{
			new AnnotationDialogFragment().showWithType(getFragmentManager(),3,null,this);
		} 
		else if (id == ViewIds.button_share)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getArguments().getString("text"));
			this.startActivity(intent);
		}

		else if(id == ViewIds.button_copy)
		{
			// A book counts as owned only when the manager is bound and the purchase device is
			// PURCHASE_TYPE_OWN; owned books skip all the limits below.
			final String copied = getArguments().getString("text");
			final int bookKey = ((ViewerActivity)super.getActivity()).bookId;
			final AnnotationManager book = ((ViewerActivity)super.getActivity()).viewerData;
			final boolean ownBook = 
					book.isBound() ? 
							book.getBook(book.bookId).getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_OWN.code : 
							false;
			
			//自身で購入した書籍以外の場合のみ制限
			if(ownBook == false)
			{
				// The per-page count is keyed by the first shown page index, so a sixth copy from
				// the same page is refused.
				final int pageIndex = pageView.getPageIndexes()[0];
				final int pageCount = copyCountsByPage.get(pageIndex,0) + 1;
				if(pageCount>5)// 1ページあたりのコピー回数：5回
				{
					Toast.makeText(
						this.getActivity(),
						StringIds.viewer_copy_text_over_quota,
						Toast.LENGTH_SHORT
					).show();
					return;
				}
				if(copied.length()>640)
				{
					Toast.makeText(
						getActivity(),
						StringIds.viewer_copy_text_over_640,
						Toast.LENGTH_SHORT
					).show();
					return;
				}
					
				final LockedSharedPreferences prefs = EbookApplication.getPrefs("textCopy");
				// The running total of characters copied from this book is stored under "book"
				// plus the book id and may not exceed one twentieth of the book's characters.
				// Example: a 10000-character book allows 500, so after 450 a 60-character copy is
				// refused.
				long sum = prefs.getLong("book" + bookKey, 0) + copied.length();
				prefs.unlock();	
				if(sum > pageView.getCharacterCount() / 20)
				{
					Toast.makeText(
						getActivity(),
						StringIds.viewer_copy_text_over_5percent,
						Toast.LENGTH_SHORT
					).show();
					return;
				}
				
				// Both counters are written only after all three checks pass, so a refused copy
				// uses up no quota.
				final LockedSharedPreferences cprefs = EbookApplication.getPrefs("textCopy");
				SharedPreferences.Editor editor = cprefs.edit();
				editor.putLong("book" + bookKey, sum);
				editor.commit();
				cprefs.unlock();
				copyCountsByPage.put(pageIndex, pageCount);
			}
			
			// API 11 and later use ClipData on the content clipboard; older devices use the text
			// ClipboardManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				 android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				 android.content.ClipData.Item item = new android.content.ClipData.Item(copied);
				 String[] mimeTypes = {"text/plain"};
				 android.content.ClipData clip = new android.content.ClipData("data",mimeTypes,item);
				 clipboard.setPrimaryClip(clip);
			}
			else
			{
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(copied);
			}
			

			Toast.makeText(
				this.getActivity(),
				StringIds.viewer_copy_text_done,
				Toast.LENGTH_SHORT
			).show();
		}		
	}
	
	/**
	 * Counts copies per page index. Because it is static, it outlives fragment instances for as
	 * long as the process runs, but it is never saved.
	 */
	public static final SparseIntArray copyCountsByPage = new SparseIntArray();
}
