/*
 * Turns Android MotionEvents into TrackedPointer records keyed by pointer id and reports changes
 * to one PointerListener. Each onTouchEvent call updates pointers, flags changed ones dirty and
 * flushes them, so the listener gets one call per changed pointer along with the view of all
 * current pointers. Lifted pointers that travelled little become tap candidates for
 * candidateTimeout; a new press near one takes the candidate's count plus one as its order, which
 * is how repeated taps are counted.
 */
package jp.co.sydatra.ebook.gesture;

import android.view.MotionEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public final class PointerTracker
{
	public final void onTouchEvent(MotionEvent e)
	{
		switch (e.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		{
			// タッチが開始された
			for(TrackedPointer input: pointers.values())
			{
				// A new first touch ends pointers left from an earlier sequence: still-active ones
				// are flagged CANCEL and flushed before the map is cleared.
				if(input.state!=TouchAction.UP && input.state!=TouchAction.CANCEL)
				{
					// 強制的に終了させてしまう
					input.state = TouchAction.CANCEL;
					input.dirty = true;
				}
			}
			
			flushListeners();
			pointers.clear();
			
			int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pointerId = e.getPointerId(pointerIndex);
			
			// A matching candidate is consumed and its tapCount+1 becomes the new pointer's order:
			// a second tap within touchRadius of the first before candidateTimeout gets 2, a
			// first-time press gets 1.
			TapCandidate candidate = findCandidate(e.getX(pointerIndex), e.getY(pointerIndex));
			
			TrackedPointer input = new TrackedPointer(pointerId, TouchAction.DOWN, (candidate!=null ? candidate.tapCount : 0)+1, e.getX(pointerIndex), e.getY(pointerIndex), e.getPressure(pointerIndex), e.getEventTime());
			pointers.put(pointerId, input);
			
			notifyPointer(input);
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			// 全てのタッチが終了された
			for(int queryIndex=0;queryIndex<e.getPointerCount();++queryIndex)
			{
				// Final positions are recorded first (dirty only if changed); the next loop forces
				// every still-active pointer to UP, so one flush reports each final state.
				int queryId = e.getPointerId(queryIndex);
				TrackedPointer input = pointers.get(queryId);
				if(input!=null)
				{
					if(input.state!=TouchAction.UP && input.state!=TouchAction.CANCEL)
					{
						if(updatePointer(input, e, queryIndex))
							input.dirty = true;
					}
				}
			}
			
			for(TrackedPointer input: pointers.values())
			{
				if(input.state!=TouchAction.UP && input.state!=TouchAction.CANCEL)
				{
					input.state = TouchAction.UP;
					input.dirty = true;
				}
			}
			
			flushListeners();
			
			for(TrackedPointer input: pointers.values())
				scheduleCandidate(input);
			
			pointers.clear();
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// 複数のタッチの一部が開始された
			int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pointerId = e.getPointerId(pointerIndex);
			
			TapCandidate candidate = findCandidate(e.getX(pointerIndex), e.getY(pointerIndex));
			
			TrackedPointer input = new TrackedPointer(pointerId, TouchAction.DOWN, (candidate!=null ? candidate.tapCount : 0)+1, e.getX(pointerIndex), e.getY(pointerIndex), e.getPressure(pointerIndex), e.getEventTime());
			pointers.put(pointerId, input);
			
			notifyPointer(input);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		{
			// 複数のタッチの一部が終了された
			int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pointerId = e.getPointerId(pointerIndex);
			
			// The lifted pointer leaves the map before it is reported, so the listener's
			// collection holds only pointers still down.
			TrackedPointer input = pointers.remove(pointerId);
			
			if(input!=null)
			{
				if(input.state!=TouchAction.UP && input.state!=TouchAction.CANCEL)
				{
					updatePointer(input, e, pointerIndex);
					input.state = TouchAction.UP;
					input.dirty = true;
					
					notifyPointer(input);
				}
			}
			
			if(input!=null)
				scheduleCandidate(input);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		{
			for(TrackedPointer input: pointers.values())
			{
				if(input.state!=TouchAction.UP && input.state!=TouchAction.CANCEL)
				{
					// 強制的に終了させてしまう
					input.state = TouchAction.CANCEL;
					input.dirty = true;
				}
			}
			
			flushListeners();
			pointers.clear();
			// Cancel also forgets pending tap candidates, so the next press gets order 1.
			candidates.clear();
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			for(int queryIndex=0;queryIndex<e.getPointerCount();++queryIndex)
			{
				int queryId = e.getPointerId(queryIndex);
				TrackedPointer input = pointers.get(queryId);
				
				if(input!=null)
				{
					if(input.state!=TouchAction.UP && input.state!=TouchAction.CANCEL)
					{
						// Only pointers whose position or pressure changed become MOVE and dirty;
						// the rest are not reported by the flush.
						if(updatePointer(input, e, queryIndex))
						{
							input.state = TouchAction.MOVE;
							input.dirty = true;
						}
					}
				}
			}
			
			flushListeners();
			break;
		}
		}
	}
	
	/// タッチの継続が疑わしい時間
	public long candidateTimeout = 300L;
	
	/// 同じ位置へのタッチとみなす距離
	public float touchRadius = 25.0f;
	
	private final HashMap<Integer, TrackedPointer> pointers = new HashMap<Integer, TrackedPointer>();
	/**
	 * Lifted taps waiting for a nearby new press; package-visible so CandidateRemovalTask can drop
	 * expired ones.
	 */
	final HashSet<TapCandidate> candidates = new HashSet<TapCandidate>();
	
	private void scheduleCandidate(TouchInput input)
	{
		TouchPoint current = input.getCurrent();
		TouchPoint older = input.getPrevious();
		
		float touchX = current.getX();
		float touchY = current.getY() ;
		float diffX = touchX - older.getX();
		float diffY = touchY - older.getY();		
		// getPrevious returns the first sample, so this tests total travel: a touch at (100,100)
		// lifted at (115,118) travels 15²+18²=549, within 25²=625, and becomes a candidate.
		if(diffX*diffX+diffY*diffY<=touchRadius*touchRadius)
		{
			TapCandidate candidate = new TapCandidate();
			candidate.tapCount = input.getPointerCount();
			candidate.x = touchX;
			candidate.y = touchY;
			candidate.removeTask = new CandidateRemovalTask(this, candidate);
			// Expiry counts from the lift sample's time, which comes from
			// MotionEvent.getEventTime, the uptime base that postAtTime expects.
			MainLoop.handler.postAtTime(candidate.removeTask, current.getTime()+candidateTimeout);
			
			candidates.add(candidate);
		}
	}
	
	private TapCandidate findCandidate(float x, float y)
	{
		for(TapCandidate candidate: candidates)
		{
			float diffX = x-candidate.x;
			float diffY = y-candidate.y;
			// The first candidate within touchRadius, in HashSet order, is removed and returned;
			// returning right after the remove avoids continuing the modified iteration.
			if(diffX*diffX+diffY*diffY<=touchRadius*touchRadius)
			{
				candidates.remove(candidate);
				return candidate;
			}
		}
		
		return null;
	}
	
    private static boolean updatePointer(TrackedPointer input, MotionEvent e, int pointerIndex)
    {
    	float touchX = e.getX(pointerIndex);
    	float touchY = e.getY(pointerIndex);
    	float pressure = e.getPressure(pointerIndex);
    	
    	TouchPoint current = input.getCurrent();
    	
    	// Returns false and leaves both samples as they are when x, y and pressure match the
    	// current sample; otherwise current values shift into previous before the new ones are
    	// stored.
    	if(current.getX()!=touchX || current.getY()!=touchY || current.getSpeed()!=pressure)
		{
			long t = e.getEventTime();
			
			input.previous.x = input.current.x;
			input.current.x = touchX;
			input.previous.y = input.current.y;
			input.current.y = touchY;
			input.previous.pressure = input.current.pressure;
			input.current.pressure = pressure;
			input.previous.time = input.current.time;
			input.current.time = t;
			
			return true;
		}
		else
			return false;
    }
	
	public PointerListener listener = null;
    
    private void notifyPointer(TrackedPointer input)
    {
    	if(listener!=null)
    	{
    		listener.onPointers(input, Collections.unmodifiableCollection(pointers.values()));
    		input.dirty = false;
    	}
    }
    
    private void flushListeners()
    {
    	if(listener!=null)
    	{
    		for(HashMap.Entry pointer: pointers.entrySet())
    		{
    			TrackedPointer input = (TrackedPointer)pointer.getValue();
    			// Each dirty pointer gets one listener call, in HashMap order, with the whole
    			// collection; without a listener the flags are still cleared so those changes are
    			// not reported later.
    			if(input.dirty)
    			{
    				listener.onPointers(input, Collections.unmodifiableCollection(pointers.values()));
    				input.dirty = false;
    			}
    		}
    	}
    	else
    	{
    		for(HashMap.Entry pointer: pointers.entrySet())
    		{
    			TrackedPointer input = (TrackedPointer)pointer.getValue();
    			if(input.dirty)
    				input.dirty = false;
    		}
    	}
    }
}
