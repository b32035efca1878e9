/*
 * Encoder over a ByteBuffer that adds no behaviour; encodedLength defers wholly to
 * BaseBufferEncoder.
 */
package app.navi;

import java.nio.ByteBuffer;

public final class SafeBufferEncoder extends BaseBufferEncoder {

    public SafeBufferEncoder(ByteBuffer buffer) {super(buffer);}

    @Override
    public int encodedLength(CharSequence seq) {
        return super.encodedLength(seq);
    }
}
