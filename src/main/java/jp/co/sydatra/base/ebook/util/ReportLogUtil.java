/*
 * Helpers for crash reports: rotating numbered log files and dumping public fields by reflection.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.io.PrintStream;

public final class ReportLogUtil {
    // moves name.4 .. name.0 one number up and drops the oldest file
    static void rotateLogFiles(File dir, String name) {
        // Renames name.4 to name.5 and so on down to name.0 to name.1, then deletes name.5. This
        // leaves .1 to .4 and a free .0; a missing file just fails its rename.
        int count = 5;
        File from;
        File to = new File(dir, String.format("%s.%d.txt", name, count));
        for (int i = count - 1; i >= 0; i--) {
            from = new File(dir, String.format("%s.%d.txt", name, i));
            from.renameTo(to);
            to = from;
        }
        new File(dir, String.format("%s.%d.txt", name, count)).delete();
    }

    static void dumpFields(PrintStream out, String name, String[] fields, Class cls, Object target) {
        out.println(String.format("%s {", name));
        try {
            for (String field : fields) {
                // Each field is read in its own try, so one that is absent or null is skipped
                // without ending the section.
                try {
                    out.println(String.format("\t%s: %s", field, cls.getField(field).get(target).toString()));
                } catch (Throwable th) {
                }
            }
        } finally {
            out.println("}");
        }
    }
}
