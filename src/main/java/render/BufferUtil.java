/*
 * Each helper allocates exactly the array's size in bytes (four per float), copies the values and
 * rewinds, so GL reads them from the first element.
 */
package render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies arrays into direct buffers in native byte order, positioned at 0, as the GL pointer and
 * draw calls read them.
 */
public class BufferUtil {
  public static FloatBuffer floatBuffer(float[] values) {
    FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    // put leaves the position at the end of the data; rewinding is what lets GL start reading at
    // index 0.
    buffer.put(values).position(0);
    return buffer;
  }

  public static ByteBuffer byteBuffer(byte[] values) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(values.length).order(ByteOrder.nativeOrder());
    buffer.put(values).position(0);
    return buffer;
  }
}
