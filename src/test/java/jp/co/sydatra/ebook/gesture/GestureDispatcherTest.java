/*
 * Drives the gesture pipeline end to end: synthetic MotionEvents go into a PointerTracker, whose
 * listener hands each pointer update to a GestureDispatcher, which feeds the five registered
 * recognisers. Each recogniser reports to its own Events recorder, and each test compares the
 * recorded GestureState sequences against what one gesture should produce. Event times are offsets
 * from the shared `down` time. The long-press test moves Robolectric's main looper clock forward
 * so the press delay passes without a real wait.
 */
package jp.co.sydatra.ebook.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MotionEvents go through PointerTracker and GestureDispatcher to the recognisers' listeners. */
@RunWith(RobolectricTestRunner.class)
public class GestureDispatcherTest {

    /** Records the event types one recogniser reports. */
    static final class Events implements GestureListener {
        /**
         * Types in arrival order; tests compare whole lists, so order and repeats both count.
         */
        final List<Integer> types = new ArrayList<>();

        @Override
        public void onEvent(GestureEvent event) {
            types.add(event.getType());
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so every test starts with fresh
     * recognisers and empty recorders.
     */
    final PointerTracker tracker = new PointerTracker();
    final GestureDispatcher dispatcher = new GestureDispatcher();
    final TapGesture tap = new TapGesture();
    final DragGesture drag = new DragGesture();
    final PinchGesture pinch = new PinchGesture();
    final PressAndDragGesture pressAndDrag = new PressAndDragGesture();
    final FlingRecognizer fling = new FlingRecognizer();
    final Events taps = new Events();
    final Events drags = new Events();
    final Events pinches = new Events();
    final Events presses = new Events();
    final Events flings = new Events();
    /**
     * The down time shared by every event of one gesture; the helpers add their `at` offset to it.
     */
    long down;

    @Before
    public void setUp() {
        // wired as the bookshelf's LibraryPresenter wires them
        tracker.listener = new PointerListener() {
            @Override
            public void onPointers(TouchInput touch, java.util.Collection pointers) {
                dispatcher.dispatchPointers(touch, pointers);
            }
        };
        // The swipes below move along x with y nearly fixed, so this horizontal drag is the one
        // that reports them.
        drag.direction = Axis.HORIZONTAL;
        tap.listener = taps;
        drag.listener = drags;
        pinch.listener = pinches;
        pressAndDrag.listener = presses;
        fling.listener = flings;
        // Recognisers get pointers from the dispatcher only once they are registered here, before
        // any touch.
        dispatcher.register(tap);
        dispatcher.register(pressAndDrag);
        dispatcher.register(drag);
        dispatcher.register(pinch);
        dispatcher.register(fling);
        down = SystemClock.uptimeMillis();
    }

    private void touch(int action, long at, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState; for example at=80
        // gives an event time of down+80.
        MotionEvent e = MotionEvent.obtain(down, down + at, action, x, y, 0);
        tracker.onTouchEvent(e);
        // The event is recycled as soon as the tracker returns, so the tracker has to take what it
        // needs from it during the call.
        e.recycle();
    }

    private void touch2(int action, long at, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1f;
        }
        // Two pointers with ids 0 and 1 at full pressure, a precision of 1 on each axis and no
        // meta state, device, edge or source flags.
        MotionEvent e = MotionEvent.obtain(down, down + at, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        tracker.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aQuickTouchIsATap() {
        touch(MotionEvent.ACTION_DOWN, 0, 50, 50);
        // The finger moves 2 px in 80 ms, which the assertions expect to stay a tap rather than
        // become a drag or a fling.
        touch(MotionEvent.ACTION_UP, 80, 52, 50);
        assertEquals(List.of(GestureState.RECOGNIZED), taps.types);
        assertTrue(drags.types.isEmpty());
        assertTrue(flings.types.isEmpty());
    }

    @Test
    public void aFastSwipeIsADragAndAFling() {
        // 150 px along x in 60 ms (about 2.5 px/ms), so the test expects both a horizontal drag
        // and a fling.
        touch(MotionEvent.ACTION_DOWN, 0, 10, 50);
        touch(MotionEvent.ACTION_MOVE, 20, 60, 50);
        touch(MotionEvent.ACTION_MOVE, 40, 110, 50);
        touch(MotionEvent.ACTION_UP, 60, 160, 52);
        assertEquals(List.of(GestureState.BEGAN, GestureState.CHANGED, GestureState.RECOGNIZED), drags.types);
        assertEquals(List.of(GestureState.RECOGNIZED), flings.types);
        // moving beyond the slop before the long press only reports a press
        assertEquals(List.of(GestureState.PRESS), presses.types);
        // and the tap reports that it failed
        assertEquals(List.of(GestureState.ENDED), taps.types);
    }

    @Test
    public void twoFingersPinch() {
        touch(MotionEvent.ACTION_DOWN, 0, 40, 100);
        // Pointer index 1 is shifted into the action's index bits: the second finger goes down at
        // (120,100) while the first stays at (40,100), 80 px apart.
        touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 40, 100, 120, 100);
        // The fingers spread from 80 px apart to 140 px apart (20 to 160), which is what the pinch
        // is expected to report as CHANGED.
        touch2(MotionEvent.ACTION_MOVE, 30, 20, 100, 160, 100);
        touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 20, 100, 160, 100);
        touch(MotionEvent.ACTION_UP, 60, 20, 100);
        assertEquals(GestureState.BEGAN, (int) pinches.types.get(0));
        assertTrue(pinches.types.contains(GestureState.CHANGED));
        // The pinch's last two reports are RECOGNIZED and then ENDED, so the test reads them from
        // the end of the list.
        assertEquals(GestureState.RECOGNIZED, (int) pinches.types.get(pinches.types.size() - 2));
        assertEquals(GestureState.ENDED, (int) pinches.types.get(pinches.types.size() - 1));
    }

    @Test
    public void aLongPressDragBlocksTheOtherGesturesUntilItEnds() {
        touch(MotionEvent.ACTION_DOWN, 0, 50, 50);
        // the press is held past the long press delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressAndDrag.longPressDelay + 10));
        assertEquals(List.of(GestureState.DRAG_START), presses.types);

        // The offsets start at 600 ms so these events come after the long press that the looper
        // clock already passed.
        touch(MotionEvent.ACTION_MOVE, 600, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 620, 150, 50);
        touch(MotionEvent.ACTION_UP, 640, 200, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(GestureState.DRAG_START, GestureState.DRAG, GestureState.DRAG, GestureState.DRAG_END), presses.types);
        // the drag blocked the horizontal drag, the fling and the tap
        assertTrue(drags.types.isEmpty());
        assertTrue(flings.types.isEmpty());
        assertTrue(taps.types.isEmpty());

        // after the drag the others see touches again
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 0, 10, 50);
        touch(MotionEvent.ACTION_MOVE, 20, 60, 50);
        touch(MotionEvent.ACTION_UP, 40, 110, 50);
        assertEquals(GestureState.BEGAN, (int) drags.types.get(0));
    }
}
