package com.tortaria.logmx.mgr.managers;

import java.io.IOException;
import java.io.InputStream;

import jcifs.smb.SmbRandomAccessFile;

/**
 * Reads an SMB file through an {@link SmbRandomAccessFile} (opened and positioned by its
 * {@link SMBFileManager}) as an InputStream.
 */
final class RandomAccessStreamAdapter extends InputStream {

   private final SMBFileManager manager;
   private final SmbRandomAccessFile file;

   RandomAccessStreamAdapter(SMBFileManager manager, SmbRandomAccessFile file) {
      this.manager = manager;
      this.file = file;
   }

   @Override
   public int read() throws IOException {
      // Reads hold the manager's READ_MUTEX because the file pointer is shared with the manager,
      // which positions it.
      synchronized (manager.READ_MUTEX) {
         final byte[] b = new byte[1];
         final int n = file.read(b, 0, 1);
         // A result of 0 or less becomes -1, the InputStream end-of-stream value.
         return n <= 0 ? -1 : b[0] & 0xff;
      }
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      // InputStream requires 0, not -1, for a zero-length read.
      if (len == 0) {
         return 0;
      }
      synchronized (manager.READ_MUTEX) {
         final int n = file.read(b, off, len);
         return n <= 0 ? -1 : n;
      }
   }

   @Override
   public long skip(long n) throws IOException {
      synchronized (manager.READ_MUTEX) {
         final long pos = file.getFilePointer();
         // A negative n skips nothing, and the target is clamped to the file length. For example,
         // pos 90, length 100 and n 50 seek to 100 and return 10.
         final long target = Math.min(pos + Math.max(0, n), file.length());
         file.seek(target);
         return target - pos;
      }
   }

   @Override
   public void close() throws IOException {
      file.close();
   }
}
