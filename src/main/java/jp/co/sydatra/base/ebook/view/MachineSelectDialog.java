package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.StyleIds;

/**
 * 登録端末選択ダイアログ<br>
 *  
 */
public final class MachineSelectDialog {

	/** コンテキスト */
	public Context context;
	/** 登録端末選択ダイアログのコールバック */
	public MachineSelectCallback callback;
	/** ラジオボタン選択index */
	int selectedIndex = 0;
	/** 登録端末リスト */
	ArrayList machines;
	
	/**
	 * コンストラクタ<br>
	 * @param context コンテキスト
	 */
	public MachineSelectDialog( Context context ) {
		/* コンテキスト */
		this.context = new ContextThemeWrapper( context, StyleIds.AppTheme_Dialog );
		/* 登録端末リスト */
		this.machines = new ArrayList();
	}

}
