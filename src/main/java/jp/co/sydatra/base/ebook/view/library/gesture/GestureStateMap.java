package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.GestureState;

/**
 * Maps a gesture event's state (GestureState, from 1) to the branch LibraryPresenter takes: 1 the
 * gesture starts (press or drag start), 2 it moves, 3 it ends, 4 it is given up. 0 takes no branch.
 */
final class GestureStateMap {
    static final int[] cases = new int[GestureState.DRAG_END];

    static {
        cases[GestureState.BEGAN - 1] = 1;
        cases[GestureState.PRESS - 1] = 1;
        cases[GestureState.DRAG_START - 1] = 1;
        cases[GestureState.CHANGED - 1] = 2;
        cases[GestureState.DRAG - 1] = 2;
        cases[GestureState.ENDED - 1] = 3;
        cases[GestureState.DRAG_END - 1] = 3;
        cases[GestureState.IDLE - 1] = 4;
    }

    private GestureStateMap() {
    }
}
