/*
 * Declares an empty final class with no fields or methods.
 */
package jp.co.sydatra.animation.delegate;

public final class DelegateUtil {

}
