package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.GestureState;

/**
 * Maps a gesture event's state (GestureState, from 1) to the branch LibraryPresenter takes: 1 the
 * gesture begins (a drag start or a long press), 2 it moves, 3 it ends, 4 it has failed (a press
 * that moved before the long press, a second finger). 0 takes no branch.
 */
final class GestureStateMap {
    static final int[] cases = new int[GestureState.ENDED];

    static {
        cases[GestureState.BEGAN - 1] = 1;
        cases[GestureState.CHANGED - 1] = 2;
        cases[GestureState.RECOGNIZED - 1] = 3;
        cases[GestureState.ENDED - 1] = 4;
    }

    private GestureStateMap() {
    }
}
