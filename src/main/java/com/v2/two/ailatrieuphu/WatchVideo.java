/*
 * Callback contract for a video-watching action, taking one boolean flag.
 */
package com.v2.two.ailatrieuphu;

public interface WatchVideo {

    void watchVideo(boolean isDuDieuKienMoThuoc);
}
