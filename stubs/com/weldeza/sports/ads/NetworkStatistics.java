// Stand-in for the ANet network SDK's per-request statistics (not served), under the name the code
// uses: the round-trip time and the byte count the app reads.
package com.weldeza.sports.ads;

import java.io.Serializable;

public class NetworkStatistics implements Serializable {
    public long oneWayTime;
    public long totalSize;
}
