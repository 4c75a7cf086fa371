/*
 * Holds only a callback interface for the start and end of a loading phase; RadarView calls it
 * from startScan and stopScan.
 */
package com.torvoza.forum.wedgit.RadarView;

/**
 * 雷达扫描的开始、结束
 */
public class RadarLoadingView {

    public interface LoadingStateListener {
        void onLoadingStart();

        void onLoadingStop();
    }
}
