/*
 * Contract for reporting bytes read against total content length, with a completion flag.
 */
package com.yk.daguan.network;

public interface DownloadProgressListener {

  void update(long bytesRead, long contentLength, boolean done);
}
