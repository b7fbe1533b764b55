/*
 * Starts an A/B report only when a remote update produced at least one entry; the method always
 * returns false.
 */
package com.weldeza.sports.ads;

public final class AbTestReportListener implements OnUpdateListener {

    public AbTestReportListener() {

    }

    @Override
    public boolean onUpdateFinish(int update, boolean isFromRemote) {
        LogUtils.info("abtrepter", "on update finish " + update + " isFromRemote " + isFromRemote);
        if(update > 0 && isFromRemote) {
            AbTestReport.report();
        }
        return false;
    }
}
