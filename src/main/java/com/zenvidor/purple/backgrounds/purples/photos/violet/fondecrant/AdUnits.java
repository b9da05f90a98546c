package com.zenvidor.purple.backgrounds.purples.photos.violet.fondecrant;

/** The places on a screen where an ad unit can show. */
public final class AdUnits {

    private AdUnits() {
    }

    public enum Placement {
        CONTENT
    }
}
