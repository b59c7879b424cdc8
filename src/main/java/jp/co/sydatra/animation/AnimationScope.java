/*
 * Keeps a per-thread stack of animation scopes, each collecting property changes that are applied
 * when the scope is flushed. begin() pushes a new scope onto the thread's ScopeHolder. flush()
 * applies the top scope's entries through their PropertySetter while holding the shared read lock,
 * then pops back to the parent and clears the thread-local once the stack is empty. current()
 * returns the top scope; on a thread that has a Looper and no open scope, it opens one itself and
 * posts a flush at the front of that thread's message queue. The lock is static, so it is shared
 * by every thread.
 */
package jp.co.sydatra.animation;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AnimationScope {

    /**
     * Holds this thread's ScopeHolder, or null when the thread has no open scope.
     */
    private static final ThreadLocal currentScopes = new ThreadLocal();

    private static final Runnable flushTask = new AnimationFlusher();

    /**
     * Fair lock. flush() applies values under the read lock, so any thread holding lockWrite()
     * blocks flushes on every thread until it unlocks.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    private static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();

    private static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    private AnimationScope parent;

    public Interpolator2 interpolator;

    public double startValue;

    /**
     * Keys are Pairs whose second element is the property name. Values are Pairs of a
     * PropertySetter and the target value. flush() applies them in insertion order.
     */
    public LinkedHashMap properties = new LinkedHashMap();

    public long duration;

    public boolean active;

    /**
     * Defaults for a new scope: duration 250, the EASE curve, start value 0, and active.
     */
    private AnimationScope(AnimationScope parent) {
        this.parent = parent;
        this.startValue = 0.0d;
        this.duration = 250;
        this.interpolator = Interpolator2.EASE;
        this.active = true;
    }

    public static AnimationScope begin() {
        ScopeHolder holder;

        holder = (ScopeHolder)currentScopes.get();

        if (holder == null) {
            holder = new ScopeHolder();

            currentScopes.set(holder);
        }

        // Each call stacks a new scope on top of the previous one, so nested begin() calls need
        // one flush() each. For example, two begins followed by one flush leave the outer scope
        // current.
        holder.current = new AnimationScope(holder.current);

        return holder.current;
    }

    public static void flush() {
        ScopeHolder holder;

        holder = (ScopeHolder)currentScopes.get();

        // Does nothing when this thread has no open scope. Otherwise holder.current is non-null,
        // because the thread-local is removed whenever the stack empties.
        if (holder != null) {
            lockRead();

            try {
                for (Iterator iterator = holder.current.properties.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry)iterator.next();

                    PropertySetter setter = (PropertySetter)((Pair)entry.getValue()).first;
                    // Only the key's second element is used as the name; its first element plays
                    // no part here.
                    String name = (String)((Pair)entry.getKey()).second;
                    Object value = ((Pair)entry.getValue()).second;

                    setter.setValue(name, value);
                }

            } finally {
                unlockRead();
            }

            // Pops to the parent. When the outermost scope has been flushed, the holder is removed
            // so a later begin() or current() starts a new stack.
            holder.current = holder.current.parent;

            if (holder.current == null) {
                currentScopes.remove();
            }
        }
    }

    /**
     * Returns null only when no scope is open and the calling thread has no Looper.
     */
    public static AnimationScope current() {
        ScopeHolder holder;
        AnimationScope scope;

        scope = null;

        holder = (ScopeHolder)currentScopes.get();

        if (holder != null) {
            scope = holder.current;
        } else {
            Looper looper;

            looper = Looper.myLooper();

            if (looper != null) {
                holder = new ScopeHolder();

                currentScopes.set(holder);

                scope = new AnimationScope(holder.current);

                holder.current = scope;

                // The implicit scope is flushed as the next message on this looper, after the
                // currently running message returns.
                new Handler(looper).postAtFrontOfQueue(flushTask);
            }
        }

        return scope;
    }

    /**
     * The lock and unlock helpers must be paired on the same thread. Both locks are reentrant.
     */
    public static void lockRead() {
        readLock.lock();
    }

    public static void unlockRead() {
        readLock.unlock();
    }

    public static void lockWrite() {
        writeLock.lock();
    }

    public static void unlockWrite() {
        writeLock.unlock();
    }
}
