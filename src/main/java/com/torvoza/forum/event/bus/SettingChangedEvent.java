/*
 * Carries one boolean that isEnabled and isAutoPlay both return; it reads false until
 * setEnabled(true) is called.
 */
package com.torvoza.forum.event.bus;

/**
 * 视频自动播放设置变更
 */
public class SettingChangedEvent {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAutoPlay() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
