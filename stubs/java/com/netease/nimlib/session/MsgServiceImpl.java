/*
 * Stand-in for the NIM SDK (the IM server can't be had here): MsgService on the in-memory server.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceImpl implements MsgService {

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimMemoryServer.setChattingAccount(account, sessionType);
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend flag is ignored in this stub, whereas the real SDK uses it to mark the
        // message as a resend of one sent before.
        return DoneFuture.of(NimMemoryServer.send((IMMessageImpl) message), null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return DoneFuture.of(NimMemoryServer.saveLocal((IMMessageImpl) message, notify), null);
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        return NimMemoryServer.queryRecentContacts();
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        NimMemoryServer.deleteRecentContact(account, sessionType);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NimMemoryServer.clearChattingHistory(account, sessionType);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimMemoryServer.registerAttachmentParser(parser);
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return NimMemoryServer.checkLocalAntiSpam(content, replacement);
    }
}
