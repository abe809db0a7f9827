/*
 * Reads and writes the server's contact status between two users. getCommunicatStatus makes two
 * lookups in turn: first the status the current user set towards the other, then the reverse. The
 * second lookup starts only from the first one's callback, so both answers end up in one
 * CommunicatInfo pushed to the observer. request and refuse each post a single status and pass the
 * server's raw answer on. Network errors from every request reach the given observer through the
 * shared Callback base.
 */
package com.yk.daguan;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.network.CommonRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * The contact status between two users (aid asked bid), kept by the server: a request found by
 * phone number, a cooperation request, a refusal.
 */
public class CommunicationStatusUtil {

    /** aid found bid by phone number and asked to add them */
    public static final int STATUS_PHONE_REQUEST = 200;
    /** aid asked bid to cooperate */
    public static final int STATUS_REQUEST = 1;
    /** aid refused bid */
    public static final int STATUS_REFUSE = 2;

    /**
     * Tells whether I am waiting on the other user's answer, or the other user on mine.
     */
    public static void getCommunicatStatus(final Activity activity, final String me, final String other, final Observer<CommunicatInfo> observer) {
        findStatus(activity, me, other, observer, new StatusCallback() {
            @Override
            public void done(final int mine) {
                // The ids are swapped here, so theirs is the status the other user set towards me.
                findStatus(activity, other, me, observer, new StatusCallback() {
                    @Override
                    public void done(int theirs) {
                        // Only STATUS_PHONE_REQUEST counts; a status of 1, 2, or the 0 used when
                        // the answer has no data all give false.
                        observer.onNext(new CommunicatInfo(mine == STATUS_PHONE_REQUEST, theirs == STATUS_PHONE_REQUEST));
                        observer.onComplete();
                    }
                });
            }
        });
    }

    public static void request(Activity activity, String me, String other, Observer<String> observer) {
        addStatus(activity, me, other, STATUS_REQUEST, observer);
    }

    public static void refuse(Activity activity, String me, String other, Observer<String> observer) {
        addStatus(activity, me, other, STATUS_REFUSE, observer);
    }

    private interface StatusCallback {
        void done(int status);
    }

    /**
     * The one-slot array lets the cancel action read the Disposable that is only assigned after
     * onSubscribe has run, so disposing what the observer got cancels the pending request.
     */
    private static void findStatus(Activity activity, String aid, String bid, final Observer<?> observer, final StatusCallback callback) {
        final Disposable[] request = new Disposable[1];
        observer.onSubscribe(Disposables.fromAction(() -> {
            if (request[0] != null) {
                request[0].dispose();
            }
        }));
        request[0] = CommonRequest.requestCommunicate_status_find(activity, aid, bid, new Callback(observer) {
            @Override
            public void onSuccess(String response) {
                JSONObject result = JSON.parseObject(response);
                // A non-zero code means failure; the server's msg becomes the error text, or an
                // empty text when the answer could not be parsed.
                if (result == null || result.getIntValue("code") != 0) {
                    observer.onError(new RuntimeException(result == null ? "" : result.getString("msg")));
                    return;
                }
                JSONObject data = result.getJSONObject("data");
                // A missing data object reads as status 0, which matches none of the constants.
                callback.done(data == null ? 0 : data.getIntValue("status"));
            }
        });
    }

    private static void addStatus(Activity activity, String aid, String bid, int status, final Observer<String> observer) {
        // Nothing is kept to cancel this post, so the observer gets an empty Disposable.
        observer.onSubscribe(Disposables.empty());
        CommonRequest.requestCommunicate_status_add(activity, aid, bid, status, new Callback(observer) {
            @Override
            public void onSuccess(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    // The observer gets the whole response text, not just its data.
                    observer.onNext(response);
                    observer.onComplete();
                } else {
                    observer.onError(new RuntimeException(result == null ? "" : result.getString("msg")));
                }
            }
        });
    }

    /**
     * Subclasses only handle onSuccess; network errors go straight to the observer, and onBefore
     * and onFinish do nothing.
     */
    private abstract static class Callback implements CommonRequest.HttpCallback {
        private final Observer<?> observer;

        Callback(Observer<?> observer) {
            this.observer = observer;
        }

        @Override
        public void onBefore() {
        }

        @Override
        public void onError(Throwable error) {
            observer.onError(error);
        }

        @Override
        public void onFinish() {
        }
    }
}
