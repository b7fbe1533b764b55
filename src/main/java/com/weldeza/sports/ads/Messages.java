/*
 * Five protocol buffer message types live here as nested classes: Detail, Sample, Request2, Item
 * and Record, each with a builder and an empty OrBuilder interface. A Record may hold one Detail
 * as field 7, a Detail holds a repeated Sample list as field 11, and a Request2 holds a repeated
 * Item list as field 26. Each type sizes and writes its fields in field-number order and skips
 * default values. Its dynamicMethod serves the lite runtime's requests for instances, merges,
 * stream parsing, freezing, builders and the parser. Each class shares one frozen default instance
 * and one lazily built parser.
 */
package com.weldeza.sports.ads;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder for the message classes and their marker interfaces. It has no fields or methods of its
 * own, so all behaviour sits in the nested types.
 */
public final class Messages {

    /**
     * Message with fourteen scalar fields and one repeated Sample list, numbered 1 to 15 on the
     * wire. The constructor is private, so new instances come only from the NEW_MUTABLE_INSTANCE
     * case and the static block. Empty strings and zeros stand for absent values and are never
     * written.
     */
    public static final class Detail extends GeneratedMessageLite<Detail, Detail.DetailBuilder> implements DetailOrBuilder {
        /**
         * Created on the first GET_PARSER request and reused after that. It is volatile so that a
         * parser published by one thread under the class lock is seen fully built by the unlocked
         * check in other threads.
         */
        private static volatile Parser<Detail> PARSER;
        /**
         * Shared empty instance, assigned and frozen in the static block. Builders start from it,
         * parsers use it as the template for new messages, and Record substitutes it for an absent
         * detail.
         */
        private static final Detail DEFAULT_INSTANCE;

        /**
         * Declaration order differs from wire order. The field numbers are fixed only in
         * getSerializedSize, writeTo and the tag switch of MERGE_FROM_STREAM, and those three
         * places must agree for a message to survive a write and a parse.
         */
        private String key;
        private String label;
        private String iconUrl;
        private String colorHex;
        private String description;
        private long startTime;
        private int bitField0;
        private long createdAt;
        private long updatedAt;
        private double weight;
        private String unit;
        /**
         * Repeated field 11. It starts as the runtime's shared empty list, which cannot be
         * modified, so every path that appends first swaps in a mutable copy. MAKE_IMMUTABLE
         * freezes the list again once a message is finished.
         */
        private Internal.ProtobufList<Sample> items;
        private int level;
        private String format;
        private String ref;
        private long endTime;

        /**
         * Every String field gets the empty string here because the sizing, writing and visiting
         * code calls isEmpty without a null check. The numeric fields keep Java's default of zero,
         * which the wire code also treats as absent.
         */
        private Detail() {
            key = "";
            this.label = "";
            this.iconUrl = "";
            this.colorHex = "";
            this.description = "";
            this.unit = "";
            this.items = emptyProtobufList();
            this.ref = "";
            this.format = "";
        }

        /**
         * Asks the default instance for a builder; the runtime's toBuilder obtains it through the
         * NEW_BUILDER case, so the builder starts with every field at its default and an empty
         * Sample list.
         */
        public static DetailBuilder newBuilder() {
            return (DetailBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the single shared frozen instance. Record.getDetail hands it out in place of a
         * detail that was never set.
         */
        public static Detail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which reaches the GET_PARSER case, so every caller gets
         * the same lazily created parser. Record's stream parsing uses it to read its nested field
         * 7.
         */
        public static Parser<Detail> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Computes the exact byte count writeTo will emit and caches it. The runtime keeps -1 in
         * memoizedSerializedSize until the first call, so later calls return the cached sum
         * without walking the fields again; the cached value assumes the fields no longer change
         * once it is filled.
         */
        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            } else {
                // Only fields holding a non-default value contribute, mirroring the checks in
                // writeTo, so a freshly built empty Detail measures 0 bytes.
                int size = 0;
                // A string costs one tag byte for field numbers 1 to 15, a varint length and then
                // its UTF-8 bytes. For example, key "abc" adds 1 + 1 + 3 = 5 bytes.
                if (!this.key.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.key);
                }

                if (!this.label.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.label);
                }

                if (!this.iconUrl.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.iconUrl);
                }

                if (!this.colorHex.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, this.colorHex);
                }

                if (!this.description.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(5, this.description);
                }

                // Int64 values are plain varints, so negative values take ten bytes. A startTime
                // of -1 adds 1 tag byte + 10 = 11, while a startTime of 300 adds 1 + 2 = 3.
                if (this.startTime != 0L) {
                    size += CodedOutputStream.computeInt64Size(6, this.startTime);
                }

                if (!this.unit.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(7, this.unit);
                }

                if (this.createdAt != 0L) {
                    size += CodedOutputStream.computeInt64Size(8, this.createdAt);
                }

                if (this.updatedAt != 0L) {
                    size += CodedOutputStream.computeInt64Size(9, this.updatedAt);
                }

                if (this.endTime != 0L) {
                    size += CodedOutputStream.computeInt64Size(10, this.endTime);
                }

                // Each list element adds its own tag byte, a varint length and the element's
                // serialized size. Two empty Samples therefore add (1 + 1 + 0) * 2 = 4 bytes, and
                // an empty list adds nothing.
                for (int index = 0; index < this.items.size(); ++index) {
                    size += CodedOutputStream.computeMessageSize(11, this.items.get(index));
                }

                if (!this.ref.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(12, this.ref);
                }

                // Negative int32 values are sign-extended to 64 bits on the wire, so a level of -1
                // costs 1 + 10 = 11 bytes, the same as an int64.
                if (this.level != 0) {
                    size += CodedOutputStream.computeInt32Size(13, this.level);
                }

                if (!this.format.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(14, this.format);
                }

                // The comparison is numeric, so -0.0 counts as zero and is left out, while NaN
                // differs from zero and is counted. A counted double adds 1 tag byte plus 8 fixed
                // bytes, whatever its value.
                if (this.weight != (double)0.0F) {
                    size += CodedOutputStream.computeDoubleSize(15, this.weight);
                }

                // The total is stored only after the whole sum is known, so another thread reading
                // the field sees either -1 or the complete total, never a partial one.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Single entry point through which the lite runtime asks for every per-type operation. The
         * MethodToInvoke value picks the case, and arg0 and arg1 carry inputs whose types depend
         * on that case. Requests with no case here throw UnsupportedOperationException.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Hands the runtime a blank, mutable Detail. Builders copy into one of these
                // before their first change, and stream parsing fills one field by field.
                case NEW_MUTABLE_INSTANCE:
                    return new Detail();
                // Any non-null result reports the message as initialized. Nothing is checked here,
                // so every Detail passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Serves both merging and equality. For each field the visitor gets a has-value
                // flag and the value for this and for other, and it returns the value to keep;
                // with the merge visitor, a present value in other replaces this one and an absent
                // one leaves it alone.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Detail other = (Detail) arg1;
                    // Strings count as present only when non-empty, so merging in an other whose
                    // key is empty never wipes a key already set here.
                    this.key = visitor.visitString(!this.key.isEmpty(), this.key, !other.key.isEmpty(), other.key);
                    this.label = visitor.visitString(!this.label.isEmpty(), this.label, !other.label.isEmpty(), other.label);
                    this.iconUrl = visitor.visitString(!this.iconUrl.isEmpty(), this.iconUrl, !other.iconUrl.isEmpty(), other.iconUrl);
                    this.colorHex = visitor.visitString(!this.colorHex.isEmpty(), this.colorHex, !other.colorHex.isEmpty(), other.colorHex);
                    this.description = visitor.visitString(!this.description.isEmpty(), this.description, !other.description.isEmpty(), other.description);
                    this.startTime = visitor.visitLong(this.startTime != 0L, this.startTime, other.startTime != 0L, other.startTime);
                    this.unit = visitor.visitString(!this.unit.isEmpty(), this.unit, !other.unit.isEmpty(), other.unit);
                    this.createdAt = visitor.visitLong(this.createdAt != 0L, this.createdAt, other.createdAt != 0L, other.createdAt);
                    this.updatedAt = visitor.visitLong(this.updatedAt != 0L, this.updatedAt, other.updatedAt != 0L, other.updatedAt);
                    this.endTime = visitor.visitLong(this.endTime != 0L, this.endTime, other.endTime != 0L, other.endTime);
                    // For lists, the merge visitor appends other's elements after this one's and
                    // copies this list first if it is frozen. Merging Details with 2 and 3 Samples
                    // leaves 5, with the original two first.
                    this.items = visitor.visitList(this.items, other.items);
                    this.ref = visitor.visitString(!this.ref.isEmpty(), this.ref, !other.ref.isEmpty(), other.ref);
                    this.level = visitor.visitInt(this.level != 0, this.level, other.level != 0, other.level);
                    this.format = visitor.visitString(!this.format.isEmpty(), this.format, !other.format.isEmpty(), other.format);
                    // The presence test for weight is the same numeric test used for sizing, so a
                    // -0.0 in other does not overwrite a weight already set here.
                    this.weight = visitor.visitDouble(this.weight != (double)0.0F, this.weight, other.weight != (double)0.0F, other.weight);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }

                    return this;
                // Reads tag and value pairs until the end of input or an end-group tag, writing
                // each known field straight into this instance. A scalar field that appears twice
                // keeps its last value, while each occurrence of field 11 adds one more Sample.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is only passed on to the nested Sample reads.
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;

                    while (!done) {
                        try {
                            // A tag packs the field number and wire type as number * 8 + type.
                            // readTag returns 0 at the end of input, and that value ends the loop.
                            int wireTag = input.readTag();
                            switch (wireTag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = 1 * 8 + 2, meaning field 1 as a length-delimited string.
                                // readStringRequireUtf8 throws on bytes that are not valid UTF-8,
                                // and the catch below turns that into a RuntimeException.
                                case 10:
                                    this.key = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.label = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.iconUrl = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.colorHex = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.description = input.readStringRequireUtf8();
                                    break;
                                // 48 = 6 * 8 + 0, meaning field 6 as a varint.
                                case 48:
                                    this.startTime = input.readInt64();
                                    break;
                                case 58:
                                    this.unit = input.readStringRequireUtf8();
                                    break;
                                case 64:
                                    this.createdAt = input.readInt64();
                                    break;
                                case 72:
                                    this.updatedAt = input.readInt64();
                                    break;
                                case 80:
                                    this.endTime = input.readInt64();
                                    break;
                                // 90 = 11 * 8 + 2, meaning one length-delimited Sample. Each
                                // occurrence appends one element.
                                case 90:
                                    // The first Sample read into a fresh instance finds the shared
                                    // empty list, which is frozen. That list is replaced by a
                                    // mutable copy once, and later Samples go straight into the
                                    // copy.
                                    if (!this.items.isModifiable()) {
                                        this.items = GeneratedMessageLite.mutableCopy(this.items);
                                    }

                                    // readMessage reads the length prefix and parses exactly that
                                    // many bytes with Sample's shared parser, so a malformed
                                    // Sample fails the whole Detail.
                                    this.items.add((Sample) input.readMessage(Sample.parser(), registry));
                                    break;
                                case 98:
                                    this.ref = input.readStringRequireUtf8();
                                    break;
                                // 104 = 13 * 8 + 0, meaning field 13 as a varint. readInt32 keeps
                                // the low 32 bits, so a ten-byte negative value written by
                                // writeInt32 comes back as the same int.
                                case 104:
                                    this.level = input.readInt32();
                                    break;
                                case 114:
                                    this.format = input.readStringRequireUtf8();
                                    break;
                                // 121 = 15 * 8 + 1, meaning field 15 as an eight-byte double.
                                case 121:
                                    this.weight = input.readDouble();
                                    break;
                                // Unknown field numbers, and known numbers arriving with a
                                // different wire type, are skipped and dropped, so they do not
                                // survive a parse followed by a write. skipField returns false for
                                // an end-group tag, which stops the loop the same way tag 0 does.
                                default:
                                    if (!input.skipField(wireTag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled instance is attached so that code unwrapping the
                            // exception can still see what was parsed before the error.
                            e.setUnfinishedMessage(this);
                            // dynamicMethod declares no checked exceptions, so the protocol error
                            // travels wrapped in a RuntimeException.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Other I/O failures are converted into an
                            // InvalidProtocolBufferException carrying the same message text, so
                            // callers deal with a single exception type.
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                // Reached by a direct request and also when the parse loop above ends, because
                // that case has no break or return. After a parse, the call therefore returns the
                // default instance, while the parsed values stay in this object.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Only the Sample list needs freezing; the other fields hold strings and
                // primitives, which cannot be changed in place.
                case MAKE_IMMUTABLE:
                    this.items.makeImmutable();
                    return null;
                // Each call returns a fresh builder based on the default instance; the runtime's
                // toBuilder then merges the current message into it.
                case NEW_BUILDER:
                    return new DetailBuilder();
                // Double-checked creation: the unlocked test keeps the common path free of
                // locking, and the second test under the class lock stops two threads that both
                // saw null from creating two parsers.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Detail.class) {
                            if (PARSER == null) {
                                // The parser creates new messages through the default instance, so
                                // it relies on the static block having already set
                                // DEFAULT_INSTANCE.
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Writes the same fields, in the same order and with the same skip rules, that
         * getSerializedSize counted. The runtime sizes output buffers from that count, so if the
         * two methods disagree, writes into such a buffer fail.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.key.isEmpty()) {
                output.writeString(1, this.key);
            }

            if (!this.label.isEmpty()) {
                output.writeString(2, this.label);
            }

            if (!this.iconUrl.isEmpty()) {
                output.writeString(3, this.iconUrl);
            }

            if (!this.colorHex.isEmpty()) {
                output.writeString(4, this.colorHex);
            }

            if (!this.description.isEmpty()) {
                output.writeString(5, this.description);
            }

            // Zero is skipped because it is the default, so a startTime deliberately set to 0
            // reads back the same as one never set.
            if (this.startTime != 0L) {
                output.writeInt64(6, this.startTime);
            }

            if (!this.unit.isEmpty()) {
                output.writeString(7, this.unit);
            }

            if (this.createdAt != 0L) {
                output.writeInt64(8, this.createdAt);
            }

            if (this.updatedAt != 0L) {
                output.writeInt64(9, this.updatedAt);
            }

            if (this.endTime != 0L) {
                output.writeInt64(10, this.endTime);
            }

            // Elements go out in list order, each as its own field 11 record, which is the order
            // MERGE_FROM_STREAM rebuilds on read.
            for (int index = 0; index < this.items.size(); ++index) {
                output.writeMessage(11, this.items.get(index));
            }

            if (!this.ref.isEmpty()) {
                output.writeString(12, this.ref);
            }

            if (this.level != 0) {
                output.writeInt32(13, this.level);
            }

            if (!this.format.isEmpty()) {
                output.writeString(14, this.format);
            }

            // Uses the same numeric test as sizing: -0.0 is dropped and parses back as 0.0, while
            // NaN is written.
            if (this.weight != (double)0.0F) {
                output.writeDouble(15, this.weight);
            }

        }

        static {
            // Runs once when the class loads, before any static method such as newBuilder or
            // parser can read the default instance.
            DEFAULT_INSTANCE = new Detail();
            // Freezing the default instance also freezes its empty Sample list through
            // MAKE_IMMUTABLE, so no caller can append to the shared instance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder over a private working copy of Detail. Each setter calls copyOnWrite first,
         * which lets the runtime swap an already built instance for a fresh copy, so a message
         * built earlier keeps its values.
         */
        public static final class DetailBuilder extends GeneratedMessageLite.Builder<Detail, DetailBuilder> implements DetailOrBuilder {
            private DetailBuilder() {
                super(Detail.DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs before the null check, so a null key still costs a copy but then
             * throws NullPointerException and leaves the field unchanged. Passing the empty string
             * keeps the field off the wire.
             */
            public final DetailBuilder setKey(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).key = value;
                    return this;
                }
            }

            public final DetailBuilder setLabel(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).label = value;
                    return this;
                }
            }

            public final DetailBuilder setIconUrl(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).iconUrl = value;
                    return this;
                }
            }

            public final DetailBuilder setColorHex(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).colorHex = value;
                    return this;
                }
            }

            public final DetailBuilder setDescription(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).description = value;
                    return this;
                }
            }

            /**
             * No range check is made. Any long is stored, and 0 is treated as absent on the wire.
             */
            public final DetailBuilder setStartTime(long value) {
                this.copyOnWrite();
                ((Detail) this.instance).startTime = value;
                return this;
            }

            public final DetailBuilder setUnit(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).unit = value;
                    return this;
                }
            }

            /**
             * Values are stored exactly as given. Nothing here relates createdAt, updatedAt,
             * startTime or endTime to one another.
             */
            public final DetailBuilder setCreatedAt(long value) {
                this.copyOnWrite();
                ((Detail) this.instance).createdAt = value;
                return this;
            }

            public final DetailBuilder setUpdatedAt(long value) {
                this.copyOnWrite();
                ((Detail) this.instance).updatedAt = value;
                return this;
            }

            public final DetailBuilder setEndTime(long value) {
                this.copyOnWrite();
                ((Detail) this.instance).endTime = value;
                return this;
            }

            /**
             * Appends after any Samples already present. If the working copy still holds a frozen
             * list, that list is replaced by a mutable copy before the runtime's addAll runs.
             */
            public final DetailBuilder addAllItems(Iterable<? extends Sample> values) {
                this.copyOnWrite();
                if (!((Detail) this.instance).items.isModifiable()) {
                    Detail message = (Detail) this.instance;
                    message.items = GeneratedMessageLite.mutableCopy(message.items);
                }

                // Adds the elements in iteration order. An empty iterable leaves the list as it
                // was, apart from the copy made just above.
                AbstractMessageLite.addAll(values, ((Detail) this.instance).items);
                return this;
            }

            public final DetailBuilder setRef(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).ref = value;
                    return this;
                }
            }

            public final DetailBuilder setFormat(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Detail) this.instance).format = value;
                    return this;
                }
            }

            /**
             * Stores any double, including NaN and -0.0; writeTo decides which of those values
             * reach the wire.
             */
            public final DetailBuilder setWeight(double value) {
                this.copyOnWrite();
                ((Detail) this.instance).weight = value;
                return this;
            }
        }
    }

    /**
     * Marker interface that ties Detail and its builder to the runtime's shared read-side
     * interface. It adds no methods.
     */
    public interface DetailOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message of twelve scalar fields and no nested messages, stored as the elements of Detail's
     * field 11. Like Detail, it keeps absent values as empty strings and zeros and writes none of
     * them.
     */
    public static final class Sample extends GeneratedMessageLite<Sample, Sample.SampleBuilder> implements SampleOrBuilder {
        /**
         * Built on the first GET_PARSER request under the class lock and published through the
         * volatile field.
         */
        private static volatile Parser<Sample> PARSER;
        private static final Sample DEFAULT_INSTANCE;
        /**
         * Wire numbers again differ from declaration order; for example, origin is field 3 while
         * note and detail are fields 8 and 9.
         */
        private String kind;
        private String group;
        private double score;
        private float ratio;
        private long base;
        private long count;
        private String note;
        private String detail;
        private String origin;
        private long offset;
        private long lastSeen;
        private String tag;

        /**
         * All six String fields start empty so the isEmpty checks never meet null. The two
         * floating-point fields and four long fields start at zero.
         */
        private Sample() {
            this.kind = "";
            this.group = "";
            this.origin = "";
            this.note = "";
            this.detail = "";
            this.tag = "";
        }

        /**
         * The builder comes from the default instance through toBuilder and NEW_BUILDER, so every
         * field starts at its default.
         */
        public static SampleBuilder newBuilder() {
            return (SampleBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Shared parser, also used by Detail when it reads each Sample of field 11.
         */
        public static Parser<Sample> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Uses the same memoized sizing as Detail. With no list or nested field, each term depends
         * on one field only; the largest term for a non-string field is 11 bytes, for a negative
         * int64.
         */
        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            } else {
                int size = 0;
                if (!this.kind.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.kind);
                }

                if (!this.group.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.group);
                }

                if (!this.origin.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.origin);
                }

                // A present score costs 1 + 8 = 9 bytes and a present ratio 1 + 4 = 5 bytes,
                // whatever their values, because both are fixed-width.
                if (this.score != (double)0.0F) {
                    size += CodedOutputStream.computeDoubleSize(4, this.score);
                }

                if (this.ratio != 0.0F) {
                    size += CodedOutputStream.computeFloatSize(5, this.ratio);
                }

                // A base of 1 adds 1 + 1 = 2 bytes and a base of -1 adds 1 + 10 = 11.
                if (this.base != 0L) {
                    size += CodedOutputStream.computeInt64Size(6, this.base);
                }

                if (this.count != 0L) {
                    size += CodedOutputStream.computeInt64Size(7, this.count);
                }

                if (!this.note.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(8, this.note);
                }

                if (!this.detail.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(9, this.detail);
                }

                if (this.offset != 0L) {
                    size += CodedOutputStream.computeInt64Size(10, this.offset);
                }

                if (this.lastSeen != 0L) {
                    size += CodedOutputStream.computeInt64Size(11, this.lastSeen);
                }

                if (!this.tag.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(12, this.tag);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Dispatch works as in Detail. MAKE_IMMUTABLE does nothing here because no field holds a
         * mutable container.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Sample();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new SampleBuilder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Sample other = (Sample) arg1;
                    this.kind = visitor.visitString(!this.kind.isEmpty(), this.kind, !other.kind.isEmpty(), other.kind);
                    this.group = visitor.visitString(!this.group.isEmpty(), this.group, !other.group.isEmpty(), other.group);
                    this.origin = visitor.visitString(!this.origin.isEmpty(), this.origin, !other.origin.isEmpty(), other.origin);
                    // this.score is compared with a float zero widened to double and other.score
                    // with 0.0. Both are the same value, so the two presence tests agree.
                    this.score = visitor.visitDouble(this.score != (double)0.0F, this.score, other.score != 0.0, other.score);
                    this.ratio = visitor.visitFloat(this.ratio != 0.0F, this.ratio, other.ratio != 0.0F, other.ratio);
                    this.base = visitor.visitLong(this.base != 0L, this.base, other.base != 0L, other.base);
                    this.count = visitor.visitLong(this.count != 0L, this.count, other.count != 0L, other.count);
                    this.note = visitor.visitString(!this.note.isEmpty(), this.note, !other.note.isEmpty(), other.note);
                    this.detail = visitor.visitString(!this.detail.isEmpty(), this.detail, !other.detail.isEmpty(), other.detail);
                    this.offset = visitor.visitLong(this.offset != 0L, this.offset, other.offset != 0L, other.offset);
                    this.lastSeen = visitor.visitLong(this.lastSeen != 0L, this.lastSeen, other.lastSeen != 0L, other.lastSeen);
                    this.tag = visitor.visitString(!this.tag.isEmpty(), this.tag, !other.tag.isEmpty(), other.tag);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        ;
                    }

                    return this;
                // Sample has no message fields, so the registry in arg1 is never read.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;

                    while (!done) {
                        try {
                            // Each tag is number * 8 + wire type; a 0 marks the end of input.
                            int wireTag = input.readTag();
                            switch (wireTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.kind = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.group = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.origin = input.readStringRequireUtf8();
                                    break;
                                // 33 = 4 * 8 + 1, meaning field 4 as an eight-byte double.
                                case 33:
                                    this.score = input.readDouble();
                                    break;
                                // 45 = 5 * 8 + 5, meaning field 5 as a four-byte fixed-width
                                // float.
                                case 45: {
                                    // Reads the four little-endian bytes of the float.
                                    this.ratio = input.readFloat();
                                    break;
                                }
                                // 48 = 6 * 8 + 0, meaning varint field 6. In Detail the same tag
                                // means startTime, because a tag only has meaning within one
                                // message type.
                                case 48:
                                    this.base = input.readInt64();
                                    break;
                                case 56:
                                    this.count = input.readInt64();
                                    break;
                                case 66:
                                    this.note = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.detail = input.readStringRequireUtf8();
                                    break;
                                // 80 = 10 * 8 and 88 = 11 * 8, meaning fields 10 and 11 as
                                // varints.
                                case 80:
                                    this.offset = input.readInt64();
                                    break;
                                case 88:
                                    this.lastSeen = input.readInt64();
                                    break;
                                // 98 = 12 * 8 + 2, meaning tag as a length-delimited string.
                                case 98:
                                    this.tag = input.readStringRequireUtf8();
                                    break;
                                // Unknown tags are skipped and not kept. An end-group tag, for
                                // which skipField returns false, ends the loop.
                                default:
                                    if (!input.skipField(wireTag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial Sample is attached before wrapping; when the Sample is
                            // nested in a Detail, the error also fails the Detail's own read.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                // Also reached by falling out of the parse loop, so after a parse the call returns
                // the default instance while this object holds the data.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Sample.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Write order follows field numbers 1 to 12 and matches getSerializedSize term for term.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.kind.isEmpty()) {
                output.writeString(1, this.kind);
            }

            if (!this.group.isEmpty()) {
                output.writeString(2, this.group);
            }

            if (!this.origin.isEmpty()) {
                output.writeString(3, this.origin);
            }

            if (this.score != (double)0.0F) {
                output.writeDouble(4, this.score);
            }

            // A ratio of -0.0f is dropped like zero, so it reads back as 0.0f.
            if (this.ratio != 0.0F) {
                output.writeFloat(5, this.ratio);
            }

            if (this.base != 0L) {
                output.writeInt64(6, this.base);
            }

            if (this.count != 0L) {
                output.writeInt64(7, this.count);
            }

            if (!this.note.isEmpty()) {
                output.writeString(8, this.note);
            }

            if (!this.detail.isEmpty()) {
                output.writeString(9, this.detail);
            }

            if (this.offset != 0L) {
                output.writeInt64(10, this.offset);
            }

            if (this.lastSeen != 0L) {
                output.writeInt64(11, this.lastSeen);
            }

            if (!this.tag.isEmpty()) {
                output.writeString(12, this.tag);
            }

        }

        static {
            // Set once at class load, before newBuilder or parser can reach it.
            DEFAULT_INSTANCE = new Sample();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder for Sample with one setter per field. Each setter copies the working instance
         * first, so Samples built earlier keep their values.
         */
        public static final class SampleBuilder extends GeneratedMessageLite.Builder<Sample, SampleBuilder> implements SampleOrBuilder {
            private SampleBuilder() {
                super(Sample.DEFAULT_INSTANCE);
            }

            public final SampleBuilder setKind(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Sample) this.instance).kind = value;
                    return this;
                }
            }

            public final SampleBuilder setGroup(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Sample) this.instance).group = value;
                    return this;
                }
            }

            public final SampleBuilder setOrigin(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Sample) this.instance).origin = value;
                    return this;
                }
            }

            /**
             * Any double is accepted. NaN is written to the wire, while -0.0 is not.
             */
            public final SampleBuilder setScore(double value) {
                this.copyOnWrite();
                ((Sample) this.instance).score = value;
                return this;
            }

            /**
             * Any float is accepted. Only values that compare unequal to 0.0f are written.
             */
            public final SampleBuilder setRatio(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).ratio = value;
                return this;
            }

            /**
             * Stored as given. Zero is not written, so it cannot be told apart from an unset base.
             */
            public final SampleBuilder setBase(long value) {
                this.copyOnWrite();
                ((Sample) this.instance).base = value;
                return this;
            }

            public final SampleBuilder setCount(long value) {
                this.copyOnWrite();
                ((Sample) this.instance).count = value;
                return this;
            }

            public final SampleBuilder setNote(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Sample) this.instance).note = value;
                    return this;
                }
            }

            public final SampleBuilder setDetail(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Sample) this.instance).detail = value;
                    return this;
                }
            }

            public final SampleBuilder setOffset(long value) {
                this.copyOnWrite();
                ((Sample) this.instance).offset = value;
                return this;
            }

            /**
             * Stored as given. A negative lastSeen costs ten varint bytes on the wire.
             */
            public final SampleBuilder setLastSeen(long value) {
                this.copyOnWrite();
                ((Sample) this.instance).lastSeen = value;
                return this;
            }

            public final SampleBuilder setTag(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Sample) this.instance).tag = value;
                    return this;
                }
            }
        }
    }

    /**
     * Marker interface tying Sample and its builder to the runtime's shared read-side interface.
     */
    public interface SampleOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Request message with thirty-three string fields, an int64 total at field 32 and a repeated
     * Item list at field 26, making thirty-five wire fields in all. Field numbers above 15 need
     * two-byte tags, so most of its fields cost one byte more each than in the smaller types.
     */
    public static final class Request2 extends GeneratedMessageLite<Request2, Request2.RequestBuilder> implements RequestOrBuilder {
        /**
         * Lazily built under the class lock by GET_PARSER and then shared by all threads.
         */
        private static volatile Parser<Request2> PARSER;
        private static final Request2 DEFAULT_INSTANCE;
        private String osVersion;
        private String userId;
        private String carrier;
        private String extraB;
        private String channel;
        private String appId;
        private String page;
        private String locale;
        private String model;
        private String sdk;
        private String ip;
        private String network;
        private long total;
        private int bitField1;
        private String extraC;
        private String event;
        private String brand;
        private String action;
        private int bitField0;
        private String platform;
        private String userAgent;
        private String country;
        private String deviceId;
        private String appVersion;
        /**
         * Repeated field 26 and the only non-scalar field. It starts as the shared frozen empty
         * list and is copied before the first append.
         */
        private Internal.ProtobufList<Item> items;
        private String referrer;
        private String timezone;
        private String medium;
        private String content;
        private String extraA;
        private String campaign;
        private String token;
        private String term;
        private String screen;
        private String sessionId;
        private String source;
        private String label;

        /**
         * All thirty-three strings start empty so the isEmpty checks never meet null, and total
         * stays 0, which also means absent.
         */
        private Request2() {
            this.appId = "";
            this.deviceId = "";
            this.sessionId = "";
            this.userId = "";
            this.token = "";
            this.platform = "";
            this.osVersion = "";
            this.appVersion = "";
            this.locale = "";
            this.timezone = "";
            this.country = "";
            this.carrier = "";
            this.network = "";
            this.model = "";
            this.brand = "";
            this.sdk = "";
            this.channel = "";
            this.referrer = "";
            this.campaign = "";
            this.medium = "";
            this.source = "";
            this.term = "";
            this.content = "";
            this.ip = "";
            this.userAgent = "";
            this.items = emptyProtobufList();
            this.screen = "";
            this.page = "";
            this.action = "";
            this.event = "";
            this.label = "";
            this.extraA = "";
            this.extraB = "";
            this.extraC = "";
        }

        /**
         * Returns a builder from the default instance, so every field starts empty.
         */
        public static RequestBuilder newBuilder() {
            return (RequestBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Same memoized sizing as the other types. Fields from 16 up pay a two-byte tag, so sdk
         * "ab" at field 16 adds 2 + 1 + 2 = 5 bytes, while appId "ab" at field 1 adds 1 + 1 + 2 =
         * 4.
         */
        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            } else {
                int size = 0;
                if (!this.appId.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.appId);
                }

                if (!this.deviceId.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.deviceId);
                }

                if (!this.sessionId.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.sessionId);
                }

                if (!this.userId.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, this.userId);
                }

                if (!this.token.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(5, this.token);
                }

                if (!this.platform.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(6, this.platform);
                }

                if (!this.osVersion.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(7, this.osVersion);
                }

                if (!this.appVersion.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(8, this.appVersion);
                }

                if (!this.locale.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(9, this.locale);
                }

                if (!this.timezone.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(10, this.timezone);
                }

                if (!this.country.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(11, this.country);
                }

                if (!this.carrier.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(12, this.carrier);
                }

                if (!this.network.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(13, this.network);
                }

                if (!this.model.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(14, this.model);
                }

                if (!this.brand.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(15, this.brand);
                }

                if (!this.sdk.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(16, this.sdk);
                }

                if (!this.channel.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(17, this.channel);
                }

                if (!this.referrer.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(18, this.referrer);
                }

                if (!this.campaign.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(19, this.campaign);
                }

                if (!this.medium.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(20, this.medium);
                }

                if (!this.source.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(21, this.source);
                }

                if (!this.term.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(22, this.term);
                }

                if (!this.content.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(23, this.content);
                }

                if (!this.ip.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(24, this.ip);
                }

                if (!this.userAgent.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(25, this.userAgent);
                }

                // Each Item adds a two-byte tag for field 26, a length varint and its own size. An
                // Item with name "a" and value "b" measures 3 + 3 = 6 bytes, so it adds 2 + 1 + 6
                // = 9.
                for (int index = 0; index < this.items.size(); ++index) {
                    size += CodedOutputStream.computeMessageSize(26, this.items.get(index));
                }

                if (!this.screen.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(27, this.screen);
                }

                if (!this.page.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(28, this.page);
                }

                if (!this.action.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(29, this.action);
                }

                if (!this.event.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(30, this.event);
                }

                if (!this.label.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(31, this.label);
                }

                // total at field 32 is a varint with a two-byte tag. A total of 1 adds 2 + 1 = 3
                // bytes, and a total of -1 adds 2 + 10 = 12.
                if (this.total != 0L) {
                    size += CodedOutputStream.computeInt64Size(32, this.total);
                }

                if (!this.extraA.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(33, this.extraA);
                }

                if (!this.extraB.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(34, this.extraB);
                }

                if (!this.extraC.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(35, this.extraC);
                }

                // The cache holds the sum until the message's fields change through a builder
                // copy.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Dispatch works as in Detail: the case is chosen by MethodToInvoke, and any unhandled
         * request throws UnsupportedOperationException.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Request2();
                // Non-null means initialized; nothing is checked, so every Request2 passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Request2 other = (Request2) arg1;
                    this.appId = visitor.visitString(!this.appId.isEmpty(), this.appId, !other.appId.isEmpty(), other.appId);
                    this.deviceId = visitor.visitString(!this.deviceId.isEmpty(), this.deviceId, !other.deviceId.isEmpty(), other.deviceId);
                    this.sessionId = visitor.visitString(!this.sessionId.isEmpty(), this.sessionId, !other.sessionId.isEmpty(), other.sessionId);
                    this.userId = visitor.visitString(!this.userId.isEmpty(), this.userId, !other.userId.isEmpty(), other.userId);
                    this.token = visitor.visitString(!this.token.isEmpty(), this.token, !other.token.isEmpty(), other.token);
                    this.platform = visitor.visitString(!this.platform.isEmpty(), this.platform, !other.platform.isEmpty(), other.platform);
                    this.osVersion = visitor.visitString(!this.osVersion.isEmpty(), this.osVersion, !other.osVersion.isEmpty(), other.osVersion);
                    this.appVersion = visitor.visitString(!this.appVersion.isEmpty(), this.appVersion, !other.appVersion.isEmpty(), other.appVersion);
                    this.locale = visitor.visitString(!this.locale.isEmpty(), this.locale, !other.locale.isEmpty(), other.locale);
                    this.timezone = visitor.visitString(!this.timezone.isEmpty(), this.timezone, !other.timezone.isEmpty(), other.timezone);
                    this.country = visitor.visitString(!this.country.isEmpty(), this.country, !other.country.isEmpty(), other.country);
                    this.carrier = visitor.visitString(!this.carrier.isEmpty(), this.carrier, !other.carrier.isEmpty(), other.carrier);
                    this.network = visitor.visitString(!this.network.isEmpty(), this.network, !other.network.isEmpty(), other.network);
                    this.model = visitor.visitString(!this.model.isEmpty(), this.model, !other.model.isEmpty(), other.model);
                    this.brand = visitor.visitString(!this.brand.isEmpty(), this.brand, !other.brand.isEmpty(), other.brand);
                    this.sdk = visitor.visitString(!this.sdk.isEmpty(), this.sdk, !other.sdk.isEmpty(), other.sdk);
                    this.channel = visitor.visitString(!this.channel.isEmpty(), this.channel, !other.channel.isEmpty(), other.channel);
                    this.referrer = visitor.visitString(!this.referrer.isEmpty(), this.referrer, !other.referrer.isEmpty(), other.referrer);
                    this.campaign = visitor.visitString(!this.campaign.isEmpty(), this.campaign, !other.campaign.isEmpty(), other.campaign);
                    this.medium = visitor.visitString(!this.medium.isEmpty(), this.medium, !other.medium.isEmpty(), other.medium);
                    this.source = visitor.visitString(!this.source.isEmpty(), this.source, !other.source.isEmpty(), other.source);
                    this.term = visitor.visitString(!this.term.isEmpty(), this.term, !other.term.isEmpty(), other.term);
                    this.content = visitor.visitString(!this.content.isEmpty(), this.content, !other.content.isEmpty(), other.content);
                    this.ip = visitor.visitString(!this.ip.isEmpty(), this.ip, !other.ip.isEmpty(), other.ip);
                    this.userAgent = visitor.visitString(!this.userAgent.isEmpty(), this.userAgent, !other.userAgent.isEmpty(), other.userAgent);
                    // On merge, other's Items are appended after this one's, copying a frozen list
                    // first.
                    this.items = visitor.visitList(this.items, other.items);
                    this.screen = visitor.visitString(!this.screen.isEmpty(), this.screen, !other.screen.isEmpty(), other.screen);
                    this.page = visitor.visitString(!this.page.isEmpty(), this.page, !other.page.isEmpty(), other.page);
                    this.action = visitor.visitString(!this.action.isEmpty(), this.action, !other.action.isEmpty(), other.action);
                    this.event = visitor.visitString(!this.event.isEmpty(), this.event, !other.event.isEmpty(), other.event);
                    this.label = visitor.visitString(!this.label.isEmpty(), this.label, !other.label.isEmpty(), other.label);
                    this.total = visitor.visitLong(this.total != 0L, this.total, other.total != 0L, other.total);
                    this.extraA = visitor.visitString(!this.extraA.isEmpty(), this.extraA, !other.extraA.isEmpty(), other.extraA);
                    this.extraB = visitor.visitString(!this.extraB.isEmpty(), this.extraB, !other.extraB.isEmpty(), other.extraB);
                    this.extraC = visitor.visitString(!this.extraC.isEmpty(), this.extraC, !other.extraC.isEmpty(), other.extraC);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                        this.bitField1 |= other.bitField1;
                    }

                    return this;
                // Same loop as Detail's, over thirty-five known tags. A repeated string keeps its
                // last value, and each Item occurrence appends.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is only handed on to the nested Item reads.
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;

                    while (!done) {
                        try {
                            // Tags from field 16 on arrive as two-byte varints but are compared
                            // here as plain ints.
                            int wireTag = input.readTag();
                            switch (wireTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.appId = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.deviceId = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.sessionId = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.userId = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.token = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.platform = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    this.osVersion = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    this.appVersion = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.locale = input.readStringRequireUtf8();
                                    break;
                                case 82:
                                    this.timezone = input.readStringRequireUtf8();
                                    break;
                                case 90:
                                    this.country = input.readStringRequireUtf8();
                                    break;
                                case 98:
                                    this.carrier = input.readStringRequireUtf8();
                                    break;
                                case 106:
                                    this.network = input.readStringRequireUtf8();
                                    break;
                                case 114:
                                    this.model = input.readStringRequireUtf8();
                                    break;
                                case 122:
                                    this.brand = input.readStringRequireUtf8();
                                    break;
                                // 130 = 16 * 8 + 2, meaning sdk; this is the first tag in the
                                // message that takes two bytes on the wire.
                                case 130:
                                    this.sdk = input.readStringRequireUtf8();
                                    break;
                                case 138:
                                    this.channel = input.readStringRequireUtf8();
                                    break;
                                case 146:
                                    this.referrer = input.readStringRequireUtf8();
                                    break;
                                case 154:
                                    this.campaign = input.readStringRequireUtf8();
                                    break;
                                case 162:
                                    this.medium = input.readStringRequireUtf8();
                                    break;
                                case 170:
                                    this.source = input.readStringRequireUtf8();
                                    break;
                                case 178:
                                    this.term = input.readStringRequireUtf8();
                                    break;
                                case 186:
                                    this.content = input.readStringRequireUtf8();
                                    break;
                                case 194:
                                    this.ip = input.readStringRequireUtf8();
                                    break;
                                case 202:
                                    this.userAgent = input.readStringRequireUtf8();
                                    break;
                                // 210 = 26 * 8 + 2, meaning one length-delimited Item, appended
                                // after any already read.
                                case 210:
                                    // Only the first Item triggers the copy away from the frozen
                                    // empty list; later Items append to that copy.
                                    if (!this.items.isModifiable()) {
                                        this.items = GeneratedMessageLite.mutableCopy(this.items);
                                    }

                                    // Item's shared parser reads exactly the length-prefixed
                                    // bytes, so the bytes of one Item cannot run into the next
                                    // field.
                                    this.items.add((Item) input.readMessage(Item.parser(), registry));
                                    break;
                                case 218:
                                    this.screen = input.readStringRequireUtf8();
                                    break;
                                case 226:
                                    this.page = input.readStringRequireUtf8();
                                    break;
                                case 234:
                                    this.action = input.readStringRequireUtf8();
                                    break;
                                case 242:
                                    this.event = input.readStringRequireUtf8();
                                    break;
                                case 250:
                                    this.label = input.readStringRequireUtf8();
                                    break;
                                // 256 = 32 * 8 + 0, meaning total, the only varint field in this
                                // message.
                                case 256:
                                    this.total = input.readInt64();
                                    break;
                                case 266:
                                    this.extraA = input.readStringRequireUtf8();
                                    break;
                                case 274:
                                    this.extraB = input.readStringRequireUtf8();
                                    break;
                                case 282:
                                    this.extraC = input.readStringRequireUtf8();
                                    break;
                                // Unknown tags are skipped and dropped. An end-group tag stops the
                                // loop like tag 0.
                                default:
                                    if (!input.skipField(wireTag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly parsed request travels with the exception inside a
                            // RuntimeException, because dynamicMethod declares no checked
                            // exceptions.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                // Also reached when the parse loop ends, so after a parse the call returns the
                // default instance while this object holds the data.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Only the Item list needs freezing; the strings and the long cannot be changed in
                // place.
                case MAKE_IMMUTABLE:
                    this.items.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new RequestBuilder();
                // Double-checked creation under the class lock, so a single parser instance is
                // ever published.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Request2.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Emits fields 1 to 35 in ascending order, with the Item list between fields 25 and 27,
         * matching getSerializedSize exactly so a buffer sized from that count is filled
         * completely.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.appId.isEmpty()) {
                output.writeString(1, this.appId);
            }

            if (!this.deviceId.isEmpty()) {
                output.writeString(2, this.deviceId);
            }

            if (!this.sessionId.isEmpty()) {
                output.writeString(3, this.sessionId);
            }

            if (!this.userId.isEmpty()) {
                output.writeString(4, this.userId);
            }

            if (!this.token.isEmpty()) {
                output.writeString(5, this.token);
            }

            if (!this.platform.isEmpty()) {
                output.writeString(6, this.platform);
            }

            if (!this.osVersion.isEmpty()) {
                output.writeString(7, this.osVersion);
            }

            if (!this.appVersion.isEmpty()) {
                output.writeString(8, this.appVersion);
            }

            if (!this.locale.isEmpty()) {
                output.writeString(9, this.locale);
            }

            if (!this.timezone.isEmpty()) {
                output.writeString(10, this.timezone);
            }

            if (!this.country.isEmpty()) {
                output.writeString(11, this.country);
            }

            if (!this.carrier.isEmpty()) {
                output.writeString(12, this.carrier);
            }

            if (!this.network.isEmpty()) {
                output.writeString(13, this.network);
            }

            if (!this.model.isEmpty()) {
                output.writeString(14, this.model);
            }

            if (!this.brand.isEmpty()) {
                output.writeString(15, this.brand);
            }

            if (!this.sdk.isEmpty()) {
                output.writeString(16, this.sdk);
            }

            if (!this.channel.isEmpty()) {
                output.writeString(17, this.channel);
            }

            if (!this.referrer.isEmpty()) {
                output.writeString(18, this.referrer);
            }

            if (!this.campaign.isEmpty()) {
                output.writeString(19, this.campaign);
            }

            if (!this.medium.isEmpty()) {
                output.writeString(20, this.medium);
            }

            if (!this.source.isEmpty()) {
                output.writeString(21, this.source);
            }

            if (!this.term.isEmpty()) {
                output.writeString(22, this.term);
            }

            if (!this.content.isEmpty()) {
                output.writeString(23, this.content);
            }

            if (!this.ip.isEmpty()) {
                output.writeString(24, this.ip);
            }

            if (!this.userAgent.isEmpty()) {
                output.writeString(25, this.userAgent);
            }

            // Items go out in list order, so parsing this output rebuilds the list in the same
            // order.
            for (int index = 0; index < this.items.size(); ++index) {
                output.writeMessage(26, this.items.get(index));
            }

            if (!this.screen.isEmpty()) {
                output.writeString(27, this.screen);
            }

            if (!this.page.isEmpty()) {
                output.writeString(28, this.page);
            }

            if (!this.action.isEmpty()) {
                output.writeString(29, this.action);
            }

            if (!this.event.isEmpty()) {
                output.writeString(30, this.event);
            }

            if (!this.label.isEmpty()) {
                output.writeString(31, this.label);
            }

            // A total of 0 is not written and parses back as 0, so zero and unset cannot be told
            // apart.
            if (this.total != 0L) {
                output.writeInt64(32, this.total);
            }

            if (!this.extraA.isEmpty()) {
                output.writeString(33, this.extraA);
            }

            if (!this.extraB.isEmpty()) {
                output.writeString(34, this.extraB);
            }

            if (!this.extraC.isEmpty()) {
                output.writeString(35, this.extraC);
            }

        }

        static {
            // Runs at class load, and the freeze also makes the shared empty Item list
            // unmodifiable.
            DEFAULT_INSTANCE = new Request2();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder over a working Request2 copy. Each setter calls copyOnWrite before touching that
         * copy, so messages already built from this builder stay unchanged.
         */
        public static final class RequestBuilder extends GeneratedMessageLite.Builder<Request2, RequestBuilder> implements RequestOrBuilder {
            private RequestBuilder() {
                super(Request2.DEFAULT_INSTANCE);
            }

            /**
             * A null argument throws NullPointerException after the copy and leaves the field
             * unchanged. Passing the empty string keeps the field off the wire.
             */
            public final RequestBuilder setDeviceId(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).deviceId = value;
                    return this;
                }
            }

            public final RequestBuilder setSessionId(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).sessionId = value;
                    return this;
                }
            }

            public final RequestBuilder setUserId(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).userId = value;
                    return this;
                }
            }

            public final RequestBuilder setToken(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).token = value;
                    return this;
                }
            }

            public final RequestBuilder setPlatform(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).platform = value;
                    return this;
                }
            }

            public final RequestBuilder setOsVersion(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).osVersion = value;
                    return this;
                }
            }

            public final RequestBuilder setAppVersion(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).appVersion = value;
                    return this;
                }
            }

            public final RequestBuilder setLocale(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).locale = value;
                    return this;
                }
            }

            public final RequestBuilder setTimezone(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).timezone = value;
                    return this;
                }
            }

            public final RequestBuilder setCountry(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).country = value;
                    return this;
                }
            }

            public final RequestBuilder setCarrier(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).carrier = value;
                    return this;
                }
            }

            public final RequestBuilder setNetwork(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).network = value;
                    return this;
                }
            }

            public final RequestBuilder setModel(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).model = value;
                    return this;
                }
            }

            public final RequestBuilder setBrand(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).brand = value;
                    return this;
                }
            }

            public final RequestBuilder setSdk(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).sdk = value;
                    return this;
                }
            }

            public final RequestBuilder setChannel(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).channel = value;
                    return this;
                }
            }

            public final RequestBuilder setReferrer(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).referrer = value;
                    return this;
                }
            }

            public final RequestBuilder setCampaign(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).campaign = value;
                    return this;
                }
            }

            public final RequestBuilder setMedium(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).medium = value;
                    return this;
                }
            }

            public final RequestBuilder setSource(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).source = value;
                    return this;
                }
            }

            public final RequestBuilder setTerm(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).term = value;
                    return this;
                }
            }

            public final RequestBuilder setContent(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).content = value;
                    return this;
                }
            }

            public final RequestBuilder setIp(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).ip = value;
                    return this;
                }
            }

            public final RequestBuilder setUserAgent(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).userAgent = value;
                    return this;
                }
            }

            /**
             * Appends after any Items already present, swapping a frozen list for a mutable copy
             * before the runtime's addAll adds the new elements in iteration order.
             */
            public final RequestBuilder addAllItems(Iterable<? extends Item> values) {
                this.copyOnWrite();
                if (!((Request2) this.instance).items.isModifiable()) {
                    Request2 message = (Request2) this.instance;
                    message.items = GeneratedMessageLite.mutableCopy(message.items);
                }

                AbstractMessageLite.addAll(values, ((Request2) this.instance).items);
                return this;
            }

            public final RequestBuilder setScreen(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).screen = value;
                    return this;
                }
            }

            public final RequestBuilder setPage(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).page = value;
                    return this;
                }
            }

            public final RequestBuilder setAction(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).action = value;
                    return this;
                }
            }

            public final RequestBuilder setLabel(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).label = value;
                    return this;
                }
            }

            /**
             * Stored as given. Only a non-zero total is written.
             */
            public final RequestBuilder setTotal(long value) {
                this.copyOnWrite();
                ((Request2) this.instance).total = value;
                return this;
            }

            public final RequestBuilder setExtraA(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).extraA = value;
                    return this;
                }
            }

            public final RequestBuilder setExtraB(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).extraB = value;
                    return this;
                }
            }

            public final RequestBuilder setExtraC(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Request2) this.instance).extraC = value;
                    return this;
                }
            }
        }
    }

    /**
     * Marker interface tying Request2 and its builder to the runtime's shared read-side interface.
     */
    public interface RequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Pair of a name and a value string, carried as repeated field 26 of Request2. Either string
     * may be empty, in which case it is left off the wire.
     */
    public static final class Item extends GeneratedMessageLite<Item, Item.ItemBuilder> implements ItemOrBuilder {
        /**
         * Built on first use under the class lock and shared through the volatile field.
         */
        private static volatile Parser<Item> PARSER;
        private static final Item DEFAULT_INSTANCE;
        private String name;
        private String value;

        /**
         * Both strings start empty so the isEmpty checks are safe.
         */
        private Item() {
            this.name = "";
            this.value = "";
        }

        /**
         * Returns a builder from the default instance, so name and value both start empty.
         */
        public static ItemBuilder newBuilder() {
            return (ItemBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Shared parser, also used by Request2 to read each element of its field 26.
         */
        public static Parser<Item> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * An Item with both fields empty sizes to 0 bytes, but inside Request2 it still costs a
         * two-byte tag and a zero length byte.
         */
        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            } else {
                int size = 0;
                if (!this.name.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.name);
                }

                if (!this.value.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.value);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Dispatch works as in the other types. MAKE_IMMUTABLE does nothing because Item holds
         * only two strings.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Item();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new ItemBuilder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Item other = (Item) arg1;
                    // On merge, a non-empty name or value in other replaces the one here, and
                    // empty ones are ignored.
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.value = visitor.visitString(!this.value.isEmpty(), this.value, !other.value.isEmpty(), other.value);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        ;
                    }

                    return this;
                // Written with if and continue instead of a switch, but it reads the same tags and
                // stops under the same conditions as the other types' loops.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;

                    while (!done) {
                        try {
                            int wireTag = input.readTag();
                            // Every path that does not continue reaches done = true: tag 0 at the
                            // end of input, or an end-group tag that skipField refuses.
                            if (wireTag != 0) {
                                // 10 = 1 * 8 + 2, meaning name as a length-delimited string.
                                if (wireTag == 10) {
                                    this.name = input.readStringRequireUtf8();
                                    continue;
                                }

                                // 18 = 2 * 8 + 2, meaning value as a length-delimited string.
                                if (wireTag == 18) {
                                    this.value = input.readStringRequireUtf8();
                                    continue;
                                }

                                // Unknown fields are skipped and dropped, and reading goes on with
                                // the next tag.
                                if (input.skipField(wireTag)) {
                                    continue;
                                }
                            }

                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // The partial Item is attached and wrapped, so the enclosing Request2
                            // read fails as well.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                // Also reached after the parse loop, which returns the default instance while the
                // parsed strings stay in this object.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Item.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Writes name then value, each only when non-empty, matching getSerializedSize.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }

            if (!this.value.isEmpty()) {
                output.writeString(2, this.value);
            }

        }

        /**
         * Builder for Item. Each setter copies the working instance first, so Items built earlier
         * keep their values.
         */
        public static final class ItemBuilder extends GeneratedMessageLite.Builder<Item, ItemBuilder> implements ItemOrBuilder {
            private ItemBuilder() {
                super(Item.DEFAULT_INSTANCE);
            }

            /**
             * A null name throws NullPointerException after the copy and leaves the field
             * unchanged.
             */
            public final ItemBuilder setName(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Item) this.instance).name = value;
                    return this;
                }
            }

            public final ItemBuilder setValue(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Item) this.instance).value = value;
                    return this;
                }
            }
        }

        static {
            // The static block comes after the builder here, but it still runs at class load,
            // before any static method such as newBuilder or parser can read DEFAULT_INSTANCE.
            DEFAULT_INSTANCE = new Item();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }

    /**
     * Marker interface tying Item and its builder to the runtime's shared read-side interface.
     */
    public interface ItemOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message of twenty-two strings, a timestamp, a rank and an optional nested Detail at field 7,
     * twenty-five wire fields in all. Presence of a string or number means non-empty or non-zero,
     * while presence of detail means a non-null reference.
     */
    public static final class Record extends GeneratedMessageLite<Record, Record.RecordBuilder> implements RecordOrBuilder {
        /**
         * Lazily built under the class lock by GET_PARSER and then shared.
         */
        private static volatile Parser<Record> PARSER;
        private static final Record DEFAULT_INSTANCE;
        private String city;
        private String subtitle;
        private String code;
        private String tag;
        private String imageUrl;
        private String region;
        private String email;
        private String source;
        private String link;
        private String note;
        private long timestamp;
        private String phone;
        private int rank;
        private String category;
        private String address;
        private String language;
        private String title;
        /**
         * Unlike the other fields, null here means absent. Presence is tracked by the reference
         * alone, so an empty Detail set through the builder is still written.
         */
        private Detail detail;
        private String summary;
        private String author;
        private String version;
        private String extra;
        private String zipCode;
        private String coverUrl;
        private String content;

        /**
         * Strings start empty, and detail stays null, which is the absent state checked by the
         * sizing and writing code.
         */
        private Record() {
            this.title = "";
            this.subtitle = "";
            this.summary = "";
            this.content = "";
            this.source = "";
            this.author = "";
            this.category = "";
            this.tag = "";
            this.link = "";
            this.imageUrl = "";
            this.coverUrl = "";
            this.region = "";
            this.language = "";
            this.version = "";
            this.extra = "";
            this.note = "";
            this.code = "";
            this.phone = "";
            this.email = "";
            this.address = "";
            this.city = "";
            this.zipCode = "";
        }

        /**
         * Returns a builder from the default instance, with no detail set.
         */
        public static RecordBuilder newBuilder() {
            return (RecordBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Same memoized sizing as the other types, with one nested-message term for detail.
         */
        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            } else {
                int size = 0;
                if (!this.title.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.title);
                }

                if (!this.subtitle.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.subtitle);
                }

                if (!this.summary.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.summary);
                }

                if (this.timestamp != 0L) {
                    size += CodedOutputStream.computeInt64Size(4, this.timestamp);
                }

                // A negative rank is sign-extended on the wire, so a rank of -1 adds 1 + 10 = 11
                // bytes.
                if (this.rank != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.rank);
                }

                if (!this.content.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(6, this.content);
                }

                // A present detail costs the tag, a length varint and its size even when it is
                // empty, so an empty Detail adds 1 + 1 + 0 = 2 bytes.
                if (this.detail != null) {
                    size += CodedOutputStream.computeMessageSize(7, this.getDetail());
                }

                if (!this.source.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(8, this.source);
                }

                if (!this.author.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(9, this.author);
                }

                if (!this.category.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(10, this.category);
                }

                if (!this.tag.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(11, this.tag);
                }

                if (!this.link.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(12, this.link);
                }

                if (!this.imageUrl.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(13, this.imageUrl);
                }

                if (!this.coverUrl.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(14, this.coverUrl);
                }

                if (!this.region.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(15, this.region);
                }

                if (!this.language.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(16, this.language);
                }

                if (!this.version.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(17, this.version);
                }

                if (!this.extra.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(18, this.extra);
                }

                if (!this.note.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(19, this.note);
                }

                if (!this.code.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(20, this.code);
                }

                if (!this.phone.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(21, this.phone);
                }

                if (!this.email.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(22, this.email);
                }

                if (!this.address.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(23, this.address);
                }

                if (!this.city.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(24, this.city);
                }

                if (!this.zipCode.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(25, this.zipCode);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Dispatch works as in the other types. MAKE_IMMUTABLE has no list to freeze here.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Record();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // The nested Detail comes from build, buildPartial or the parser, and no field
                // here is a mutable container, so nothing needs freezing.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new RecordBuilder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Record other = (Record) arg1;
                    this.title = visitor.visitString(!this.title.isEmpty(), this.title, !other.title.isEmpty(), other.title);
                    this.subtitle = visitor.visitString(!this.subtitle.isEmpty(), this.subtitle, !other.subtitle.isEmpty(), other.subtitle);
                    this.summary = visitor.visitString(!this.summary.isEmpty(), this.summary, !other.summary.isEmpty(), other.summary);
                    this.timestamp = visitor.visitLong(this.timestamp != 0L, this.timestamp, other.timestamp != 0L, other.timestamp);
                    this.rank = visitor.visitInt(this.rank != 0, this.rank, other.rank != 0, other.rank);
                    this.content = visitor.visitString(!this.content.isEmpty(), this.content, !other.content.isEmpty(), other.content);
                    // visitMessage handles the nested field. On merge, a non-null other Detail is
                    // merged into this one field by field, a null other keeps this value, and a
                    // null value here takes other's.
                    this.detail = (Detail) visitor.visitMessage(this.detail, other.detail);
                    this.source = visitor.visitString(!this.source.isEmpty(), this.source, !other.source.isEmpty(), other.source);
                    this.author = visitor.visitString(!this.author.isEmpty(), this.author, !other.author.isEmpty(), other.author);
                    this.category = visitor.visitString(!this.category.isEmpty(), this.category, !other.category.isEmpty(), other.category);
                    this.tag = visitor.visitString(!this.tag.isEmpty(), this.tag, !other.tag.isEmpty(), other.tag);
                    this.link = visitor.visitString(!this.link.isEmpty(), this.link, !other.link.isEmpty(), other.link);
                    this.imageUrl = visitor.visitString(!this.imageUrl.isEmpty(), this.imageUrl, !other.imageUrl.isEmpty(), other.imageUrl);
                    this.coverUrl = visitor.visitString(!this.coverUrl.isEmpty(), this.coverUrl, !other.coverUrl.isEmpty(), other.coverUrl);
                    this.region = visitor.visitString(!this.region.isEmpty(), this.region, !other.region.isEmpty(), other.region);
                    this.language = visitor.visitString(!this.language.isEmpty(), this.language, !other.language.isEmpty(), other.language);
                    this.version = visitor.visitString(!this.version.isEmpty(), this.version, !other.version.isEmpty(), other.version);
                    this.extra = visitor.visitString(!this.extra.isEmpty(), this.extra, !other.extra.isEmpty(), other.extra);
                    this.note = visitor.visitString(!this.note.isEmpty(), this.note, !other.note.isEmpty(), other.note);
                    this.code = visitor.visitString(!this.code.isEmpty(), this.code, !other.code.isEmpty(), other.code);
                    this.phone = visitor.visitString(!this.phone.isEmpty(), this.phone, !other.phone.isEmpty(), other.phone);
                    this.email = visitor.visitString(!this.email.isEmpty(), this.email, !other.email.isEmpty(), other.email);
                    this.address = visitor.visitString(!this.address.isEmpty(), this.address, !other.address.isEmpty(), other.address);
                    this.city = visitor.visitString(!this.city.isEmpty(), this.city, !other.city.isEmpty(), other.city);
                    this.zipCode = visitor.visitString(!this.zipCode.isEmpty(), this.zipCode, !other.zipCode.isEmpty(), other.zipCode);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        ;
                    }

                    return this;
                // Same loop as Detail's over twenty-five known tags. Repeated scalars keep their
                // last value, while repeated Detail occurrences are merged.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is handed on to the nested Detail read and from there to its
                    // Samples.
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;

                    while (!done) {
                        try {
                            int wireTag = input.readTag();
                            switch (wireTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.title = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.subtitle = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.summary = input.readStringRequireUtf8();
                                    break;
                                // 32 = 4 * 8 + 0, meaning timestamp as a varint.
                                case 32:
                                    this.timestamp = input.readInt64();
                                    break;
                                // 40 = 5 * 8 + 0, meaning rank as a varint. readInt32 keeps the
                                // low 32 bits.
                                case 40:
                                    this.rank = input.readInt32();
                                    break;
                                case 50:
                                    this.content = input.readStringRequireUtf8();
                                    break;
                                // 58 = 7 * 8 + 2, meaning a length-delimited Detail.
                                case 58: {
                                    // An already present detail is merged with the one read from the stream.
                                    Detail.DetailBuilder subBuilder = null;
                                    if (this.detail != null) {
                                        subBuilder = this.detail.toBuilder();
                                    }

                                    // The new Detail is first parsed on its own, so at this point
                                    // its Samples do not include those of any earlier occurrence.
                                    this.detail = (Detail) input.readMessage(Detail.parser(), registry);
                                    if (subBuilder != null) {
                                        // The new values are merged on top of the earlier copy.
                                        // For two occurrences, later non-empty scalars win and the
                                        // Sample lists are joined with the earlier Samples first.
                                        subBuilder.mergeFrom(this.detail);
                                        // buildPartial produces the combined Detail without an
                                        // initialization check.
                                        this.detail = (Detail) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66:
                                    this.source = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.author = input.readStringRequireUtf8();
                                    break;
                                case 82:
                                    this.category = input.readStringRequireUtf8();
                                    break;
                                case 90:
                                    this.tag = input.readStringRequireUtf8();
                                    break;
                                case 98:
                                    this.link = input.readStringRequireUtf8();
                                    break;
                                case 106:
                                    this.imageUrl = input.readStringRequireUtf8();
                                    break;
                                case 114:
                                    this.coverUrl = input.readStringRequireUtf8();
                                    break;
                                case 122:
                                    this.region = input.readStringRequireUtf8();
                                    break;
                                case 130:
                                    this.language = input.readStringRequireUtf8();
                                    break;
                                case 138:
                                    this.version = input.readStringRequireUtf8();
                                    break;
                                case 146:
                                    this.extra = input.readStringRequireUtf8();
                                    break;
                                case 154:
                                    this.note = input.readStringRequireUtf8();
                                    break;
                                case 162:
                                    this.code = input.readStringRequireUtf8();
                                    break;
                                case 170:
                                    this.phone = input.readStringRequireUtf8();
                                    break;
                                case 178:
                                    this.email = input.readStringRequireUtf8();
                                    break;
                                case 186:
                                    this.address = input.readStringRequireUtf8();
                                    break;
                                case 194:
                                    this.city = input.readStringRequireUtf8();
                                    break;
                                case 202:
                                    this.zipCode = input.readStringRequireUtf8();
                                    break;
                                // Unknown tags are skipped and dropped. An end-group tag stops the
                                // loop like tag 0.
                                default:
                                    if (!input.skipField(wireTag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial Record, including any Detail already read, travels with
                            // the exception inside a RuntimeException.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                // Also reached when the parse loop ends, so the call returns the default instance
                // while this object holds the data.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Record.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Emits fields 1 to 25 in ascending order, with detail at field 7, using the same tests as
         * getSerializedSize.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.title.isEmpty()) {
                output.writeString(1, this.title);
            }

            if (!this.subtitle.isEmpty()) {
                output.writeString(2, this.subtitle);
            }

            if (!this.summary.isEmpty()) {
                output.writeString(3, this.summary);
            }

            if (this.timestamp != 0L) {
                output.writeInt64(4, this.timestamp);
            }

            if (this.rank != 0) {
                output.writeInt32(5, this.rank);
            }

            if (!this.content.isEmpty()) {
                output.writeString(6, this.content);
            }

            // Written whenever the reference is set. Inside this test, getDetail can only return
            // the stored Detail.
            if (this.detail != null) {
                output.writeMessage(7, this.getDetail());
            }

            if (!this.source.isEmpty()) {
                output.writeString(8, this.source);
            }

            if (!this.author.isEmpty()) {
                output.writeString(9, this.author);
            }

            if (!this.category.isEmpty()) {
                output.writeString(10, this.category);
            }

            if (!this.tag.isEmpty()) {
                output.writeString(11, this.tag);
            }

            if (!this.link.isEmpty()) {
                output.writeString(12, this.link);
            }

            if (!this.imageUrl.isEmpty()) {
                output.writeString(13, this.imageUrl);
            }

            if (!this.coverUrl.isEmpty()) {
                output.writeString(14, this.coverUrl);
            }

            if (!this.region.isEmpty()) {
                output.writeString(15, this.region);
            }

            if (!this.language.isEmpty()) {
                output.writeString(16, this.language);
            }

            if (!this.version.isEmpty()) {
                output.writeString(17, this.version);
            }

            if (!this.extra.isEmpty()) {
                output.writeString(18, this.extra);
            }

            if (!this.note.isEmpty()) {
                output.writeString(19, this.note);
            }

            if (!this.code.isEmpty()) {
                output.writeString(20, this.code);
            }

            if (!this.phone.isEmpty()) {
                output.writeString(21, this.phone);
            }

            if (!this.email.isEmpty()) {
                output.writeString(22, this.email);
            }

            if (!this.address.isEmpty()) {
                output.writeString(23, this.address);
            }

            if (!this.city.isEmpty()) {
                output.writeString(24, this.city);
            }

            if (!this.zipCode.isEmpty()) {
                output.writeString(25, this.zipCode);
            }

        }

        /**
         * Substitutes the shared default for an absent detail so the result is never null. Both
         * callers here test for null first, so they always receive the stored Detail.
         */
        private Detail getDetail() {
            return this.detail == null ? Detail.getDefaultInstance() : this.detail;
        }

        static {
            // Runs once at class load, before any static method can read DEFAULT_INSTANCE.
            DEFAULT_INSTANCE = new Record();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder over a working Record copy. Each setter calls copyOnWrite first, so Records
         * built earlier keep their values.
         */
        public static final class RecordBuilder extends GeneratedMessageLite.Builder<Record, RecordBuilder> implements RecordOrBuilder {
            private RecordBuilder() {
                super(Record.DEFAULT_INSTANCE);
            }

            public final RecordBuilder setTitle(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).title = value;
                    return this;
                }
            }

            public final RecordBuilder setSubtitle(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).subtitle = value;
                    return this;
                }
            }

            public final RecordBuilder setSummary(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).summary = value;
                    return this;
                }
            }

            /**
             * Stored as given. Only a non-zero timestamp is written.
             */
            public final RecordBuilder setTimestamp(long value) {
                this.copyOnWrite();
                ((Record) this.instance).timestamp = value;
                return this;
            }

            /**
             * Any int is accepted. A negative rank costs ten varint bytes on the wire.
             */
            public final RecordBuilder setRank(int value) {
                this.copyOnWrite();
                ((Record) this.instance).rank = value;
                return this;
            }

            public final RecordBuilder setContent(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).content = value;
                    return this;
                }
            }

            /**
             * Takes a builder rather than a message and stores the result of build(), so later
             * changes to that builder do not reach this Record. An empty built Detail still counts
             * as present.
             */
            public final RecordBuilder setDetail(Detail.DetailBuilder builder) {
                this.copyOnWrite();
                ((Record) this.instance).detail = (Detail) builder.build();
                return this;
            }

            public final RecordBuilder setSource(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).source = value;
                    return this;
                }
            }

            public final RecordBuilder setAuthor(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).author = value;
                    return this;
                }
            }

            public final RecordBuilder setCategory(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).category = value;
                    return this;
                }
            }

            public final RecordBuilder setTag(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).tag = value;
                    return this;
                }
            }

            public final RecordBuilder setLink(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).link = value;
                    return this;
                }
            }

            public final RecordBuilder setImageUrl(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).imageUrl = value;
                    return this;
                }
            }

            public final RecordBuilder setCoverUrl(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).coverUrl = value;
                    return this;
                }
            }

            public final RecordBuilder setRegion(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).region = value;
                    return this;
                }
            }

            public final RecordBuilder setLanguage(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).language = value;
                    return this;
                }
            }

            public final RecordBuilder setVersion(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).version = value;
                    return this;
                }
            }

            public final RecordBuilder setExtra(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).extra = value;
                    return this;
                }
            }

            public final RecordBuilder setNote(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).note = value;
                    return this;
                }
            }

            public final RecordBuilder setCode(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).code = value;
                    return this;
                }
            }

            public final RecordBuilder setPhone(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).phone = value;
                    return this;
                }
            }

            public final RecordBuilder setEmail(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).email = value;
                    return this;
                }
            }

            public final RecordBuilder setAddress(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).address = value;
                    return this;
                }
            }

            public final RecordBuilder setCity(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).city = value;
                    return this;
                }
            }

            public final RecordBuilder setZipCode(String value) {
                this.copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    ((Record) this.instance).zipCode = value;
                    return this;
                }
            }
        }
    }

    /**
     * Marker interface tying Record and its builder to the runtime's shared read-side interface.
     */
    public interface RecordOrBuilder extends MessageLiteOrBuilder {
    }
}
