/* Stand-in for the Easemob IM SDK (com.easemob, not served by any registry; no chat server here, messages and
 * blacklist are kept on this device, in memory, per logged-in user): a voice message, its recorded file and its length in seconds. */
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {
    private final String localUrl;
    private final String fileName;
    private final int length;

    public VoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.fileName = voiceFile.getName();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + fileName + "," + length + "s";
    }
}
