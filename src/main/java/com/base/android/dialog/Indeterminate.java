package com.base.android.dialog;

/**
 * Lets callers adjust the speed of an animation that has no fixed end.
 */
public interface Indeterminate {
    /**
     * Set animation speed
     *
     * @param speed animation speed
     */
    public void setAnimationSpeed(float speed);
}
