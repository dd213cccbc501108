/*
 * Holds the data for one ad event as public mutable fields: where it was shown, integer codes for
 * ad format, platform and mediation network, identifiers, a revenue value with currency, precision
 * and country, free-form extra properties, and long timestamps for show, click, leaving the app,
 * backgrounding and foregrounding, plus a left-application flag. The no-argument constructor gives
 * every field a neutral default, so callers can build an instance and then assign fields or use
 * the String setters. equals and hashCode both cover all nineteen fields in the same order, so two
 * instances are equal only when every field matches.
 */
package app.event.model;

import androidx.annotation.NonNull;

import ads.events.AdFormat;
import ads.events.AdPlatform;
import ads.events.MediationNetwork;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdEventProperty {
    /**
     * Every field is public and can be written directly; only the eight String fields also have
     * setters, and none of the setters validate their argument.
     */
    public String location;
    /**
     * Stored as an integer code rather than the enum itself; the no-arg constructor stores
     * AdFormat.IDLE.getCode(), and equals compares it with !=.
     */
    public int adType;
    public int adPlatform;
    public String adId;
    public String seq;
    /**
     * This is the only field hashCode checks for null, mapping null to 0; the full constructor
     * keeps the map reference it is given, so later changes to that map change this object's
     * equality and hash.
     */
    public Map<String, Object> properties;
    public String entrance;
    public int mediation;
    public String mediationId;
    /**
     * Compared with Double.compare and hashed with Double.hashCode, so NaN equals NaN while 0.0
     * and -0.0 are unequal, and equals and hashCode stay consistent.
     */
    public double value;
    public String currency;
    public String precision;
    public String country;
    /**
     * All five timestamps default to 0L in the no-arg constructor and are compared by exact value.
     */
    public long showTS;
    public long clickTS;
    public long leftApplicationTS;
    public long appBackgroundedTS;
    public long appForegroundedTS;
    public boolean isLeftApplication;

    public AdEventProperty(@NonNull String location,
                           int adType,
                           int adPlatform,
                           @NonNull String adId,
                           @NonNull String seq,
                           Map<String, Object> properties,
                           @NonNull String entrance,
                           int mediation,
                           @NonNull String mediationId,
                           double value,
                           @NonNull String currency,
                           @NonNull String precision,
                           @NonNull String country,
                           long showTS,
                           long clickTS,
                           long leftApplicationTS,
                           long appBackgroundedTS,
                           long appForegroundedTS,
                           boolean isLeftApplication) {
        this.location = location;
        this.adType = adType;
        this.adPlatform = adPlatform;
        this.adId = adId;
        this.seq = seq;
        this.properties = properties;
        this.entrance = entrance;
        this.mediation = mediation;
        this.mediationId = mediationId;
        this.value = value;
        this.currency = currency;
        this.precision = precision;
        this.country = country;
        this.showTS = showTS;
        this.clickTS = clickTS;
        this.leftApplicationTS = leftApplicationTS;
        this.appBackgroundedTS = appBackgroundedTS;
        this.appForegroundedTS = appForegroundedTS;
        this.isLeftApplication = isLeftApplication;
    }

    public AdEventProperty() {
        // Defaults are empty strings for the eight String fields, IDLE codes for ad type, platform
        // and mediation, 0.0 for value, 0L for the timestamps and false for the flag; the
        // LinkedHashMap is created per call, so two default instances do not share one map.
        this("", AdFormat.IDLE.getCode(), AdPlatform.IDLE.getCode(), "", "", new LinkedHashMap<>(), "", MediationNetwork.IDLE.getCode(), "", 0.0, "", "", "", 0L, 0L, 0L, 0L, 0L, false);
    }

    /**
     * Plain assignment with no check; like every setter here, the change immediately affects
     * equals and hashCode.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setMediationId(String mediationId) {
        this.mediationId = mediationId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut that skips the nineteen field comparisons when an object is compared
        // with itself.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; because the class is final,
        // no subclass can make the comparison asymmetric.
        if (!(other instanceof AdEventProperty)) {
            return false;
        }

        final AdEventProperty property = (AdEventProperty) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value, so null reference fields compare without throwing.
        if (!Intrinsics.areEqual(this.location, property.location)) {
            return false;
        }
        if (this.adType != property.adType) {
            return false;
        }
        if (this.adPlatform != property.adPlatform) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adId, property.adId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seq, property.seq)) {
            return false;
        }
        // Map equality follows the Map contract of matching key-value pairs regardless of
        // implementation or order, so a LinkedHashMap equals a HashMap with the same entries.
        if (!Intrinsics.areEqual(this.properties, property.properties)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.entrance, property.entrance)) {
            return false;
        }
        if (this.mediation != property.mediation) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediationId, property.mediationId)) {
            return false;
        }
        // Double.compare rather than == keeps this in line with Double.hashCode: NaN against NaN
        // gives 0 (equal), and 0.0 against -0.0 gives a nonzero result (unequal).
        if (Double.compare(this.value, property.value) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, property.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.precision, property.precision)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, property.country)) {
            return false;
        }
        if (this.showTS != property.showTS) {
            return false;
        }
        if (this.clickTS != property.clickTS) {
            return false;
        }
        if (this.leftApplicationTS != property.leftApplicationTS) {
            return false;
        }
        if (this.appBackgroundedTS != property.appBackgroundedTS) {
            return false;
        }
        if (this.appForegroundedTS != property.appForegroundedTS) {
            return false;
        }
        // Reached only after all eighteen earlier fields matched.
        return this.isLeftApplication == property.isLeftApplication;
    }

    @Override
    public int hashCode() {
        // Folds the same nineteen fields that equals checks, using multiplier 31 in the same
        // order, and int overflow wraps silently. For example, a location of "a" seeds 97 and "b"
        // seeds 98, so the two results differ by 31 to the 18th power, wrapped to int.
        int result = location.hashCode();
        result = 31 * result + adType;
        result = 31 * result + adPlatform;
        result = 31 * result + adId.hashCode();
        result = 31 * result + seq.hashCode();
        // Only properties is guarded and contributes 0 when null; the String fields are
        // dereferenced directly.
        result = 31 * result + (properties != null ? properties.hashCode() : 0);
        result = 31 * result + entrance.hashCode();
        result = 31 * result + mediation;
        result = 31 * result + mediationId.hashCode();
        // Double.hashCode folds the 64-bit pattern into an int, which matches the Double.compare
        // equality used in equals.
        result = 31 * result + Double.hashCode(value);
        result = 31 * result + currency.hashCode();
        result = 31 * result + precision.hashCode();
        result = 31 * result + country.hashCode();
        result = 31 * result + Long.hashCode(showTS);
        result = 31 * result + Long.hashCode(clickTS);
        result = 31 * result + Long.hashCode(leftApplicationTS);
        result = 31 * result + Long.hashCode(appBackgroundedTS);
        result = 31 * result + Long.hashCode(appForegroundedTS);
        // The flag contributes 1 for true and 0 for false.
        result = 31 * result + (isLeftApplication ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field as name=value in declaration order; the map prints through its own
        // toString, for example properties={k=v}, and a null field prints as null.
        return "AdEventProperty(location=" + location +
                ", adType=" + adType +
                ", adPlatform=" + adPlatform +
                ", adId=" + adId +
                ", seq=" + seq +
                ", properties=" + properties +
                ", entrance=" + entrance +
                ", mediation=" + mediation +
                ", mediationId=" + mediationId +
                ", value=" + value +
                ", currency=" + currency +
                ", precision=" + precision +
                ", country=" + country +
                ", showTS=" + showTS +
                ", clickTS=" + clickTS +
                ", leftApplicationTS=" + leftApplicationTS +
                ", appBackgroundedTS=" + appBackgroundedTS +
                ", appForegroundedTS=" + appForegroundedTS +
                ", isLeftApplication=" + isLeftApplication +
                ")";
    }
}
