/*
 * Registers a ProgramDetail through the common native interface under the shared native lock and
 * passes the book id that comes back, as an int, to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistProgramAndGetBookIdTask extends SequentialExecutorTask {
    final NativeMethod4Common common;
    final ProgramDetail program;
    final DataListener callback;
    
    RegistProgramAndGetBookIdTask(NativeMethod4Common common, int tag, ProgramDetail program, DataListener callback) {
        super(tag);
        this.common = common;
        this.program = program;
        this.callback = callback;
    }
    
    private Integer callNative() {
        synchronized (NativeMethodBase.lock) {
            return common.registProgramAndGetBookId(program);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... param) {
        return callNative();
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // This needs a non-null Integer: null throws NullPointerException on unboxing and another
        // type throws ClassCastException, so only an actual id value reaches super.
        final int result = (Integer)unused;
        super.onPostExecute(result);
    }
}
