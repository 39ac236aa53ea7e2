/*
 * Copies an input stream into an output stream in 1024-byte reads until end of stream, then closes
 * both, which also closes the caller's streams; exceptions stop the copy without being rethrown.
 */
package com.ralravik.vutube.util.lazydownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;

		BufferedInputStream bis = new BufferedInputStream(is);
		BufferedOutputStream bos = new BufferedOutputStream(os);

		try {
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = bis.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				bos.write(bytes, 0, count);
			}
		} catch (Exception ex) {

		} finally {
			try {
				if (bos != null) {
					// Closing the buffered output flushes any bytes still held in its buffer.
					bos.close();
				}
			} catch (Exception ex) {

			}
			
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (Exception ex) {
			}
		}
	}
}
