/*
 * Decides whether an installed app passes a filter built from bit flags, exact package names,
 * regular expressions and Rule objects, and carries that filter across processes as a Parcelable.
 * matches runs every include test before any exclude test, so an include hit returns true even
 * when an exclude test would also fire. An app that no exclude test rejects is accepted by
 * default. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.tormerio.device.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormerio.app.framework.HSApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class HSAppFilter implements Parcelable {

    /**
     * Per-app view that matches queries; each flag bit tests one of these properties.
     */
    public  interface AppInfo {
        String getPackageName();

        boolean isUpdatedSystemApp();

        boolean isSystemApp();

        boolean isEnabled();

        boolean isRunning();

        boolean isHidden();

        boolean isDisabled();

        boolean isLauncher();
    }

    /**
     * A rule takes no argument, so it cannot see the app being tested; it is Serializable so that
     * writeList can put it in a Parcel.
     */
    public interface Rule extends Serializable {

        boolean matches();
    }

    public static final Creator<HSAppFilter> CREATOR = new Creator<HSAppFilter>() {
        public HSAppFilter createFromParcel(Parcel parcel) {
            return new HSAppFilter(parcel);
        }

        public HSAppFilter[] newArray(int i) {
            return new HSAppFilter[i];
        }
    };

    /**
     * Exact names that matches rejects unless the 1073741824 bit is set. The first entry is this
     * app's own package, read when the class loads, so HSApplication's context must exist by then.
     */
    public static final List<String> protectedPackages = new ArrayList<>(Arrays.asList(new String[]{
            HSApplication.getContext().getPackageName(),
            "android",
            "system",
            "com.android.smspush",
            "com.android.phone",
            "com.google.android.gms",
            "com.google.android.gsf",
    }));
    private final Set<String> includedPackages;
    private final Set<String> excludedPackages;
    private final List<String> includedPatterns;
    private final List<String> excludedPatterns;
    private final List<Rule> includedRules;
    private final List<Rule> excludedRules;
    /**
     * Bit set read by matches; each include test (bit values 1, 4, 16 and so on up to 4096) has an
     * exclude test on the next bit up (2, 8, 32 and so on up to 8192).
     */
    private int filterFlags;

    public HSAppFilter() {
        this.includedPackages = new HashSet();
        this.excludedPackages = new HashSet();
        this.includedPatterns = new ArrayList();
        this.excludedPatterns = new ArrayList();
        this.includedRules = new ArrayList();
        this.excludedRules = new ArrayList();
        this.filterFlags = 0;
    }

    public HSAppFilter(Parcel parcel) {
        this.includedPackages = new HashSet();
        this.excludedPackages = new HashSet();
        this.includedPatterns = new ArrayList();
        this.excludedPatterns = new ArrayList();
        this.includedRules = new ArrayList();
        this.excludedRules = new ArrayList();
        this.filterFlags = 0;
        ArrayList arrayList = new ArrayList();
        // Sets travel as string lists, so their order is not kept and duplicate names collapse
        // back into one entry.
        parcel.readStringList(arrayList);
        this.includedPackages.addAll(arrayList);
        arrayList = new ArrayList();
        parcel.readStringList(arrayList);
        this.excludedPackages.addAll(arrayList);
        parcel.readStringList(this.includedPatterns);
        parcel.readStringList(this.excludedPatterns);
        parcel.readList(this.includedRules, Rule.class.getClassLoader());
        parcel.readList(this.excludedRules, Rule.class.getClassLoader());
        this.filterFlags = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public final boolean matches(AppInfo appInfo) {
        if (appInfo == null) {
            return false;
        }
        // Example: with filterFlags 0, com.android.phone is rejected here, while any other package
        // falls through every test and is accepted at the end.
        if ((this.filterFlags & 1073741824) == 0 && protectedPackages.contains(appInfo.getPackageName())) {
            return false;
        }
        // The 268435456 bit accepts every non-protected app before any exclude test is looked at.
        if ((this.filterFlags & 268435456) != 0) {
            return true;
        }
        // Include tests: for instance, flags 1|2 accepts a non-system app here even though bit 2
        // would exclude it later.
        if ((this.filterFlags & 1) != 0 && !appInfo.isSystemApp()) {
            return true;
        }
        if ((this.filterFlags & 4) != 0 && appInfo.isUpdatedSystemApp()) {
            return true;
        }
        if ((this.filterFlags & 16) != 0 && appInfo.isLauncher()) {
            return true;
        }
        if ((this.filterFlags & 64) != 0 && appInfo.isEnabled()) {
            return true;
        }
        if ((this.filterFlags & 256) != 0 && appInfo.isRunning()) {
            return true;
        }
        if ((this.filterFlags & 1024) != 0 && appInfo.isDisabled()) {
            return true;
        }
        if ((this.filterFlags & 4096) != 0 && appInfo.isHidden()) {
            return true;
        }
        if (!this.includedPackages.isEmpty() && this.includedPackages.contains(appInfo.getPackageName())) {
            return true;
        }
        // Patterns are compiled again on each call and must match the whole package name; an
        // invalid pattern throws PatternSyntaxException out of matches.
        for (String pattern : this.includedPatterns) {
            if (Pattern.compile(pattern).matcher(appInfo.getPackageName()).matches()) {
                return true;
            }
        }
        for (Rule rule : this.includedRules) {
            if (rule.matches()) {
                return true;
            }
        }
        // Reached only when no include test fired; the 536870912 bit then rejects every remaining
        // app.
        if ((this.filterFlags & 536870912) != 0) {
            return false;
        }
        if ((this.filterFlags & 2) != 0 && !appInfo.isSystemApp()) {
            return false;
        }
        if ((this.filterFlags & 8) != 0 && appInfo.isUpdatedSystemApp()) {
            return false;
        }
        if ((this.filterFlags & 32) != 0 && appInfo.isLauncher()) {
            return false;
        }
        if ((this.filterFlags & 128) != 0 && appInfo.isEnabled()) {
            return false;
        }
        if ((this.filterFlags & 512) != 0 && appInfo.isRunning()) {
            return false;
        }
        if ((this.filterFlags & 2048) != 0 && appInfo.isDisabled()) {
            return false;
        }
        if ((this.filterFlags & 8192) != 0 && appInfo.isHidden()) {
            return false;
        }
        if (!this.excludedPackages.isEmpty() && this.excludedPackages.contains(appInfo.getPackageName())) {
            return false;
        }
        for (String pattern : this.excludedPatterns) {
            if (Pattern.compile(pattern).matcher(appInfo.getPackageName()).matches()) {
                return false;
            }
        }
        for (Rule rule : this.excludedRules) {
            if (rule.matches()) {
                return false;
            }
        }
        // Default when no exclude test fires: an empty filter accepts every non-protected app.
        return true;
    }



    /**
     * The order must mirror the Parcel constructor exactly, with the flags int written last.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(new ArrayList(this.includedPackages));
        parcel.writeStringList(new ArrayList(this.excludedPackages));
        parcel.writeStringList(this.includedPatterns);
        parcel.writeStringList(this.excludedPatterns);
        parcel.writeList(this.includedRules);
        parcel.writeList(this.excludedRules);
        parcel.writeInt(this.filterFlags);
    }

}
