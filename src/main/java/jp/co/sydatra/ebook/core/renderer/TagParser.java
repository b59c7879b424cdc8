/*
 * Indexes a buffer of tagged records into a TagData. The buffer is reset and read big-endian; when
 * a magic is given, the 8-byte header must start with it. Each record is a 2-byte tag and a 4-byte
 * length followed by the payload, and the payload's offset is stored. A magic mismatch returns
 * null instead of throwing.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class TagParser {
	public static TagData parseTagData(ByteBuffer buf, String magic) {
		TagData tagData = null;
        try {
            ((Buffer) buf).clear();
            List<Integer> tags = new ArrayList<Integer>();
            List<Integer> offsets = new ArrayList<Integer>();
            buf.order(ByteOrder.BIG_ENDIAN);
            if (magic != null) {
                if (buf.remaining() < 8) {
                    throw new DataException(ErrorCode.TAGDATA_MAGIC_NOT_MATCH, "magic not found");
                }
                byte[] ident = new byte[8];
                buf.get(ident);
                String foundMagic = new String(ident, 0, magic.length());
                if (!magic.equals(foundMagic)) {
                    throw new DataException(ErrorCode.TAGDATA_MAGIC_NOT_MATCH, "magic not match : "+foundMagic);
                }
            }
            int endp = buf.limit();
            while (buf.position() + 6 <= endp) {
                int tag = buf.getShort();
                int length = buf.getInt();
                // Indexing stops at a negative length or one running past the end, keeping the
                // records before it; e.g. after an 8-byte header, tag 1 of length 4 records offset
                // 14 and the next record starts at 18.
                if (length < 0 || length > endp - buf.position()) {
                    break;
                }
                tags.add(tag);
                offsets.add(buf.position());
                ((Buffer) buf).position(buf.position()+length);
            }
            tagData = new TagData(buf, tags.toArray(new Integer[tags.size()]),
                    offsets.toArray(new Integer[offsets.size()]));
        } catch (DataException ignored) {
        }
        return tagData;
    }
}
