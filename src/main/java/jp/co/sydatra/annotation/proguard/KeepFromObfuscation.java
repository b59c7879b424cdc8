package jp.co.sydatra.annotation.proguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a declaration for the shrinker: its name stays as written.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepFromObfuscation {
}
