/*
 * Downloads a URL to a local file named from the URL's MD5 text. If that file already exists it is
 * returned through onCache; otherwise it is fetched with BaseApi.downloadfile. Every public
 * overload ends in the eight-argument downloadFile. That method resolves the target folder (the
 * given storeDir, or else a shared cache folder), maps the URL to a file and checks the cache. It
 * then streams the body to disk on the IO scheduler and delivers the File to the observer on the
 * main thread. A single shared instance keeps the context passed on its first use.
 */
package com.yk.daguan.network;

import android.content.Context;
import android.text.TextUtils;

import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.MD5Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.TreeMap;

import okhttp3.ResponseBody;

/**
 * 下载管理
 */
public class DownloadManger {

  /**
   * Holds the context from the first getInstance call only, and saveFile uses it for the progress
   * store.
   */
  private Context context;
  private static DownloadManger instance;

  // 使用其他缓存目录
  private static String CACHE_DIR = FileUtils.getOtherCache();


  private DownloadManger(Context context) {
    this.context = context;
  }

  /**
   * 注意这里初始化需要使用全局的context
   * 如果是Application，Service的直接使用当前的，否则使用ApplicationContext
   *
   * @param context
   * @return
   */
  public static DownloadManger getInstance(Context context) {
    // The second check inside the lock keeps two racing first calls from creating two instances.
    if (instance == null) {
      synchronized (DownloadManger.class) {
        if (instance == null) {
          instance = new DownloadManger(context);
        }
      }
    }
    return instance;
  }

  /**
   * 下载文件（不支持断点续传，支持查看缓存）
   *
   * @param fileUrl         文件地址
   * @param fileName         文件命名
   * @param downLoadObserver 下载观察者
   */
  public void downloadFile(String fileUrl, String fileName, FileDownLoadObserver<File> downLoadObserver) {
    // Uses no storeDir and has the cache enabled, so a file already in the shared cache folder is
    // returned through onCache without a request.
    downloadFile(fileUrl, false, null, null, null, fileName, true, downLoadObserver);
  }

  /**
   * 下载文件（不支持断点续传）
   *
   * @param fileUrl          文件地址
   * @param fileName         文件命名
   * @param isUseCache       是否使用缓存
   * @param downLoadObserver 下载观察者
   */
  public void downloadFile(String fileUrl, String fileName, boolean isUseCache, FileDownLoadObserver<File> downLoadObserver) {
    downloadFile(fileUrl, false, null, null, null, fileName, isUseCache, downLoadObserver);
  }

  /**
   * 带参数下载文件（不支持断点续传）
   *
   * @param fileUrl          文件地址
   * @param fileName         文件命名
   * @param isUseCache       是否使用缓存
   * @param params           文件参数
   * @param headers          文件header
   * @param downLoadObserver 下载观察者
   */
  public void downloadFile(String fileUrl, String fileName, boolean isUseCache, TreeMap<String, Object> params, TreeMap<String, String> headers, FileDownLoadObserver<File> downLoadObserver) {
    // This is the only overload that forwards params and headers, and its target folder is the
    // shared cache.
    downloadFile(fileUrl, false, params, headers, null, fileName, isUseCache, downLoadObserver);
  }

  /**
   * 下载文件（不支持断点续传，支持查看缓存）
   *
   * @param fileUrl          文件地址
   * @param storeDir         文件存放个路径
   * @param fileName         文件命名
   * @param downLoadObserver 下载观察者
   */
  public void downloadFile(String fileUrl, String storeDir, String fileName, FileDownLoadObserver<File> downLoadObserver) {
    downloadFile(fileUrl, false, null, null, storeDir, fileName, true, downLoadObserver);
  }

  /**
   * 下载文件
   *
   * @param fileUrl          文件地址
   * @param enableBreakPoint 是否支持断点续传（未使用）
   * @param params           参数
   * @param headers          头部
   * @param storeDir         当前文件要存储的文件夹路径
   * @param fileName         文件命名
   * @param isUserCach       是否使用缓存
   * @param downLoadObserver 下载观察者
   */
  public void downloadFile(String fileUrl, final boolean enableBreakPoint, TreeMap<String, Object> params, TreeMap<String, String> headers, String storeDir, String fileName, boolean isUserCach, final FileDownLoadObserver<File> downLoadObserver) {

    // 参数
    TreeMap<String, Object> finalParams = params;

    // request headers头部
    TreeMap<String, String> finalHeaders = headers;

    //1，创建缓存文件夹
    final String cacheDir;
    // A non-empty storeDir is created if missing and then used by its absolute path.
    boolean flag = !TextUtils.isEmpty(storeDir);
    if (flag) {
      File storeFileDir = new File(storeDir);
      if (!storeFileDir.exists()) {
        storeFileDir.mkdirs();
      }
      cacheDir = storeFileDir.getAbsolutePath();
    } else {
      cacheDir = null;
    }
    final String finalCacheDir;
    if (cacheDir != null) {
      finalCacheDir = cacheDir;
    } else {
      // 全局指定路径
      finalCacheDir = CACHE_DIR;
    }

    //2.通过url映射一个文件
    File file = getDownloadFile(fileUrl, finalCacheDir, fileName);

    /*
     * 3.是否使用缓存(本身文件是否存在)
     */
    if (null != file && file.exists() && isUserCach) {
      // On a cache hit no subscription happens, so start, onDownLoadSuccess and onFinish do not
      // run; only onCache does.
      if (downLoadObserver != null) {
        downLoadObserver.onCache(file);
      }
      return;
    }

    // Null maps are replaced with empty ones because Retrofit rejects null @QueryMap and
    // @HeaderMap arguments.
    if (finalParams == null) {
      finalParams = new TreeMap<String, Object>();
    }
    if (finalHeaders == null) {
      finalHeaders = new TreeMap<String, String>();
    }

    //默认get方式
    RetrofitFactory.getInstence()
            .API()
            .downloadfile(fileUrl, finalParams, finalHeaders)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(new Function<ResponseBody, File>() {
              @Override
              public File apply(ResponseBody body) throws Exception {
                // Runs on the IO scheduler. If writeResponseBodyToDisk returns null, RxJava's map
                // ends the stream with a NullPointerException, which reaches onDownLoadFail.
                return writeResponseBodyToDisk(fileUrl, body, finalCacheDir, fileName);
              }
            })

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(downLoadObserver);

  }

  /**
   * 存储文件
   *
   * @param fileUrl
   * @param body
   * @param finalCacheDir
   * @param fileName
   * @param downLoadObserver
   * @return
   * @throws Exception
   */
  private File saveFile(String fileUrl, ResponseBody body, String finalCacheDir,
                        String fileName, FileDownLoadObserver<File> downLoadObserver) throws Exception {
    // Writes into fileName plus _tmp, sized up front to the reported content length, and reports
    // each chunk through onProgress. It records the byte count under the URL and renames the temp
    // file to the MD5-based name only when that count equals the preset length; any other outcome
    // returns null.
    InputStream is = null;
    byte[] buf = new byte[2048];
    int len = 0;
    RandomAccessFile randomAccessFile = null;
    File dir = null;
    File file = null;
    int total = 0;
    long savedLength = 0;
    try {
      long responseLength = body.contentLength();
      is = body.byteStream();

      //创建存储文件
      dir = new File(finalCacheDir);
      if (!dir.exists()) {
        //文件夹不存在，需要先创建文件夹
        dir.mkdirs();
      }
      //创建临时文件
      file = new File(dir, fileName + "_tmp");
      // rwd mode writes file content synchronously to the device on each write.
      randomAccessFile = new RandomAccessFile(file, "rwd");

      //设置缓存文件的大小为原文件的大小
      randomAccessFile.setLength(responseLength);
      randomAccessFile.seek(0);
      // After setLength this equals the content length, so it is the size the copy must reach for
      // the rename in finally.
      savedLength = randomAccessFile.length();
      while ((len = is.read(buf)) != -1) {
        randomAccessFile.write(buf, 0, len);
        total += len;
        if (downLoadObserver != null) {
          // The second argument is the preset file length, not the bytes written so far; for
          // example, after the first full buffer of a 10000-byte body it reports 2048 of 10000.
          downLoadObserver.onProgress(total, randomAccessFile.length());
        }
      }
    } catch (Exception e) {
      // 失败时仍执行下面的收尾处理
    } finally {
      // Runs even after a copy error, so a partial byte count is still recorded and both streams
      // are still closed.
      try {
        //保存已下载的长度
        DownloadProgressSpUtils.getInstance(context).save(fileUrl, total);

        if (randomAccessFile != null) {
          randomAccessFile.close();
        }
        if (is != null) {
          is.close();
        }

        if (total == savedLength && file != null && dir != null && dir.exists()) {
          File file_d = new File(dir, getFileNameByUrl(fileUrl, fileName));
          // The renamed file is returned from inside finally. A failed rename or a short copy
          // falls through to null and leaves the _tmp file in place.
          boolean result = file.renameTo(file_d);
          if (result) {
            // 返回结果
            return file_d;
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 保存文件
   */
  private File writeResponseBodyToDisk(String fileUrl, ResponseBody body, String finalCacheDir, String fileName) {
    // Copies the body in 4 KB chunks straight to the same MD5-based name that getDownloadFile
    // computes, so a later cached call finds it. No temp file is used and no progress is reported.
    InputStream inputStream = null;
    OutputStream outputStream = null;
    File futureStudioIconFile = null;
    try {
      byte[] fileReader = new byte[4096];


      body.contentLength();

      //创建存储文件
      File dir = new File(finalCacheDir);
      if (!dir.exists()) {
        //文件夹不存在，需要先创建文件夹
        dir.mkdirs();
      }
      //创建跟原文件一模一样的文件
      String fileName_d = getFileNameByUrl(fileUrl, fileName);
      futureStudioIconFile = new File(dir, fileName_d);

      inputStream = body.byteStream();

      // FileOutputStream truncates an existing file with this name, so a non-cached download
      // replaces the old copy.
      outputStream = new FileOutputStream(futureStudioIconFile);

      while (true) {
        int read = inputStream.read(fileReader);

        if (read == -1) {

          break;
        }

        outputStream.write(fileReader, 0, read);

      }

      outputStream.flush();

      return futureStudioIconFile;
    } catch (IOException e) {

      // On a read or write failure the partial file is deleted, so it is not later mistaken for a
      // cache hit.
      if (futureStudioIconFile != null) {
        futureStudioIconFile.delete();
      }
      return null;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }

        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {

        // A failure while closing also returns null, which overrides a successful return from the
        // try block.
        return null;
      }
    }
  }

  /**
   * 通过URL获取一个File
   *
   * @param url
   * @param storeDir
   * @param filen
   * @return
   */
  public File getDownloadFile(String url, String storeDir, String filen) {
    // An empty storeDir falls back to FileUtils.getOtherCache(). The folder is created as a side
    // effect, while the returned file itself may not exist yet.
    File out = null;
    if (!TextUtils.isEmpty(storeDir)) out = new File(storeDir);
    if (out == null) {
      out = new File(FileUtils.getOtherCache());
    }
    //判断存储文件的文件夹是否存在
    if (!out.exists()) {
      out.mkdirs();
    }
    String fileName = getFileNameByUrl(url, filen);
    return new File(out, fileName);
  }

  /**
   * 通过文件下载链接获取文件名
   *
   * @param url
   * @param fileName
   * @return
   */
  public String getFileNameByUrl(String url, String fileName) {
    // With a name such as report.pdf, the result is the URL's MD5 text, an underscore, then
    // report.pdf. Without a name it is the MD5 text followed by the suffix from cropFileSuffix.
    // The same URL and name always map to the same file, which is what lets the cache check work.
    String fileSuffix = "";
    String fileName_d = "";
    //用URL的MD5作为文件名
    String name = MD5Utils.md5(url);

    if (!TextUtils.isEmpty(fileName)) {
      fileName_d = name + "_" + fileName;
    } else {
      fileSuffix = cropFileSuffix(url);
      fileName_d = name + fileSuffix;
    }

    return fileName_d;

  }

  /**
   * 根据文件fileUrl地址尾部后缀，判断文件的类型
   *
   * @param fileUrl
   * @return
   */
  public String cropFileSuffix(String fileUrl) {

    // Returns null for an empty URL, and getFileNameByUrl would then append it as the text null.
    if (TextUtils.isEmpty(fileUrl)) return null;

    // Lowercasing lets .PDF match .pdf.
    fileUrl = fileUrl.toLowerCase();
    String fileSuffix = "";
    // Checks run in the written order and match anywhere in the URL. So a URL containing .docx
    // yields .doc, and one containing both .png and .pdf yields .png.
    if (fileUrl.contains(".gif")) {
      fileSuffix = ".gif";
    } else if (fileUrl.contains(".jpg")) {
      fileSuffix = ".jpg";
    } else if (fileUrl.contains(".jpeg")) {
      fileSuffix = ".jpeg";
    } else if (fileUrl.contains(".png")) {
      fileSuffix = ".png";
    } else if (fileUrl.contains(".pdf")) {
      fileSuffix = ".pdf";
    } else if (fileUrl.contains(".doc")) {
      fileSuffix = ".doc";
    } else if (fileUrl.contains(".docx")) {
      fileSuffix = ".docx";
    } else if (fileUrl.contains(".xls")) {
      fileSuffix = ".xls";
    } else if (fileUrl.contains(".xlsx")) {
      fileSuffix = ".xlsx";
    } else if (fileUrl.contains(".ppt")) {
      fileSuffix = ".ppt";
    } else if (fileUrl.contains(".pptx")) {
      fileSuffix = ".pptx";
    } else if (fileUrl.contains(".chm")) {
      fileSuffix = ".chm";
    } else if (fileUrl.contains(".txt")) {
      fileSuffix = ".txt";
    } else if (fileUrl.contains(".bmp")) {
      fileSuffix = ".bmp";
    } else if (fileUrl.contains(".mp4")) {
      fileSuffix = ".mp4";
    } else if (fileUrl.contains(".mp3")) {
      fileSuffix = ".mp3";
    } else if (fileUrl.contains(".wav")) {
      fileSuffix = ".wav";
    } else {
      // Any URL that matches none of the checks is treated as .png.
      fileSuffix = ".png";
    }

    return fileSuffix;
  }
}
