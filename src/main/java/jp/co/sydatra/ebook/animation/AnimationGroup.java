/*
 * An animation made of child animations, which layers time from the group's begin time.
 */
package jp.co.sydatra.ebook.animation;

import java.util.Collection;

public interface AnimationGroup extends Animation2 {
    public abstract Collection getChildren();
}
