// Stand-in for emoji2's flatbuffer MetadataList (optimiser leftover): the font's metadata bytes.
package metadata;

import java.nio.ByteBuffer;

public final class MetadataList {
    public final ByteBuffer buffer;

    public MetadataList(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
