/*
 * Empty class; ReportUploadListener creates one before adding device fields but reads nothing from
 * it.
 */
package com.weldeza.sports.ads;

public final class DeviceInfoSection {
}
