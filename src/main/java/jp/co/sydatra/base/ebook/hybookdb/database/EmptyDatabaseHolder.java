/*
 * Declares an empty final class that has no members.
 */
package jp.co.sydatra.base.ebook.hybookdb.database;

public final class EmptyDatabaseHolder {
}
