/*
 * Gives the scope that edits are recorded in, and ends the transaction afterwards.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.AnimationScope;

public interface LayerTransaction {

    public AnimationScope getContext();

    public void endTransaction();

}
