/*
 * Stores a greeting as a sent text message in the local chat history with the other user, through
 * the Easemob chat manager. The extra entry points only forward to saveChat.
 */
package com.torvoza.forum.util;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.pai.PaiChatEntity;

/**
 * 打招呼成功后，把这条招呼作为发出的消息存进与对方的会话
 */
public class ChatHelper {

    public static void saveChat(PaiChatEntity.PaiChatData data) {
        if (data == null) {
            // A null greeting is ignored and nothing is stored.
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The other user's uid becomes the receiver, so the message is filed in the conversation
        // with that user.
        message.setReceipt(String.valueOf(data.getUid()));
        // Appending "" turns a null value into the text "null" instead of storing null. The from,
        // to and avatar attributes carry sender and receiver display data with the message.
        message.setAttribute("from", MyApplication.getInstance().getUserName() + "");
        message.setAttribute("fheadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
        message.setAttribute("theadimg", data.getAvatar() + "");
        message.setAttribute("to", data.getNickname() + "");
        message.addBody(new TextMessageBody(data.getText() + ""));
        EMChatManager.getInstance().saveMessage(message, false);
    }

    public static void sendChatMessage(PaiChatEntity.PaiChatData data) {
        saveChat(data);
    }

    public static void saveChatData(PaiChatEntity.PaiChatData data) {
        saveChat(data);
    }

    public static void handleChatData(PaiChatEntity.PaiChatData data) {
        saveChat(data);
    }
}
