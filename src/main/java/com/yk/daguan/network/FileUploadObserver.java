/*
 * Adapts RxJava's DefaultObserver to upload callbacks: subscribing calls start, the response calls
 * onUploadSuccess, an error calls onUploadFail and completion calls onFinish, so onFinish is
 * skipped on failure. onProgressChange is not driven by these Rx callbacks.
 */
package com.yk.daguan.network;

import io.reactivex.observers.DefaultObserver;

public abstract class FileUploadObserver<T> extends DefaultObserver<T> {

    /**
     * 准备上传
     */
    public abstract void start();

    public abstract void onProgressChange(long progress, long total);

    public abstract void onUploadFail(Throwable throwable);

    public abstract void onUploadSuccess(T t);

    public abstract void onFinish();

    @Override
    protected void onStart() {
        start();
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull T t) {
        onUploadSuccess(t);
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        onUploadFail(e);
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
