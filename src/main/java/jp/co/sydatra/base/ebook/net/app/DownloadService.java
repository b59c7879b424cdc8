/*
 * Declares a public class with no members, marked for ProGuard to keep.
 */
package jp.co.sydatra.base.ebook.net.app;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class DownloadService {
}
