/*
 * Recognizes a tap, or a run of tapCount taps, from a single pointer and reports an EndedTap or a
 * FailedTap through sendEvent. handleEvent keeps a PendingTap for each pointer id from its first
 * Down. Each Up either judges the gesture against two distance tolerances or arms a TimeoutTask on
 * GestureDispatch.dispatcher that fails the pointer if the next tap comes too late. Once state
 * leaves Possible it stays Ended or Failed until reset clears the pending map and cancels its
 * timers. A second active pointer fails the gesture at once.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import android.graphics.PointF;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TapRecognizer extends GestureRecognizer
{
    /**
     * getPoint holds the tap location and is null for a failure.
     */
    public interface TapResult extends GestureEvent
    {
        PointF getPoint();
    }
    
    /**
     * Its time may lie up to timeout past the event that caused it, as in the multi-pointer case.
     */
    private static class FailedTap implements TapResult
    {
        final TapRecognizer owner;
        final long time;

        FailedTap(TapRecognizer owner, long time)
        {
            this.owner = owner;
            this.time = time;
        }

        @Override
        public GestureState getState()
        {
            return GestureState.Failed;
        }

        @Override
        public long getTime()
        {
            return this.time;
        }

        @Override
        public PointF getPoint()
        {
            return null;
        }
    }
    
    private static class EndedTap implements TapResult
    {
        final TapRecognizer owner;
        final long time;
        final PointF point;

        EndedTap(TapRecognizer owner, long time, PointF point)
        {
            this.owner = owner;
            this.time = time;
            this.point = point;
        }

        @Override
        public GestureState getState()
        {
            return GestureState.Ended;
        }

        @Override
        public long getTime()
        {
            return this.time;
        }

        @Override
        public PointF getPoint()
        {
            return this.point;
        }
    }
    
    /**
     * Progress of a multi-tap for one pointer: the index and event of the first Down, and the
     * timer armed after each early Up.
     */
    private static class PendingTap
    {
        int downIndex;
        Runnable timeoutTask;
        PointerEvent downEvent;
    }
    
    /**
     * While Possible, Down and Up are processed; Ended or Failed makes both ignored until reset.
     */
    private GestureState state = GestureState.Possible;
    private int tapCount = 1;
    /**
     * Allowed gap after an Up, in the time units of TimedPoint.getTime; also how far ahead a
     * multi-pointer failure is stamped.
     */
    private long timeout = 300;
    private float moveTolerance = 25;
    /**
     * Largest distance the final Up may lie from the first Down's start, so that later taps stay
     * near the first one.
     */
    private float tapTolerance = 40;
    
    /**
     * Keyed by pointer id (autoboxed Integer).
     */
    private final HashMap pendingTaps = new HashMap();
    
    public TapRecognizer()
    {
        
    }
    
    public void setTapCount(int count)
    {
        this.tapCount = count;
    }
    
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }
    
    public void setMoveTolerance(float tolerance)
    {
        this.moveTolerance = tolerance;
    }
    
    public void setTapTolerance(float tolerance)
    {
        this.tapTolerance = tolerance;
    }
    
    /**
     * Cancels every armed timeout so that no stale TimeoutTask can fail the next gesture.
     */
    @Override
    protected void reset()
    {
        this.state = GestureState.Possible;       
        for(Map.Entry entry : (Set<Map.Entry>) pendingTaps.entrySet())
        {
            PendingTap pending = (PendingTap) entry.getValue();
            GestureDispatch.dispatcher.cancel(pending.timeoutTask);
        }
        pendingTaps.clear();
    }
    
    /**
     * Between tap recognizers, only the one needing at least as many taps allows the other: a
     * tapCount of 2 allows 1, but 1 does not allow 2.
     */
    @Override
    protected boolean allowsSimultaneous(GestureRecognizer recognizer)
    {
        if (recognizer instanceof TapRecognizer)
        {
            return this.tapCount >= ((TapRecognizer) recognizer).tapCount;
        }
        return super.allowsSimultaneous(recognizer);
    }
    
    @Override
    public boolean canBlock(GestureRecognizer recognizer)
    {
        return recognizer instanceof LongPressGesture;
    }
    
    @Override
    protected void handleEvent(PointerEvent pointerEvent, Collection activeEvents)
    {
        int pointerCount = activeEvents.size();
        int pointerId = pointerEvent.getPointerId();
        PendingTap pending = null;
        
        // A second finger means no tap: this pointer's entry is dropped and a failure stamped at
        // now plus timeout is sent.
        if (pointerCount > 1)
        {
            long time = pointerEvent.getCurrent().getTime() + this.timeout;
            failPending(pointerId, time);
            
            return;
        }
        
        // Move and Cancel match no case, so movement is judged only from the start and end points
        // at Up.
        switch(pointerEvent.getAction())
        {
            case Down:
                
                if(this.state == GestureState.Possible)
                {
                    // A later Down in a multi-tap keeps the existing entry, so downIndex and
                    // downEvent stay those of the first touch.
                    pending = (PendingTap) pendingTaps.get(pointerId);
                    if (pending == null)
                    {
                        pending = new PendingTap();
                        pending.downIndex = pointerEvent.getIndex();
                        pending.downEvent = pointerEvent;
                        pendingTaps.put(pointerId, pending);
                    }
                }
                
                break;
                
            case Up:
                
                pending = (PendingTap) pendingTaps.get(pointerId);
                
                if (pending == null || this.state != GestureState.Possible)
                {
                    return;
                }
                
                int pointerIndex = pointerEvent.getIndex();
                // With downIndex 0 and tapCount 2, an Up at index 0 gives 1 >= 2 and waits, while
                // index 1 gives 2 >= 2 and is judged.
                if ((pointerIndex + 1) >= (pending.downIndex + this.tapCount))
                {
                    pendingTaps.remove(pointerId);
                    PointerEvent.TimedPoint currentPoint = pointerEvent.getCurrent();
                    PointerEvent.TimedPoint startPoint = pointerEvent.getStart();
                    PointerEvent.TimedPoint downPoint = pending.downEvent.getStart();
                    float cx = startPoint.getX();
                    float cy = startPoint.getY();
                    float dx = currentPoint.getX();
                    float dy = currentPoint.getY();
                    // ox/oy is this touch's own travel; ax/ay is the Up's distance from the first
                    // Down's start.
                    float ox = dx - cx;
                    float oy = dy - cy;
                    float ax = dx - downPoint.getX();
                    float ay = dy - downPoint.getY();
                    
                    // Movement within this touch and distance from the first touch must both stay within tolerance
                    if (ox * ox + oy * oy <= this.moveTolerance * this.moveTolerance &&
                        ay * ay + ax * ax <= this.tapTolerance * this.tapTolerance)
                    {
                        this.state = GestureState.Ended;
                        GestureDispatch.dispatcher.cancel(pending.timeoutTask);
                        long endTime = currentPoint.getTime();
                        // Reports where this last touch began, not where it lifted.
                        PointF point = new PointF(cx, cy);
                        TapResult event = new EndedTap(this, endTime, point);
                        sendEvent(event);
                    }
                    else
                    {
                        this.state = GestureState.Failed;
                        GestureDispatch.dispatcher.cancel(pending.timeoutTask);
                        long failTime = currentPoint.getTime();
                        scheduleFailure(failTime);
                    }
                }
                else
                {
                    // More taps are needed: the old timer is replaced by one due at timeout after
                    // this Up.
                    long time = pointerEvent.getCurrent().getTime() + this.timeout;
                    GestureDispatch.dispatcher.cancel(pending.timeoutTask);
                    pending.timeoutTask = new TimeoutTask(this, pointerId, time);
                    GestureDispatch.dispatcher.postAt(pending.timeoutTask, time);
                }
                               
                break;
        }
    }
    
    /**
     * Shared by the multi-pointer path and TimeoutTask; it marks the recognizer Failed even when
     * no entry is found.
     */
    private void failPending(int pointerId, long time)
    {
        PendingTap pending = (PendingTap) pendingTaps.remove(pointerId);
        if (pending != null)
        {
            GestureDispatch.dispatcher.cancel(pending.timeoutTask);
        }
        
        this.state = GestureState.Failed;
        scheduleFailure(time);
    }
    
    /**
     * Builds a FailedTap with the given time and hands it to sendEvent straight away.
     */
    private void scheduleFailure(long time)
    {
        TapResult event = new FailedTap(this, time);
        sendEvent(event);
    }

    /**
     * Posted for the deadline; when it runs, it fails its pointer with the deadline as the failure
     * time.
     */
    static class TimeoutTask implements Runnable
    {
        final TapRecognizer owner;
        final int pointerId;
        final long deadline;

        TimeoutTask(TapRecognizer owner, int pointerId, long deadline)
        {
            this.owner = owner;
            this.pointerId = pointerId;
            this.deadline = deadline;
        }

        @Override
        public void run()
        {
            this.owner.failPending(this.pointerId, this.deadline);
        }
    }
}
