package com.weldeza.sports.ads;

public final class UserIdentity {
    public static String getUuid() {
        UuidProvider uuidProvider = new UuidProvider();
        return uuidProvider.getUuid();
    }

    /**
     * Maps the hash of the pseudo id to a segment.
     * @return a value from 0 to 9999
     */
    public static int getUserSegment() {
        String uuid = getUuid();
        int hashCode = uuid.hashCode();
        if (hashCode <= 0) {
            hashCode = -hashCode;
        }
        return hashCode % 10000;
    }
}
