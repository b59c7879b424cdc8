package jp.co.sydatra.base.ebook.view.menulist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The side menu's shelf list in edit mode: a long press on a shelf starts a drag, and lifting the
 * finger over another shelf reports where it was dropped (LeftMenuFragment moves the shelf there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuListViewTest {

	private final List<String> events = new ArrayList<String>();

	@Test
	public void longPressAndDragReportsTheShelfUnderTheFinger() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MenuListView list = new MenuListView(activity);
		list.setAdapter(new ShelfAdapter());
		list.setListener(new Recorder());
		list.setEditMode(true);
		list.expandGroup(0);
		activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 800);

		// Rows: header 0-100, shelves 100-200, 200-300, 300-400.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 150, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 50, 350, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, 350, 0));

		assertEquals("start 0/0", events.get(0));
		assertEquals("end 0/2", events.get(events.size() - 1));
	}

	private final class Recorder implements MenuListViewListener {
		public void onItemClick(int group, int child) { events.add("click " + group + "/" + child); }
		public void onItemLongPress(int group, int child) { events.add("press " + group + "/" + child); }
		public void onDragStart(int group, int child) { events.add("start " + group + "/" + child); }
		public void onDragMove(int group, int child) { events.add("move " + group + "/" + child); }
		public void onDragEnd(int group, int child) { events.add("end " + group + "/" + child); }
	}

	private static final class ShelfAdapter extends BaseExpandableListAdapter {
		private final MenuSection shelves = new MenuSection();

		ShelfAdapter() {
			shelves.title = "Shelves";
			shelves.editable = true;
		}

		public int getGroupCount() { return 1; }
		public int getChildrenCount(int group) { return 3; }
		public Object getGroup(int group) { return shelves; }
		public Object getChild(int group, int child) { return "Shelf " + child; }
		public long getGroupId(int group) { return group; }
		public long getChildId(int group, int child) { return child; }
		public boolean hasStableIds() { return true; }
		public boolean isChildSelectable(int group, int child) { return true; }

		public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
			return row(parent, shelves.title);
		}

		public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
			return row(parent, "Shelf " + child);
		}

		private static View row(ViewGroup parent, String text) {
			TextView view = new TextView(parent.getContext());
			view.setText(text);
			view.setMinHeight(100);
			view.setHeight(100);
			return view;
		}
	}
}
