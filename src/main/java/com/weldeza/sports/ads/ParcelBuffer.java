/*
 * Writes and reads id-tagged, length-prefixed blocks in an android Parcel, on top of ParcelBase.
 * beginBlock closes any open block, records where the new block starts, writes a placeholder
 * length of 0 and then the block id. finishBlock goes back and overwrites that placeholder with
 * the block's size. findBlock steps through blocks from readPos by their stored lengths until the
 * id matches, leaving the parcel at that block's data. fork makes a nested buffer over the same
 * Parcel.
 */
package com.weldeza.sports.ads;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * <p>
 * android.os.Parcel包装类
 * </p>
 */
public final class ParcelBuffer extends ParcelBase {

    private final Parcel parcel;
    /**
     * End of the readable area, exclusive; findBlock stops scanning here.
     */
    private final int endPos;
    private final int startPos;
    /**
     * Maps a block id to the position of its length placeholder; a repeated id overwrites the
     * earlier position.
     */
    private final SparseIntArray offsets;
    private final String prefix;

    /**
     * Instantiates a new parcel buffer.
     *
     * @param source
     *            the source
     */
    public ParcelBuffer(Parcel source) {
        // Reads from the parcel's current position up to its data size.
        this(source, source.dataPosition(), source.dataSize(), "");
    }

    /**
     * Instantiates a new parcel buffer.
     *
     * @param source
     *            the source
     * @param start
     *            the start
     * @param end
     *            the end
     * @param prefix
     *            the prefix
     */
    private ParcelBuffer(Parcel source, int start, int end, String prefix) {
        offsets = new SparseIntArray();
        pendingKey = -1;
        readPos = 0;
        parcel = source;
        startPos = start;
        endPos = end;
        readPos = startPos;
        this.prefix = prefix;
    }

    /**
     * 开始一个块：先写入长度占位，再写入块ID
     */
    @Override
    public final void beginBlock(int id) {
        // Closing the open block first means blocks are written one after another, not nested.
        finishBlock();
        pendingKey = id;
        offsets.put(id, parcel.dataPosition());
        writeInt(0);
        writeInt(id);

    }

    /**
     * 回填当前块的长度
     */
    @Override
    public final void finishBlock() {
        // pendingKey is not cleared here, so a later finishBlock call rewrites the same block's
        // length up to the position at that time.
        int index = pendingKey;
        if (index >= 0) {
            int p = offsets.get(index);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(p);
            // The length counts from the placeholder, so it includes the length and id ints: a
            // placeholder at 100 with the position at 140 stores 40, which findBlock adds to
            // readPos to reach the next block.
            parcel.writeInt(pos - p);
            parcel.setDataPosition(pos);
        }
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public final void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    @Override
    public final void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public final void writeByteArray(byte value[]) {
        if (value != null) {
            // Parcel.writeByteArray also stores its own length, and readByteArray(byte[]) checks
            // that length against the array sized from this first int.
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            // A null array is stored as length -1, which readByteArray turns back into null.
            parcel.writeInt(-1);
        }

    }

    @Override
    protected final ParcelBase fork() {
        // The child starts at the current write position. It ends at this buffer's readPos once a
        // block has been found, else at this buffer's end, and its prefix gets two more spaces.
        return new ParcelBuffer(parcel, parcel.dataPosition(),
                (readPos == startPos) ? endPos : readPos, prefix + "  ");
    }

    /**
     * 查找指定ID的块，找到后定位到块数据开头
     */
    @Override
    public final boolean findBlock(int key) {
        int p = -1;
        while (readPos < endPos) {
            parcel.setDataPosition(readPos);
            int blockLen = parcel.readInt();
            int k = parcel.readInt();
            // readPos moves past each block, whether or not it matches, so a later search starts
            // after the found block and does not rescan earlier ones.
            readPos += blockLen;
            if (k == key) {
                // This is the position just after the block's length and id ints, where its data
                // starts.
                p = parcel.dataPosition();
                break;
            }
        }

        if (p == -1) {
            return false;
        }
        parcel.setDataPosition(p);
        return true;
    }

    @Override
    public final byte[] readByteArray() {
        byte[] value;
        int len = parcel.readInt();

        if (len < 0) {
            value = null;
        } else {
            value = new byte[len];
            parcel.readByteArray(value);
        }

        return value;
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends Parcelable> T readParcelable() {
        // This class's class loader resolves the stored Parcelable type.
        return (T) parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    /**
     * -1 means no block has been started yet.
     */
    private int pendingKey;
    private int readPos;

}
