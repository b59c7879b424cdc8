package jp.co.sydatra.base.ebook.resources;

/**
 * <p>jpcoinfocitybaseebookのリソース保持用ルートクラスです。</p>
 */
public final class ResourceRoot {
}
