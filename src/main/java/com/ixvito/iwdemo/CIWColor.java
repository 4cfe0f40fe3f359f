package com.ixvito.iwdemo;

/**
 * RGBA colour, each component on the 0..255 scale (alpha 255 is opaque).
 */
class CIWColor {
    int r;
    int g;
    int b;
    int a;

    public CIWColor() {
    }

    CIWColor(int _r, int _g, int _b, int _a) {
        r = _r;
        g = _g;
        b = _b;
        a = _a;
    }

    /**
     * The copy owns its own four components, so changing it never alters the colour it was taken
     * from.
     */
    public CIWColor clone() {
        return new CIWColor(r, g, b, a);
    }
}
