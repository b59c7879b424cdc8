/*
 * Shows one store list as a grid. loadList fetches a first page of up to 30 programs from
 * BookService for a query and list type, builds a new adapter, sets the title from the query and
 * shapes the header for that type. When scrolling nears the end, onScroll starts a ProgramLoadTask
 * with the query, and loadNextPage and applyPage fetch and append the page after nextToken. The
 * static currentPage holds the last fetched page between these steps. SortChoiceListener and
 * RedirectListener reload the list through the package-visible fields, while bookmarks and history
 * sit in static lists on StoreActivity.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;
import jp.co.sydatra.base.ebook.view.store.list.ListType;

/**
 * Acts as its own click, scroll and item-click listener, registered in onActivityCreated and
 * loadList.
 */
public final class StoreListFragment3 extends BaseFragment
    implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
    /**
     * This list's query and type, which SortChoiceListener and RedirectListener read through the
     * fragment. Only this instance's loadList writes them.
     */
    String query;
    int listType = 0;
    private String category;
    /**
     * Static, so every instance shares the last fetched page; loadList and loadNextPage overwrite
     * it, and with skipFetch set loadList builds the list from whatever it already holds.
     */
    static PageProgram currentPage;
    
    ProgramListAdapter adapter;
    /**
     * Replaced by a new list on each loadList; applyPage appends to it and onItemClick reads it by
     * grid position.
     */
    ArrayList programs;
    /**
     * Paging token from the last page; a null or empty value stops onScroll from loading more.
     */
    String nextToken;
    /**
     * True until onScroll starts its first load; while true, applyPage clears programs before
     * appending and hides the grid for an empty page.
     */
    boolean resetPending;
    /**
     * Cleared when a scroll load starts and set again by applyPage or loadList, so a new scroll
     * load starts only after the previous page is applied.
     */
    boolean canLoadMore;
    /**
     * When true, loadList skips the network and reuses currentPage.
     */
    private boolean skipFetch;
    int hitCount;
    
    GridView gridView;
    private ImageView listToggle;
    private ImageView thumbnailToggle;
    private ImageView addBookmarkButton;
    private ImageView deleteBookmarkButton;
    
    private TextView titleText;
    TextView hitCountText;
    TextView sortText;
    private TextView emptyText;
    private LinearLayout filterLayout;
    private LinearLayout sortLayout;
    private View headerLine;
    ListProgressingView progressView;

	/**
	 * Dialog type passed to StoreDialogFragment.showWithType and to OrderUrlBuilder.applyOrder;
	 * loadList sets 3 for search lists and 4 for ranking.
	 */
	int sortMode;
	private String parameter;
	/**
	 * Copied from the "aParm" argument; RedirectListener reloads the list with it.
	 */
	String extraParameter;
	/**
	 * Set once the one-or-fewer-hits dialog is shown, so later loads of the same fragment skip it;
	 * cleared by a larger hit count or a cancelled dialog.
	 */
	boolean redirected;
	/**
	 * Last title from updateTitle; onClick uses it as the bookmark label.
	 */
	private String title;
	private ProgramLoadTask loadTask;
	/**
	 * Static, so the three-second click throttle spans every instance.
	 */
	private static long lastClickTime;
	
	boolean flag;
	
	private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	
    public StoreListFragment3() {
        super();
        
        adapter = null;
        programs = null;
        nextToken = null;
        resetPending = true;
        canLoadMore = false;
        loadTask = null;
        flag = true;
        skipFetch = false;
    }
    
    /**
     * The bundle starts empty; onActivityCreated loads a list only once "parm" is in it, and
     * loadList reads "continue" from it.
     */
    public static StoreListFragment3 newInstance ( ) {
    	StoreListFragment3 f = new StoreListFragment3 ();

        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }
    
    /**
     * Only 0 shows the grid; any other value, such as the 2 that applyPage passes for an empty
     * page, hides it but keeps its space.
     */
    private void setGridVisible ( int value ) {
    	boolean v = value == 0;
        gridView.setVisibility (v ? View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * Parses the query field, not str, as "&"-separated key=value pairs to set the title, its
     * colour and the category. Keys are matched by prefix, and a later match replaces an
     * earlier one.
     */
    private void updateTitle ( String str ) {
		String pageTitle = null, listTitle = null, titleTitle = null, pageColor = null, author = null, publisher = null, keyword = null;
    	String[] params = query.split ("&");
    	String keyPageTitle = null, keyListTitle = null, keyTitleId = null, keyPageColor = null, keyAuthor = null, keyPublisher = null, keyCategory = null, keyKeyword = null;
    	
    	for ( int count = 0; count < params.length; count++ ) {
    		if ( params[count].startsWith ("pageTitle") ) { keyPageTitle = params[count]; }
    		if ( params[count].startsWith ("listTitle") ) { keyListTitle = params[count]; }
        	if ( params[count].startsWith ("titleId") ) { keyTitleId = params[count]; }
        	if ( params[count].startsWith ("pageColor") ) { keyPageColor = params[count]; }
        	if ( params[count].startsWith ("author") ) { keyAuthor = params[count]; }
        	if ( params[count].startsWith ("publisher") ) { keyPublisher = params[count]; }
        	if ( params[count].startsWith ("category") ) { keyCategory = params[count]; }
        	if ( params[count].startsWith ("keyword") ) { keyKeyword = params[count]; }
    	}
    	
    	try {
        	if ( keyPageTitle != null ) {
        		// Limit -1 keeps a trailing empty value, so "pageTitle=" gives an empty title
        		// instead of a one-element array.
        		String temp = keyPageTitle.split ("=", -1)[1];
        		temp = URLDecoder.decode (temp, "utf-8");
        		pageTitle = temp;
        	}
        	if ( keyListTitle != null ) {
        		String temp = keyListTitle.split ("=", -1)[1];
        		temp = URLDecoder.decode (temp, "utf-8");
        		listTitle = temp;
        	}
        	if ( keyTitleId != null ) {
        		// titleId takes the first loaded program's title rather than a value from the
        		// query, so it needs programs filled first.
        		if ( programs != null ) {
        			if ( programs.size() > 0 ) {
        				titleTitle = ((Program)programs.get (0)).getTitle();
        			}
        		}
        	}
        	if ( keyPageColor != null ) {
        		String temp = keyPageColor.split ("=", -1)[1];
        		temp = URLDecoder.decode (temp, "utf-8");
        		// The value gets a "#" for Color.parseColor; "pageColor=ff0000" becomes "#ff0000".
        		pageColor = "#" + temp;        		
        	}
        	if ( keyAuthor != null ) {
        		// Without a limit split drops the trailing empty value, so "author=" yields one
        		// piece and author stays null.
        		String temp[] = keyAuthor.split ("=");
        		if ( temp.length > 1 ) {
        			author = URLDecoder.decode (temp[1], "utf-8");
        		}        		
        	}
        	if ( keyPublisher != null ) {
        		String temp[] = keyPublisher.split ("=");
        		if ( temp.length > 1 ) {
            		publisher = URLDecoder.decode (temp[1], "utf-8");
        		}        		
        	}
        	if ( keyKeyword != null ) {
        		String temp[] = keyKeyword.split ("=");
        		if ( temp.length > 1 ) {
            		keyword = URLDecoder.decode (temp[1], "utf-8");
        		}        		
        	}
        	if ( keyCategory != null ) {
        		String temp[] = keyCategory.split ("=");
        		if ( temp.length > 1 ) {
            		// Unlike the other values, category is kept URL-encoded and later goes
            		// unchanged to openSortList.
            		category = temp[1];        			
        		} else {
            		category = "";
        		}
        	} else {
        		category = "";
        	}
        	
        	// An empty pageColor leaves just "#", one character long, which falls back to black.
        	if ( pageColor != null && pageColor.length () > 1 ) {
        		titleText.setTextColor( Color.parseColor (pageColor));
        	} else {
        		titleText.setTextColor( Color.parseColor ("#000000"));
        	}
        	
        	// Earlier branches win: "pageTitle=New&listTitle=Top" gives "New : Top", and str is
        	// used only when the query has no "&" and no earlier branch matched.
        	if ( keyPageTitle != null && keyListTitle != null ) {
        		title = pageTitle + " : " + listTitle;
        	} else if ( keyPageTitle != null ) {
        		title = pageTitle;
        	} else if ( keyListTitle != null ) {
        		title = listTitle;
        	} else if ( keyAuthor != null ) {
        		title = author;
        	} else if ( keyPublisher != null ) {
        		title = publisher;
        	} else if ( listType == ListType.WISHLIST ) {
        		title = getString (StringIds.store_wishlist_text);
        	} else if ( params.length <= 1 ) {
        		title = str;
        	} else if ( keyTitleId != null ) {
        		title =  titleTitle;
        	} else if ( keyKeyword != null ) {
        		title =  keyword;
        	} else {
        		title = "";
        	}
            titleText.setText (title);
    	}catch (UnsupportedEncodingException x) {
    	}    	
    }
    
    // Fetches the page that follows nextToken for the current list type
    PageProgram loadNextPage ( String[] args ) {
		// RECOMMEND and WORD_SEARCH read the query field. The other types read args[0], which
		// onScroll fills with that same query. The result is also stored in currentPage, which
		// applyPage reads.
		if ( listType == ListType.SEARCH ) {
    		// Each branch asks for 30 programs after nextToken; loadList uses the same size with
    		// an empty token.
    		currentPage = new BookService ().searchBooks (args[0], 30, nextToken, null);
		} else if ( listType == ListType.RANKING ) {
    		currentPage = new BookService ().getRanking (args[0], 30, nextToken, null);
		} else if ( listType == ListType.FEATURED ) {
    		currentPage = new BookService ().getFeaturedBooks (args[0], 30, nextToken, null);
		} else if ( listType == ListType.WISHLIST ) {
    		currentPage = new BookService ().getWishList (args[0], 30, nextToken, null);
		} else if ( listType == ListType.RECOMMEND ) {
    		currentPage = new BookService ().getRecommendBooks (query, 30, nextToken, null);
    	} else if ( listType == ListType.WORD_SEARCH ) {
    		currentPage = new BookService().wordSearchBooks (query, true, "", "", 30, nextToken, null);
    	} else {
    		// Types with no branch of their own, such as SEARCH_RESULT, fall back to a search.
    		currentPage = new BookService().searchBooks (args[0], 30, nextToken, null);
		}
		return currentPage;
    }
    
    // Adds a fetched page to the list and refreshes the grid
    void applyPage ( PageProgram page ) {
    	// The progress view is hidden on every call, even for a null page.
    	progressView.setVisibility (View.GONE);
    	if ( page != null ) {
    		// resetPending is true only until onScroll starts its first load, so pages that come
    		// from scrolling are appended rather than replacing the list.
    		if ( resetPending ) {
    			programs.clear ();
    			if ( page.getProgramArray () == null ) {
    				// An empty first page hides the grid and returns early, leaving nextToken and
    				// canLoadMore unchanged.
    				setGridVisible (2);
    				return;
    			}
    			if ( page.getProgramArray ().length == 0 ) {
    				setGridVisible (2);
    				return;
    			}
    			setGridVisible (0);
    		}
    		if ( page.getProgramArray () != null && page.getProgramArray ().length > 0 ) {
    			// Reads the page passed in.
    			final Program[] pgs = page.getProgramArray ();
    			if ( pgs != null && pgs.length > 0 ) {
    				for (int i = 0; i < pgs.length; i++) {
    					final Program program = pgs[i];
    					programs.add(program);
    				}
    			}
    		}
    		// A null next token stops onScroll from asking for more.
    		nextToken = page.getNext ();
    		if ( adapter != null ) {
    			adapter.notifyDataSetChanged ();
    		}
    	}
    	// Set even for a null page, so a failed load lets the next scroll try again.
    	canLoadMore = true;
    }
    
	// Ignores clicks that follow the last accepted one within three seconds
	private static boolean isClickAllowed() {
		boolean clickAllowed = false;
		
		long currentTime = System.currentTimeMillis();
		
		// Clicks at 1000 ms and 3500 ms differ by 2500, so the second is refused and lastClickTime
		// stays 1000; one at 4000 ms is accepted.
		long diff = currentTime - lastClickTime;
		
		if( diff < 3000) {
		} else {
			lastClickTime = currentTime;
			
			clickAllowed = true;
		}
		
		return clickAllowed;
		
	}
    
    /**
     * Replaces the list with the first page for querys and listKind and rebuilds the header,
     * fetching on the calling thread; it writes to views found in onActivityCreated, so it must
     * not run before that.
     */
    public final void loadList(String querys, int listKind) {
    	query = querys;
    	this.listType = listKind;
    	
    	// A new list drops every program from the previous query.
    	programs = new ArrayList ();
    	
        if (! skipFetch) {
    		if ( this.listType == ListType.SEARCH ) {
        		// The first page uses an empty token; its next token is kept for onScroll.
        		currentPage = new BookService ().searchBooks (query, 30, "", null);        			
    		} else if ( this.listType == ListType.RANKING ) {
        		currentPage = new BookService ().getRanking (query, 30, "", null);
    		} else if ( this.listType == ListType.FEATURED ) {
        		currentPage = new BookService ().getFeaturedBooks (query, 30, "", null);
    		} else if ( this.listType == ListType.WISHLIST ) {
        		currentPage = new BookService ().getWishList (query, 30, "", null);
    		} else if ( this.listType == ListType.RECOMMEND ) {
        		currentPage = new BookService ().getRecommendBooks (query, 30, "", null);
        	} else if ( this.listType == ListType.WORD_SEARCH) {
        		currentPage = new BookService().wordSearchBooks (query, true, "", "", 30, "", null);
        	} else {
        		currentPage = new BookService().searchBooks (query, 30, "", null);	
    		}
        }

        canLoadMore = true;
        // A null page leaves nextToken null, which stops paging in onScroll.
        nextToken = currentPage != null ? currentPage.getNext() : null;
        
        // A new adapter is made and bound on each call; the listeners call notifyDataSetChanged on
        // whichever adapter is current.
        adapter = new ProgramListAdapter (this, ((StoreActivity) getActivity()).getApplicationContext());
        gridView.setAdapter(adapter);

        gridView.setOnScrollListener (this);
        gridView.setOnItemClickListener(this);
        
        final Program[] pgs = currentPage != null ? currentPage.getProgramArray () : null;
        hitCount = currentPage != null ? currentPage.getHitcount () : 0;
        // An empty result shows the empty text and writes the hit count, e.g. "該当0件", into the
        // header.
        if( pgs != null && pgs.length > 0) {
	        for (int i = 0; i < pgs.length; i++) {
	            final Program program = pgs[i];
	            programs.add(program);
	        }
	        this.emptyText.setVisibility (View.INVISIBLE);
        } else {
        	this.emptyText.setVisibility (View.VISIBLE);
        	String count = Integer.toString (hitCount);        	
        	hitCountText.setText("該当" + count + "件");
        	hitCountText.setTextSize( 12.0f );
        }
               
        // For "continue" lists, one or fewer hits opens the dialog that RedirectListener handles,
        // only if it has not yet been shown for this fragment.
        if ( getArguments().getBoolean("continue") ) {
            if ( hitCount <= 1 && ! redirected ) {
        		 // Comparing the fragment for the pager's current item with this keeps pages that
        		 // are off screen from opening the dialog.
        		 if ( ((StoreActivity) getActivity()).pagerAdapter.instantiateFragment (((StoreActivity) getActivity()).viewPager, ((StoreActivity)this.getActivity()).viewPager.getCurrentItem () ) == this ) {
                     //ダイアログの表示
                     (new StoreDialogFragment()).showWithType (this.getFragmentManager(), 15, null, new RedirectListener (this));
                     redirected = true;
                 }
             } else {
            	 redirected = false;
             }        	
        }
        
        // updateTitle reads the query field set above and, for titleId, the programs just loaded.
        updateTitle (querys);
        
        listToggle.setImageResource (DrawableResources.btn_list_view_normal);
        thumbnailToggle.setImageResource (DrawableResources.btn_thumb_view_selected);
        sortText.setText (StringIds.store_btn_name_sort);
        
    	// Search lists get sort mode 3 and a visible sort label, ranking gets 4, wishlist and word
    	// search hide the sort area, and other types hide the sort label and header line.
    	if ( this.listType == ListType.SEARCH || this.listType == ListType.SEARCH_RESULT ) {
    		sortMode = 3;
    		sortText.setVisibility (View.VISIBLE);
    		// A keyword query also hides the filter button.
    		if ( querys.indexOf ("keyword=") >= 0 ) {
    			filterLayout.setVisibility (View.INVISIBLE);
    		}
    	} else {
        	if ( this.listType == ListType.RANKING ) {
        		sortMode = 4;
        		sortText.setVisibility (View.VISIBLE);
        	} else if ( this.listType == ListType.WISHLIST ) {
        		sortLayout.setVisibility (View.GONE);
        		headerLine.setVisibility (View.VISIBLE);
        		hitCountText.setVisibility (View.GONE);
        	} else if ( this.listType == ListType.WORD_SEARCH ) {
        		sortLayout.setVisibility (View.GONE);
        		headerLine.setVisibility (View.VISIBLE);
        	} else {
        		sortText.setVisibility (View.GONE);
        		headerLine.setVisibility (View.GONE);
        	}    		
    	}
    	
    	// Bookmark keys join listType, "bookmark=", the query and "thumbnail"; type 1 with query
    	// "a=b" gives "1bookmark=a=bthumbnail". onClick builds the same key to add or remove it.
    	String s = listType + "bookmark=" + query + "thumbnail";
    	if ( StoreActivity.bookmarkParams.contains (s)) {
    		addBookmarkButton.setVisibility ( View.GONE );
        	deleteBookmarkButton.setVisibility ( View.VISIBLE );
    	} else {
    		addBookmarkButton.setVisibility ( View.VISIBLE );
        	deleteBookmarkButton.setVisibility ( View.GONE );
    	}
    }
    
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);        
        
        // Views are looked up here, after onCreateView has inflated them, so loadList can write to
        // them.
        listToggle = (ImageView)getView().findViewById (ViewIds.toggle_list_change);
        thumbnailToggle = (ImageView)getView().findViewById (ViewIds.toggle_thumbnail_change);
        addBookmarkButton = (ImageView)getView().findViewById(ViewIds.store_add_bookmark);
        deleteBookmarkButton = (ImageView)getView().findViewById(ViewIds.store_delete_bookmark);
		gridView = (GridView) getView().findViewById(ViewIds.store_gridview);
		titleText = (TextView) getView().findViewById (ViewIds.subtitle_text);
		hitCountText = (TextView) getView().findViewById (ViewIds.hitcount_text);
		sortText = (TextView) getView().findViewById (ViewIds.btn_list_sort);
		filterLayout = (LinearLayout) getView().findViewById(ViewIds.btn_list_filter);
		progressView = (ListProgressingView)getView().findViewById(ViewIds.store_list_progressing_view);
		emptyText = (TextView) getView().findViewById (ViewIds.store_grid_empty_text);
		sortLayout = (LinearLayout)getView().findViewById (ViewIds.area_sort_btn);
		headerLine = (View)getView().findViewById(ViewIds.list_header_line);
		
		getView().findViewById (ViewIds.btn_taggle_change_view).setOnClickListener (StoreListFragment3.this);
		getView().findViewById (ViewIds.btn_list_filter).setOnClickListener (StoreListFragment3.this);
		getView().findViewById (ViewIds.btn_list_sort).setOnClickListener (StoreListFragment3.this);
		getView().findViewById (ViewIds.btn_taggle_change_view).setOnClickListener(this);
		getView().findViewById (ViewIds.btn_taggle_bookmark).setOnClickListener(this);
		         
        // Without a "parm" argument no list is loaded and parameter stays null.
        if ( getArguments().containsKey ("parm")) {
    		parameter =  getArguments().getString ("parm");
    		loadList (parameter, getArguments().getInt ("type"));
        }
        
        // Repeats loadList's bookmark check, with the key built from the arguments.
        String s = getArguments().getInt ("type") + "bookmark=" + parameter + "thumbnail";
    	if ( StoreActivity.bookmarkParams.contains (s)) {
    		addBookmarkButton.setVisibility ( View.GONE );
        	deleteBookmarkButton.setVisibility ( View.VISIBLE );
    	} else {
    		addBookmarkButton.setVisibility ( View.VISIBLE );
        	deleteBookmarkButton.setVisibility ( View.GONE );
    	}
        
        if ( getArguments().containsKey ("aParm")) {
    		extraParameter = getArguments().getString ("aParm");
        }
        new NetUtility ().initialize ();
        
        // setRetainInstance keeps this instance and its loaded list when the activity is
        // re-created.
        setRetainInstance (true);
	}
	
	@Override
	public final void onClick(View v) {
		int index;
		String str[];
		int key;
		
		// The pager's current index picks this page's entry in StoreActivity.historyUrls.
		index = ((StoreActivity)this.getActivity()).viewPager.getCurrentItem();
		
		int id = v.getId();
		if (id == ViewIds.btn_taggle_change_view) {
			if(isClickAllowed() == true) {
				String hKey;
				// Entries are split at "=action": the part before must parse as an int list type
				// and the rest is the query, so "2=actionq=x" gives type 2 and "q=x".
				hKey = (String) StoreActivity.historyUrls.get(index);
				if(StoreActivity.historyUrls.contains(hKey)) {
					str = hKey.split("=action");
					key = Integer.parseInt(str[0]);
					((StoreActivity) getActivity()).switchListType (0, index,str[1], key );
				}				
			}			
		} else if (id == ViewIds.btn_list_filter) {
			if(isClickAllowed() == true) {
				// Sets StoreActivity.listOffset by list type before opening the sort list; types
				// without a branch keep the previous offset.
				if ( listType == ListType.SEARCH ) {
					StoreActivity.listOffset = 1;
				} else if ( listType == ListType.RANKING ) {
					StoreActivity.listOffset = 2;
				} else if ( listType == ListType.FEATURED ) {
					StoreActivity.listOffset = 7;
				} else if ( listType == ListType.WISHLIST ) {
					StoreActivity.listOffset = 4;
				} else if ( listType == ListType.RECOMMEND ) {
					StoreActivity.listOffset = 5;
	        	} else if ( listType == ListType.WORD_SEARCH ) {
	        		StoreActivity.listOffset = 1;
				}
	
				((StoreActivity) getActivity()).openSortList ( category, query );		
			}
		} else if (id == ViewIds.btn_taggle_bookmark) {
			if(isClickAllowed() == true) {
				// The toast appears only on the first bookmark press; the preference is then set
				// false.
				if(PrefsStore.getBooleanPreference("store_bookmark_torst", true)) {
					Toast.makeText((StoreActivity) getActivity(), getString(StringIds.store_torst_bookmark_massage), Toast.LENGTH_LONG).show();
					PrefsStore.setBooleanPreference("store_bookmark_torst", false);
				}
				
				String s = listType + "bookmark=" + query + "thumbnail";
				int tmp;
	        	// Pressing toggles the bookmark; the title at the same index is removed too, since
	        	// bookmarkParams and bookmarkTitles are kept in step.
	        	if ( StoreActivity.bookmarkParams.contains (s)) {
	        		tmp = StoreActivity.bookmarkParams.indexOf( s );
	        		StoreActivity.bookmarkParams.remove( tmp );
	        		StoreActivity.bookmarkTitles.remove( tmp );
	        		addBookmarkButton.setVisibility ( View.VISIBLE );
	        		deleteBookmarkButton.setVisibility ( View.GONE );	        		
	        		(((StoreActivity) getActivity()))
	        		.showLeftMenu();
	        	} else {
	        		StoreActivity.bookmarkParams.add( s );
	        		// Untitled bookmarks are numbered from the title count before the add, so with
	        		// 2 titles saved the label ends in " 3".
	        		if ( title == null ) {
	        			StoreActivity.bookmarkTitles.add (getString(StringIds.store_menu_mode_thumbnail) + " " + Integer.toString (StoreActivity.bookmarkTitles.size() + 1));	        			
	        		} else {
	        			// Titled bookmarks are stored with "G/" before the title.
	        			StoreActivity.bookmarkTitles.add ("G/" + title);
	        		}
	        		addBookmarkButton.setVisibility ( View.GONE );
	        		deleteBookmarkButton.setVisibility ( View.VISIBLE );
	        		(((StoreActivity) getActivity()))
	        		.showLeftMenu();
	        	}		        	
			}		
		} else if (id == ViewIds.btn_list_sort) {
			if(isClickAllowed() == true) {
				// Only search and ranking set listOffset here; the dialog uses the sortMode that
				// loadList set for this type.
				if (listType == ListType.SEARCH) {
					StoreActivity.listOffset = 1;
				} else if ( listType == ListType.RANKING ) {
					StoreActivity.listOffset = 2;
				}
				
				(new StoreDialogFragment()).showWithType (this.getFragmentManager(), sortMode, null, new SortChoiceListener (this));				
			}
		}
	}
	
	@Override
	public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
	    // Only open and close transitions flip; any other transit uses the default animation.
	    if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
	        Animation a = new FlipAnimation(enter);
	        return a;
	    }

	    return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Always inflates the thumbnail layout; its views are found in onActivityCreated.
	    final int layoutId = LayoutIds.store_thumbnails;
	    return inflater.inflate(layoutId, container, false);
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
    	// The detail URL is built from the program id, on the staging or production host as
    	// StoreActivity.useStaging selects.
    	String programId = ((Program)programs.get (position)).getProgramId ();
    	String action;
    	
    	if ( ((StoreActivity) getActivity()).useStaging ) {
    		action = "http://stg-ebooks.bookstore.example/store/detail.php?programId=" + programId + "&";
    	} else {
    		action = "https://ebooks.bookstore.example/store/detail.php?programId=" + programId + "&";
    	}    	

        if( position >= 0) {
    		((StoreActivity) getActivity()).openPage (action);        	
        }
    }
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page is requested once fewer than five items remain past the visible ones: with 60
        // items, loading starts when first plus visible exceeds 55.
        final int leftCount = 5, relativetop = firstVisibleItem + visibleItemCount, descent = totalItemCount - leftCount;
        boolean doesprage = canLoadMore;

        if (nextToken != null) {
	        // Paging needs a non-empty nextToken, a non-empty list and no load in progress.
	        if (doesprage && !"".equals(nextToken) && programs.size() != 0) {
	            if ((descent < relativetop) && canLoadMore) {
	            	// An earlier task is cancelled so at most one ProgramLoadTask runs.
	            	if (loadTask != null) {
	                    loadTask.cancel(true);
	                    loadTask = null;
	                }
	            	
	                resetPending = false;
	                canLoadMore = false;
	                progressView.setVisibility (View.VISIBLE);
	
	                // The task gets the current query as args[0], which loadNextPage uses for most
	                // list types.
	                loadTask = new ProgramLoadTask(StoreListFragment3.this);
	                final String earn = query;
	                final String[] args = new String[]{earn};
	                loadTask.execute(args);
	            }
	        }
        } else {
        	// A null token means the last page was reached, so the progress view stays hidden.
        	progressView.setVisibility (View.GONE);
        }
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
