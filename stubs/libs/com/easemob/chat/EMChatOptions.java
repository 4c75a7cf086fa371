/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): the notification options (sound, vibration) of new messages. */
package com.easemob.chat;

public class EMChatOptions {
    private boolean noticedBySound = true;
    private boolean noticedByVibrate = true;

    /**
     * Only stored; nothing here sounds or vibrates, whereas the Easemob SDK's new-message notice
     * follows these options.
     */
    public void setNoticeBySound(boolean noticedBySound) {
        this.noticedBySound = noticedBySound;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }
}
