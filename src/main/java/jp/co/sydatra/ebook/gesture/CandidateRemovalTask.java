/*
 * Runnable that forgets one expired tap candidate: it unschedules the candidate's removal callback
 * from the main-thread handler, clears that reference, and drops the candidate from the tracker's
 * candidate set.
 */
package jp.co.sydatra.ebook.gesture;

final class CandidateRemovalTask implements Runnable
{
	CandidateRemovalTask(PointerTracker tracker, TapCandidate candidate)
	{
		this.tracker = tracker;
		this.candidate = candidate;
	}
	
	@Override
	public final void run()
    {
    	PointerTracker tracker = this.tracker;
    	
    	TapCandidate candidate = this.candidate;
		if(candidate!=null)
		{
			if(candidate.removeTask!=null)
			{
				MainLoop.handler.removeCallbacks(candidate.removeTask);
				candidate.removeTask = null;
			}
			
			tracker.candidates.remove(candidate);
		}
    }
	
	final PointerTracker tracker;
	final TapCandidate candidate;
}
