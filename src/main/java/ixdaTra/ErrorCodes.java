package ixdaTra;

import android.util.Pair;

/**
 * ErrorCodes
 */
public class ErrorCodes {
    /**
     * AIDL Error
     */
    public static final Pair<String, String> aidlResponseNull = Pair.create("2001", "AIDL response is null");
    /**
     * Cloud Data Error
     */
    public static final Pair<String, String> cloudDataNull = Pair.create("2002", "Cloud data is null");
    /**
     * parse json fail
     */
    public static final Pair<String, String> jsonParseFail = Pair.create("2003", "json parse fail");
    /**
     * space info is null
     */
    public static final Pair<String, String> spaceInfoNull = Pair.create("2004", "Space info is null");
    /**
     * Local Data is null
     */
    public static final Pair<String, String> localDataNull = Pair.create("2005", "local data is null");
    /**
     * Capability Error
     */
    public static final Pair<String, String> capabilityInfoNull = Pair.create("2006", "capabilityInfo is null");
    /**
     * AiCapability Prividerinfo is null
     */
    public static final Pair<String, String> aiCapabilityProviderInfoNull = Pair.create("2007", "AiCapabilityProviderInfo is null");
    /**
     * Capability type is not jump
     */
    public static final Pair<String, String> capabilityTypeNotJump = Pair.create("2008", "CapabilityType is not JUMP");
    /**
     * quick click
     */
    public static final Pair<String, String> quickClick = Pair.create("2010", "Jump: An quick click, do nothing");
    /**
     * device deeplink is not support
     */
    public static final Pair<String, String> deeplinkNotSupported = Pair.create("2011", "Jump: deeplink is not supported");
    /**
     * spacecode is invalied
     */
    public static final Pair<String, String> spaceCodeInvalid = Pair.create("2012", "spaceCode is null or error");
    /**
     * bundle is invalied
     */
    public static final Pair<String, String> bundleNull = Pair.create("2013", "bundle is null");
}
