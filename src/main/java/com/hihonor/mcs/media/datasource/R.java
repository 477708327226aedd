package com.hihonor.mcs.media.datasource;

public final class R {
    private R() {
    }
}
