/*
 * Plain holder for a code, a name, and payload and signature byte arrays that are stored as
 * passed.
 */
package app.navi;

public final class PacketData {
    public int code;
    public byte[] payload;
    public String name;
    public byte[] signature;

    public PacketData(int code, byte[] payload, String name, byte[] signature) {
        this.code = code;
        this.payload = payload;
        this.name = name;
        this.signature = signature;
    }
}
