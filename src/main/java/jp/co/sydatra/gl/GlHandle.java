/*
 * Owns one GL object name tied to a SharedContext. The constructor has the context's GL thread run
 * the allocator and stores the returned id. Release posts a task that frees that id on the same
 * thread, then sets the id to 0 and the context to null, so isOwnedBy reports false from then on.
 */
package jp.co.sydatra.gl;

/**
 * コンテキストに依存するリソースの共有を安全に管理するためのクラス。
 * 
 * 既にコンテキストが無効となっているリソースへのアクセスを防ぐため、
 * コンテキストに依存しているリソースはこのクラスを通して取得されなければならない。
 */
public class GlHandle {
	 HandleAllocator allocator;

	/**
	 * リソースID
	 */
	public int id;

	/**
	 * コンテキスト
	 */
	private SharedContext context;

	GlHandle(SharedContext ctx, HandleAllocator allocator) {
		context = ctx;
		this.allocator = allocator;
		ContextHolder holder = context.holder;
		// The result of execute is cast to Integer; it is the name produced by allocator.allocate
		// through HandleIdProvider.
		id = (Integer) holder.glThread
				.execute(new IdRequestTask(holder, new HandleIdProvider(this)));
	}

	public final void release() {
		if (id != 0) {
			if (this.context != null) {
				int handleId = this.id;
				SharedContext context = this.context;
				ReleaseHandleTask releaseHandleTask = new ReleaseHandleTask(this,
						handleId);
				// コンテキストのスレッドで解放タスクを実行
				if (context.holder != null) {
					context.holder.post(releaseHandleTask);
				}
				this.context = null;
			}
			// 現時点を持ってGLリソースは取得できない
			id = 0;
		}
	}

	public final boolean isOwnedBy(SharedContext context) {
		if (this.context != null) {
			return context.isSameContext(this.context);
		} else {
			return false;
		}
	}
}
