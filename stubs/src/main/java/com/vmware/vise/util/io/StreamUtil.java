// Stand-in for the web client framework's stream helpers.
package com.vmware.vise.util.io;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtil {
   private StreamUtil() {
   }

   /** Closes the stream if there is one; a failure to close is dropped. */
   public static void close(Closeable stream) {
      if (stream == null) {
         return;
      }
      try {
         stream.close();
      } catch (IOException e) {
         // nothing to do
      }
   }
}
