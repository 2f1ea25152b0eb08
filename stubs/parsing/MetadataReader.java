// Stand-in for emoji2's MetadataListReader (optimiser leftover): wraps the font's bytes.
package parsing;

import java.nio.MappedByteBuffer;

import metadata.MetadataList;

public final class MetadataReader {
    public static MetadataList read(MappedByteBuffer buffer) {
        // No parsing here, unlike emoji2's reader.
        return new MetadataList(buffer.duplicate());
    }
}
