/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the IM server, in memory inside the
 * app's process. It keeps, for every account, the messages of each session and the recent
 * contacts, plus profiles, friends and teams. The SDK services (NIMClient.getService) act for the
 * logged-in account; the public static methods below also let tests act as the other party and
 * read what each account holds.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.session.DoneFuture;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.RecentContactImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all state in static maps guarded by the class lock, and each observer list guarded by its
 * own lock. Observers are called only after the class lock is released, from a copy of their list,
 * so they may call back into the server. Sending stores the sender's message, makes one copy per
 * receiver and updates each side's recent contact, so tests read results back through getMessages
 * and getRecentContacts.
 */
public final class NimMemoryServer {

    /** Result code of a call made with no account logged in. */
    public static final int CODE_NOT_LOGGED_IN = 1000;
    /** Result code of a login with an empty account. */
    public static final int CODE_BAD_LOGIN = 302;

    private static String currentAccount;
    private static String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    private static SessionTypeEnum chattingType = SessionTypeEnum.None;
    private static long lastTime;
    private static MsgAttachmentParser attachmentParser;

    /** account -> session key -> messages in time order */
    private static final Map<String, Map<String, List<IMMessageImpl>>> messages = new HashMap<>();
    /** account -> session key -> recent contact */
    private static final Map<String, Map<String, RecentContactImpl>> recents = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, TeamInfo> teams = new LinkedHashMap<>();
    /** word -> operator (1 replace, 2 do not send, 3 review on the server) */
    private static final Map<String, Integer> antiSpamWords = new LinkedHashMap<>();

    private static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private static final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private static final List<Observer<List<NimUserInfo>>> userInfoObservers = new ArrayList<>();
    private static final List<Observer<FriendChangedNotify>> friendObservers = new ArrayList<>();

    private NimMemoryServer() {
    }

    // ---------------------------------------------------------------- for tests

    /**
     * Forgets all data (login, messages, recent contacts, profiles, friends, teams, anti-spam
     * words). Registered observers and the attachment parser stay, since the app registers them
     * once when it starts.
     */
    public static synchronized void reset() {
        currentAccount = null;
        chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
        messages.clear();
        recents.clear();
        users.clear();
        friends.clear();
        teams.clear();
        antiSpamWords.clear();
    }

    /** The logged-in account, or null. */
    public static synchronized String getCurrentAccount() {
        return currentAccount;
    }

    /**
     * Sets an account's profile; UserService observers (and through them the UI kit's user info
     * observers) are told.
     */
    public static void setUserInfo(String account, String name, String avatar) {
        UserInfo info = new UserInfo(account, name, avatar);
        synchronized (NimMemoryServer.class) {
            users.put(account, info);
        }
        List<NimUserInfo> changed = new ArrayList<>();
        changed.add(info);
        notifyAll(userInfoObservers, changed);
    }

    /** Makes the two accounts friends of each other. */
    public static void addFriend(String account, String friend) {
        changeFriend(account, friend, true);
    }

    public static void removeFriend(String account, String friend) {
        changeFriend(account, friend, false);
    }

    /**
     * Creates (or replaces) a team; messages sent to it reach every member.
     */
    public static synchronized Team createTeam(String teamId, String name, TeamTypeEnum type, List<String> members) {
        TeamInfo team = new TeamInfo(teamId, name, type, members);
        teams.put(teamId, team);
        return team;
    }

    /**
     * Acts as fromAccount sending the message: message is built with MessageBuilder, its session
     * id being the receiver (P2P) or the team. Both parties keep it and observers of the
     * logged-in account are told when it is a receiver.
     *
     * @return the code of the send (200 when delivered)
     */
    public static int receiveMessage(String fromAccount, IMMessage message) {
        // A message not built as IMMessageImpl fails this cast; the nick is cleared so send fills
        // it from the sender's profile.
        IMMessageImpl impl = (IMMessageImpl) message;
        impl.setFromAccount(fromAccount);
        impl.setFromNick(null);
        return send(impl);
    }

    /**
     * Acts as fromAccount sending a text message to the logged-in account.
     *
     * @return the logged-in account's copy
     */
    public static IMMessage receiveText(String fromAccount, String text) {
        String to = requireLogin();
        IMMessage message = MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text);
        receiveMessage(fromAccount, message);
        return findCopy(to, message.getUuid());
    }

    /**
     * Acts as fromAccount sending a tip (e.g. "[请求合作]") to the logged-in account.
     *
     * @return the logged-in account's copy
     */
    public static IMMessage receiveTip(String fromAccount, String text) {
        String to = requireLogin();
        IMMessage message = MessageBuilder.createTipMessage(to, SessionTypeEnum.P2P);
        message.setContent(text);
        receiveMessage(fromAccount, message);
        return findCopy(to, message.getUuid());
    }

    /**
     * Acts as fromAccount sending a command (e.g. {"id":1} for "typing") to the logged-in
     * account.
     */
    public static void receiveCustomNotification(String fromAccount, String content) {
        requireLogin();
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(nextTime());
        notifyAll(notificationObservers, notification);
    }

    /**
     * Acts as the sender taking the message back: every copy is deleted, and when the logged-in
     * account held one, the revoke observers get it.
     */
    public static void revokeMessage(IMMessage message) {
        IMMessageImpl mine = null;
        synchronized (NimMemoryServer.class) {
            for (Map.Entry<String, Map<String, List<IMMessageImpl>>> account : messages.entrySet()) {
                for (List<IMMessageImpl> list : account.getValue().values()) {
                    for (Iterator<IMMessageImpl> it = list.iterator(); it.hasNext(); ) {
                        IMMessageImpl item = it.next();
                        if (item.getUuid().equals(message.getUuid())) {
                            it.remove();
                            // Copies held by other accounts are deleted silently; only the
                            // logged-in account's copy reaches observers.
                            if (account.getKey().equals(currentAccount)) {
                                mine = item;
                            }
                        }
                    }
                }
            }
        }
        if (mine != null) {
            notifyAll(revokeObservers, new RevokeMsgNotification(mine, message.getFromAccount()));
        }
    }

    /**
     * The messages the account holds for the session (the other account for P2P, the team id
     * for Team), oldest first.
     */
    public static synchronized List<IMMessage> getMessages(String account, String sessionId, SessionTypeEnum sessionType) {
        // A new list is returned, so changing it leaves the stored session untouched.
        return new ArrayList<IMMessage>(session(account, key(sessionId, sessionType)));
    }

    /** The account's recent contacts, latest first. */
    public static synchronized List<RecentContact> getRecentContacts(String account) {
        Map<String, RecentContactImpl> map = recents.get(account);
        List<RecentContact> list = map == null ? new ArrayList<RecentContact>() : new ArrayList<RecentContact>(map.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    /**
     * Adds a word to the local anti-spam list: operator 1 replaces it, 2 stops the message, 3
     * sends it for review on the server.
     */
    public static synchronized void addLocalAntiSpamWord(String word, int operator) {
        antiSpamWords.put(word, operator);
    }

    // ---------------------------------------------------------------- used by the SDK services

    public static synchronized int login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) {
            return CODE_BAD_LOGIN;
        }
        currentAccount = info.getAccount();
        chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
        return DoneFuture.OK;
    }

    public static synchronized void logout() {
        currentAccount = null;
        chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
    }

    /**
     * Sends from the message's sender (the logged-in account when it has none).
     */
    public static int send(IMMessageImpl message) {
        List<IMMessage> received = new ArrayList<>();
        List<RecentContact> changed = new ArrayList<>();
        synchronized (NimMemoryServer.class) {
            // A message without a sender goes out from the logged-in account; with neither,
            // nothing is stored.
            String from = message.getFromAccount() != null ? message.getFromAccount() : currentAccount;
            if (from == null) {
                return CODE_NOT_LOGGED_IN;
            }
            String key = key(message.getSessionId(), message.getSessionType());
            List<IMMessageImpl> own = session(from, key);
            if (own.contains(message)) {
                // A resend of a message that already went out.
                return DoneFuture.OK;
            }
            message.setFromAccount(from);
            if (message.getFromNick() == null) {
                message.setFromNick(nickOf(from));
            }
            message.setDirect(MsgDirectionEnum.Out);
            message.setTime(nextTime());
            message.packAttachment();
            own.add(message);
            RecentContactImpl ownRecent = updateRecent(from, message, false);
            if (from.equals(currentAccount)) {
                changed.add(ownRecent);
            }

            boolean team = message.getSessionType() == SessionTypeEnum.Team;
            // In P2P the receiver's copy is filed under the sender's account, so each side keys
            // the talk by the other party; a team copy keeps the team id.
            String receiverSessionId = team ? message.getSessionId() : from;
            for (String receiver : receivers(from, message)) {
                IMMessageImpl copy = message.copyFor(receiverSessionId, MsgDirectionEnum.In);
                session(receiver, key(receiverSessionId, message.getSessionType())).add(copy);
                // A copy counts as unread unless it reaches the logged-in account while that
                // session is open; copies for other accounts always raise the count.
                boolean reading = receiver.equals(currentAccount) && isChatting(receiverSessionId, message.getSessionType());
                RecentContactImpl recent = updateRecent(receiver, copy, !reading);
                if (receiver.equals(currentAccount)) {
                    received.add(copy);
                    changed.add(recent);
                }
            }
        }
        if (!received.isEmpty()) {
            notifyAll(receiveObservers, received);
            for (IMMessage copy : received) {
                // No notification for the open session, nor while chattingAccount is
                // MSG_CHATTING_ACCOUNT_ALL.
                if (!isChatting(copy.getSessionId(), copy.getSessionType())
                        && !MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)) {
                    NIMClient.showNotification(copy);
                }
            }
        }
        if (!changed.isEmpty()) {
            notifyAll(recentObservers, changed);
        }
        return DoneFuture.OK;
    }

    /**
     * Keeps the message in the logged-in account's session only.
     */
    public static int saveLocal(IMMessageImpl message, boolean notify) {
        RecentContactImpl recent;
        synchronized (NimMemoryServer.class) {
            if (currentAccount == null) {
                return CODE_NOT_LOGGED_IN;
            }
            // Only the logged-in account's session changes: no receivers, no unread count, and
            // observers of received messages hear only when notify is set.
            if (message.getFromAccount() == null) {
                message.setFromAccount(currentAccount);
            }
            message.setTime(nextTime());
            message.packAttachment();
            session(currentAccount, key(message.getSessionId(), message.getSessionType())).add(message);
            recent = updateRecent(currentAccount, message, false);
        }
        if (notify) {
            List<IMMessage> list = new ArrayList<>();
            list.add(message);
            notifyAll(receiveObservers, list);
        }
        notifyAll(recentObservers, Collections.<RecentContact>singletonList(recent));
        return DoneFuture.OK;
    }

    /**
     * The session the user looks at: its unread count is cleared and later messages in it are
     * read at once.
     */
    public static void setChattingAccount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl cleared = null;
        synchronized (NimMemoryServer.class) {
            chattingAccount = account;
            chattingType = sessionType;
            if (currentAccount != null && account != null && recents.containsKey(currentAccount)) {
                RecentContactImpl recent = recents.get(currentAccount).get(key(account, sessionType));
                // Observers are told only when a count actually drops to zero.
                if (recent != null && recent.getUnreadCount() > 0) {
                    recent.setUnreadCount(0);
                    cleared = recent;
                }
            }
        }
        if (cleared != null) {
            notifyAll(recentObservers, Collections.<RecentContact>singletonList(cleared));
        }
    }

    public static synchronized List<RecentContact> queryRecentContacts() {
        return currentAccount == null ? new ArrayList<RecentContact>() : getRecentContacts(currentAccount);
    }

    public static synchronized void deleteRecentContact(String account, SessionTypeEnum sessionType) {
        if (currentAccount != null && recents.containsKey(currentAccount)) {
            recents.get(currentAccount).remove(key(account, sessionType));
        }
    }

    public static synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        if (currentAccount != null) {
            session(currentAccount, key(account, sessionType)).clear();
        }
    }

    public static synchronized void registerAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /**
     * A custom message's attachment from its JSON, through the registered parser (null without
     * one).
     */
    public static MsgAttachment parseAttachment(String json) {
        MsgAttachmentParser parser;
        synchronized (NimMemoryServer.class) {
            parser = attachmentParser;
        }
        return parser == null ? null : parser.parse(json);
    }

    public static synchronized LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        if (content == null) {
            return new LocalAntiSpamResult(0, null);
        }
        int operator = 0;
        String replaced = content;
        for (Map.Entry<String, Integer> word : antiSpamWords.entrySet()) {
            if (!content.contains(word.getKey())) {
                continue;
            }
            // Example: content hitting a word with operator 1 and one with operator 3 ends with
            // operator 3, since rank gives 2 against 1. The operator-1 word is still replaced in
            // the loop, but that text is returned only when the final operator is 1.
            if (rank(word.getValue()) > rank(operator)) {
                operator = word.getValue();
            }
            if (word.getValue() == 1) {
                replaced = replaced.replace(word.getKey(), replacement == null ? "" : replacement);
            }
        }
        return new LocalAntiSpamResult(operator, operator == 1 ? replaced : content);
    }

    public static synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public static synchronized List<NimUserInfo> getUserInfos(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) {
                list.add(users.get(account));
            }
        }
        return list;
    }

    public static synchronized boolean isMyFriend(String account) {
        return currentAccount != null && friends.containsKey(currentAccount) && friends.get(currentAccount).contains(account);
    }

    public static synchronized List<String> getMyFriends() {
        Set<String> set = currentAccount == null ? null : friends.get(currentAccount);
        return set == null ? new ArrayList<String>() : new ArrayList<>(set);
    }

    public static synchronized Team getTeam(String teamId) {
        return teams.get(teamId);
    }

    public static void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    public static void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    public static void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(revokeObservers, observer, register);
    }

    public static void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    public static void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observe(userInfoObservers, observer, register);
    }

    public static void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        observe(friendObservers, observer, register);
    }

    // ---------------------------------------------------------------- internals

    private static String requireLogin() {
        String account = getCurrentAccount();
        if (account == null) {
            throw new IllegalStateException("no IM account is logged in");
        }
        return account;
    }

    private static synchronized IMMessage findCopy(String account, String uuid) {
        Map<String, List<IMMessageImpl>> sessions = messages.get(account);
        if (sessions != null) {
            for (List<IMMessageImpl> list : sessions.values()) {
                for (IMMessageImpl item : list) {
                    if (item.getUuid().equals(uuid)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private static void changeFriend(String account, String friend, boolean add) {
        FriendChangedNotify notify = null;
        synchronized (NimMemoryServer.class) {
            // The non-short-circuit | runs both links, so each side's set is updated; observers
            // hear only when the logged-in account is one of the two and something changed.
            boolean changed = link(account, friend, add) | link(friend, account, add);
            if (changed && (account.equals(currentAccount) || friend.equals(currentAccount))) {
                List<String> other = Collections.singletonList(account.equals(currentAccount) ? friend : account);
                List<String> none = Collections.emptyList();
                notify = add ? new FriendChangedNotify(other, none) : new FriendChangedNotify(none, other);
            }
        }
        if (notify != null) {
            notifyAll(friendObservers, notify);
        }
    }

    private static boolean link(String account, String friend, boolean add) {
        Set<String> set = friends.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(account, set);
        }
        return add ? set.add(friend) : set.remove(friend);
    }

    private static List<String> receivers(String from, IMMessageImpl message) {
        List<String> list = new ArrayList<>();
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            if (!message.getSessionId().equals(from)) {
                list.add(message.getSessionId());
            }
        } else if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamInfo team = teams.get(message.getSessionId());
            if (team != null) {
                // The set drops a member listed twice, so it gets one copy; the sender gets none.
                for (String member : new HashSet<>(team.members)) {
                    if (!member.equals(from)) {
                        list.add(member);
                    }
                }
            }
        }
        return list;
    }

    private static RecentContactImpl updateRecent(String account, IMMessageImpl message, boolean unread) {
        Map<String, RecentContactImpl> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContactImpl recent = map.get(key);
        if (recent == null) {
            recent = new RecentContactImpl(message.getSessionId(), message.getSessionType());
            map.put(key, recent);
        }
        recent.setFromAccount(message.getFromAccount());
        recent.setContent(digest(message));
        recent.setMsgType(message.getMsgType());
        recent.setTime(message.getTime());
        if (unread) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        return recent;
    }

    private static String digest(IMMessage message) {
        if (message.getContent() != null && !message.getContent().isEmpty()) {
            return message.getContent();
        }
        return message.getMsgType() == MsgTypeEnum.custom ? "[自定义消息]" : "";
    }

    private static boolean isChatting(String sessionId, SessionTypeEnum sessionType) {
        return chattingAccount != null && chattingType == sessionType && chattingAccount.equals(sessionId);
    }

    private static List<IMMessageImpl> session(String account, String key) {
        Map<String, List<IMMessageImpl>> sessions = messages.get(account);
        if (sessions == null) {
            sessions = new HashMap<>();
            messages.put(account, sessions);
        }
        List<IMMessageImpl> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        return list;
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        // Type and id are joined, so the same id as a P2P and as a Team session stays in separate
        // lists.
        return sessionType + "/" + sessionId;
    }

    private static String nickOf(String account) {
        UserInfo info = users.get(account);
        return info != null && info.name != null && !info.name.isEmpty() ? info.name : account;
    }

    /** Strictly increasing times keep the order of messages sent within one millisecond. */
    private static synchronized long nextTime() {
        // Example: two calls in the same millisecond 1000 get 1000 and 1001; a clock that steps
        // back still gives lastTime + 1.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Stopping the message weighs most, then review on the server, then replacing words. */
    private static int rank(int operator) {
        switch (operator) {
            case 2:
                return 3;
            case 3:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        // A null observer or a second registration of the same one changes nothing.
        synchronized (list) {
            if (!register) {
                list.remove(observer);
            } else if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /**
     * Observers run at once on the main thread; a call from another thread hands them to the
     * main thread, as the SDK calls its observers there.
     */
    private static <T> void notifyAll(List<Observer<T>> list, final T event) {
        final List<Observer<T>> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        Runnable delivery = () -> {
            for (Observer<T> observer : copy) {
                observer.onEvent(event);
            }
        };
        Looper main = Looper.getMainLooper();
        // Without a main looper, observers run on the calling thread.
        if (main == null || main.getThread() == Thread.currentThread()) {
            delivery.run();
        } else {
            new Handler(main).post(delivery);
        }
    }

    private static class UserInfo implements NimUserInfo {
        private final String account;
        private final String name;
        private final String avatar;

        UserInfo(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    private static class TeamInfo implements Team {
        private final String id;
        private final String name;
        private final TeamTypeEnum type;
        private final List<String> members;

        TeamInfo(String id, String name, TeamTypeEnum type, List<String> members) {
            this.id = id;
            this.name = name;
            this.type = type;
            // The member list is copied here and again by getMembers, so callers can't change a
            // team's members.
            this.members = members == null ? new ArrayList<String>() : new ArrayList<>(members);
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TeamTypeEnum getType() {
            return type;
        }

        @Override
        public List<String> getMembers() {
            return new ArrayList<>(members);
        }
    }
}
