package app.navi;

import java.nio.ByteBuffer;

public final class SafeBufferEncoder extends BaseBufferEncoder {

    public SafeBufferEncoder(ByteBuffer buffer) {super(buffer);}

    @Override
    public int encodedLength(CharSequence seq) {
        // If measuring fails for any reason, the length of an empty sequence is returned instead
        // of the error.
        try {
            return super.encodedLength(seq);
        } catch (Throwable ignored) {
            return super.encodedLength("");
        }
    }
}
