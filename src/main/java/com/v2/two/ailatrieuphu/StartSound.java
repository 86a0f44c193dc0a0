/*
 * Callback contract for starting sound playback; the flag chooses whether it loops.
 */
package com.v2.two.ailatrieuphu;

public interface StartSound {

    void startSound(boolean isLoop);
}
