package jp.co.sydatra.annotation.proguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a declaration for the shrinker: it stays even where nothing calls it.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepFromShrinking {
}
