// Stand-in for the old com.sun.image.codec.jpeg codec, which is gone from the JDK: it hands the
// encoding on to javax.imageio's JPEG writer.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
