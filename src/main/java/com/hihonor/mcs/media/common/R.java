package com.hihonor.mcs.media.common;

public final class R {
    private R() {
    }
}
