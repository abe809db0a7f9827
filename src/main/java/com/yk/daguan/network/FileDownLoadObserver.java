/*
 * Maps RxJava's DisposableObserver callbacks onto download-named ones: subscribing calls start,
 * each item calls onDownLoadSuccess, an error calls onDownLoadFail and completion calls onFinish.
 * An Rx stream ends with either an error or completion, so onFinish does not run after a failure.
 * DownloadManger calls onCache and onProgress directly, outside that stream.
 */
package com.yk.daguan.network;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

public abstract class FileDownLoadObserver<T> extends DisposableObserver<T> {


  @Override
  protected void onStart() {
    start();
  }

  @Override
  public void onNext(@io.reactivex.annotations.NonNull T t) {
    onDownLoadSuccess(t);
  }

  @Override
  public void onError(@io.reactivex.annotations.NonNull Throwable e) {
    onDownLoadFail(e);
  }

  @Override
  public void onComplete() {
    onFinish();
  }

  /**
   * 该下载有缓存
   */
  public abstract void onCache(File file);

  /**
   * 准备下载
   */
  public abstract void start();

  /**
   * 下载失败
   */
  public abstract void onDownLoadFail(Throwable throwable);

  /**
   * 下载成功
   */
  public abstract void onDownLoadSuccess(T t);

  /**
   * 下载进度
   */
  public abstract void onProgress(long fileSizeDownloaded, long fileSize);


  public abstract void onFinish();


}
