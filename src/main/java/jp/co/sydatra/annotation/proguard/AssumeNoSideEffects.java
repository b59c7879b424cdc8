package jp.co.sydatra.annotation.proguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a declaration for the shrinker, whose calls may be dropped when their result is unused.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AssumeNoSideEffects {
}
