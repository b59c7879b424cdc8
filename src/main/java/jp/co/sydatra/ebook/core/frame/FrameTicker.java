/*
 * Calls a listener at a fixed period by reposting a Runnable on a Handler at absolute uptime
 * targets. start must set a positive period before ticks run, and stop cancels the pending tick.
 */
package jp.co.sydatra.ebook.core.frame;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class FrameTicker
{
    private final Handler handler;
    private final FrameListener listener;
    private long lastFrameTime = 0;
    private long nextFrameTime = 0;
    private long period = 0;
    
    public FrameTicker(Handler handler, FrameListener listener)
    {
        this.handler = handler;
        this.listener = listener;
    }
    
    public FrameTicker(FrameListener listener)
    {
        // Uses the looper of the constructing thread, so ticks run on that thread.
        this(new Handler(Looper.myLooper()), listener);
    }
    
    final private Runnable tickRunnable = new Runnable(){
        @Override
        public void run()
        {
            tick();
        }
    };
    
    final void tick()
    {
        long period = this.period;
        
        // Elapsed time since the last frame.
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastFrameTime;
        
        // Schedule the next frame.
        long nextFrameTime = this.nextFrameTime + period;
        // Late ticks skip missed slots instead of catching up. With period 16, a target of 100 and
        // now at 140, the target moves to 116, then 132, then 148, and the tick is posted for 148.
        while (nextFrameTime < now)
        {
            nextFrameTime += period;
        }
        handler.postAtTime(tickRunnable, nextFrameTime);
        this.nextFrameTime = nextFrameTime;
        lastFrameTime = now;
        
        // The next tick is already posted, so time spent in the listener does not shift the
        // schedule.
        listener.onFrame(elapsed);
    }
    
    public void stop()
    {
        handler.removeCallbacks(tickRunnable);
    }
    
    public void start(long period)
    {
        nextFrameTime = lastFrameTime = SystemClock.uptimeMillis();
        this.period = period;
        
        long nextFrameTime = this.nextFrameTime + period;
        
        // Clears any pending tick, so calling start again does not leave two chains running.
        handler.removeCallbacks(tickRunnable);
        handler.postAtTime(tickRunnable, nextFrameTime);
        
    }
    
    public interface FrameListener
    {
        public void onFrame(long elapsedMillis);
    }
}
