/*
 * Sums frame deltas and reports true each time the sum reaches an interval.
 */
package com.pridevex.utils;

public class TimeCounter {
    private float deltaAgg = 0;
    
    public boolean haveWePassedTimeInterval(float delta, float timeInterval){
        deltaAgg = deltaAgg + delta;
        if (deltaAgg < timeInterval)
            return false;

        // The sum restarts at zero and drops the overshoot: with interval 1 and deltas of 0.4, the
        // third call fires at 1.2 and the extra 0.2 is lost.
        deltaAgg = 0;
        return true;
    }
	/**
	 * @param deltaAgg the deltaAgg to set
	 */
	public void setDeltaAgg(float deltaAgg) {
		this.deltaAgg = deltaAgg;
	}
}
