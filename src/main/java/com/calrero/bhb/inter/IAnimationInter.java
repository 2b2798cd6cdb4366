package com.calrero.bhb.inter;

/**
 * A screen that closes with its own exit animation.
 */
public interface IAnimationInter {

    /**
     * Closes the screen, and the implementer plays its exit animation.
     */
    void runExit();
}
