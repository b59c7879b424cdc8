/*
 * Registers a ProgramDetail through the common native interface while holding the shared native
 * lock and forwards the boolean result to the base task; unlike the id-returning variant, only a
 * boolean comes back.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistProgramTask extends SequentialExecutorTask {
    final NativeMethod4Common common;
    final ProgramDetail program;
    final DataListener callback;
    
    RegistProgramTask(NativeMethod4Common common, int tag, ProgramDetail program, DataListener callback) {
        super(tag);
        this.common = common;
        this.program = program;
        this.callback = callback;
    }
    
    private Boolean callNative() {
        synchronized (NativeMethodBase.lock) {
            return common.registProgram(program);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... param) {
        return callNative();
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // Unboxing rejects a null argument with NullPointerException before super.onPostExecute
        // runs.
        final boolean result = (Boolean)unused;
        super.onPostExecute(result);
    }
}
