/*
 * Wraps a ContextHolder so callers can create texture and renderbuffer handles, refusing when the
 * holder's context is gone. It also lets handles check whether two wrappers share the same EGL
 * context.
 */
package jp.co.sydatra.gl;

public final class SharedContext {

	/**
	 * コンテキストと、依存リソースをまとめたオブジェクト
	 */
	public ContextHolder holder;

	SharedContext(ContextHolder ctx) {
		holder = ctx;
	}
	
	public final TextureHandle createTexture() {
		if (holder.isValid() == false)
			throw new RuntimeException("SharedContext is not valid.");
		final TextureHandle texture = new TextureHandle(this);
		return texture;
	}
	
	public final RenderbufferHandle createRenderbuffer() {
		if (holder.isValid() == false)
			throw new RuntimeException("SharedContext is not valid.");
		final RenderbufferHandle handle = new RenderbufferHandle(this);
		return handle;
	}

	/**
	 * Two wrappers match only when both holders exist and their EGL contexts are equal; a null
	 * context on this side never matches, not even another null.
	 */
	public final boolean isSameContext(SharedContext context) {
		if (holder == null || context == null || context.holder == null) {
			return false;
		}
		ContextHolder other = context.holder;
		if (holder.eglContext == null) {
			return false;
		}
		return holder.eglContext.equals(other.eglContext);
	}
}
