/*
 * Stand-in for the NIM SDK (the IM server can't be had here): sending and keeping messages, all
 * in memory (see NimMemoryServer).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    /** Chatting account meaning "no session is open": incoming messages count as unread. */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    /** Chatting account meaning "the session list is open": no status-bar notifications. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    /**
     * Tells the SDK which session the user is looking at. Its messages are read at once (no
     * unread count, no notification); MSG_CHATTING_ACCOUNT_ALL silences all notifications.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /**
     * Sends the message from the logged-in account: it is kept in the session of the sender and
     * of the receiver (every member for a team), and the recent contacts of both are updated.
     * The callback fails with code 1000 when no account is logged in.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Keeps a message in the logged-in account's session only; notify passes it to the receive observers. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** The logged-in account's recent contacts, latest first. */
    List<RecentContact> queryRecentContactsBlock();

    /** Removes the session from the logged-in account's recent contacts (its messages stay). */
    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    /** Deletes the session's messages of the logged-in account. */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /**
     * Checks the content against the local word list (NimMemoryServer.addLocalAntiSpamWord);
     * words with operator 1 are replaced by replacement.
     */
    LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement);
}
