package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * State holder for a scroll motion. Defaults are friction 0.5, max speed 2 and scale 1 on both
 * axes.
 */
public final class CurlState {
    ProgressListener listener;

    float scaleX = 1.0F;
    float scaleY = 1.0F;

    float friction = 0.5F;
    float maxSpeed = 2.0F;

    final float[] startPoint = {0.0F, 0.0F};
    final float[] endPoint = {0.0F, 0.0F};

    final float[] currentPoint = {0.0F, 0.0F};
    final float[] velocity = {0.0F, 0.0F};

    private final float[] tmp = {0.0F, 0.0F};

    float radius;
    boolean finished = false;

    // Pinch state, kept by LibraryPresenter.handlePinch: the finger distance, midpoint and scale
    // when the pinch started, the current midpoint and the focus the view zooms about, and the
    // scale range beyond which the scale follows the fingers only by a third.
    float startDistance;
    float startScale = 1.0F;
    final float[] center = {0.0F, 0.0F};
    final float[] startCenter = {0.0F, 0.0F};
    final float[] focus = {0.0F, 0.0F};
    final float[] restFocus = {0.0F, 0.0F};
    float minScale = 0.5F;
    float maxScale = 2.0F;
    boolean pinching = false;
}
