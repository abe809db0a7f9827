/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the message kept by the in-memory
 * server. Each party holds its own copy; both copies share the uuid.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements IMMessage {

    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private String fromAccount;
    private String fromNick;
    private long time;
    private String content;
    // The attachment travels as its JSON (as it does between devices) and is parsed back with
    // the registered parser when needed, so the message stays serializable.
    private transient MsgAttachment attachment;
    private String attachStr;
    private CustomMessageConfig config;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private Map<String, Object> remoteExtension;
    private boolean clientAntiSpam;

    /**
     * A new outgoing message from the logged-in account.
     */
    public static IMMessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        IMMessageImpl message = new IMMessageImpl();
        message.uuid = UUID.randomUUID().toString();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgType = msgType;
        message.fromAccount = NimMemoryServer.getCurrentAccount();
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * The copy another account gets: same uuid and payload, seen from the receiver's side.
     */
    public IMMessageImpl copyFor(String receiverSessionId, MsgDirectionEnum receiverDirect) {
        IMMessageImpl copy = new IMMessageImpl();
        copy.uuid = uuid;
        copy.sessionId = receiverSessionId;
        copy.sessionType = sessionType;
        copy.msgType = msgType;
        copy.direct = receiverDirect;
        copy.fromAccount = fromAccount;
        copy.fromNick = fromNick;
        copy.time = time;
        copy.content = content;
        copy.attachStr = attachStr;
        // The receiver gets the attachment as the registered parser reads the JSON; without a
        // parser it shares the sender's object.
        MsgAttachment parsed = attachStr == null ? null : NimMemoryServer.parseAttachment(attachStr);
        copy.attachment = parsed != null ? parsed : attachment;
        copy.config = config;
        copy.pushContent = pushContent;
        copy.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        copy.clientAntiSpam = clientAntiSpam;
        return copy;
    }

    /**
     * Fixes the attachment's JSON before the message leaves the sender.
     */
    public void packAttachment() {
        if (attachment != null) {
            attachStr = attachment.toJson(false);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        packAttachment();
        out.defaultWriteObject();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = NimMemoryServer.parseAttachment(attachStr);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachStr = null;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {
        this.clientAntiSpam = clientAntiSpam;
    }

    public boolean isClientAntiSpam() {
        return clientAntiSpam;
    }

    @Override
    public String toString() {
        return "IMMessage{" + fromAccount + "->" + sessionType + ":" + sessionId + ", " + msgType + ", " + content + "}";
    }
}
