// Stand-in for the web client framework's char/byte conversions (com.vmware.vise.util).
package com.vmware.vise.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public final class ConversionUtil {
   private ConversionUtil() {
   }

   public static byte[] chars2bytes(char[] chars, Charset charset) {
      ByteBuffer buf = charset.encode(CharBuffer.wrap(chars));
      return Arrays.copyOfRange(buf.array(), buf.position(), buf.limit());
   }

   public static char[] bytes2chars(byte[] bytes, Charset charset) {
      CharBuffer buf = charset.decode(ByteBuffer.wrap(bytes));
      return Arrays.copyOfRange(buf.array(), buf.position(), buf.limit());
   }
}
