/*
 * Holds the Material Design palette as compile-time int constants, one per hue and shade, each
 * packed as 0xAARRGGBB. The alpha byte is 0xff in every value, so each color is fully opaque.
 * Nothing is computed at run time: callers read the fields directly. Because they are static final
 * with constant initializers, the compiler copies the values into calling code, so an edited value
 * only takes effect where callers are recompiled. The @ColorInt markers let Android lint flag a
 * resource id or other plain int passed where a packed color is expected.
 */
package androidx.arch.utils.color;

import androidx.annotation.ColorInt;

/**
 * Colors of the Material Design color palette as ARGB integers.
 */
public final class MaterialColors {

    /**
     * Hex int literals above 0x7fffffff are legal in Java and wrap to negative values, so BLACK is
     * -16777216 as an int. Comparing colors with < or sorting them as ints follows that signed
     * value, not brightness or hue.
     */
    @ColorInt
    public static final int BLACK = 0xff000000;

    /**
     * All 32 bits are set, so WHITE equals -1 as an int. Any code that uses -1 to mean "no color"
     * cannot tell that marker apart from white.
     */
    @ColorInt
    public static final int WHITE = 0xffffffff;

    /**
     * Each hue runs through shades 50, 100 and 200 up to 900, then the accent shades A_100, A_200,
     * A_400 and A_700 where the hue has them. The shade number lives only in the field name.
     * Nothing in this class maps a number or a hue name to a field, so any lookup by shade has to
     * be written by the caller.
     */
    @ColorInt
    public static final int RED_50 = 0xffffebee;

    /**
     * Because the top byte is 0xff, an arithmetic shift sign-extends: RED_100 >> 24 yields -1, not
     * 255. Read the alpha with RED_100 >>> 24, or with (RED_100 >> 24) & 0xff.
     */
    @ColorInt
    public static final int RED_100 = 0xffffcdd2;

    @ColorInt
    public static final int RED_200 = 0xffef9a9a;

    @ColorInt
    public static final int RED_300 = 0xffe57373;

    @ColorInt
    public static final int RED_400 = 0xffef5350;

    /**
     * A worked channel split for 0xfff44336: (RED_500 >> 16) & 0xff is 0xf4 = 244 red, (RED_500 >>
     * 8) & 0xff is 0x43 = 67 green, and RED_500 & 0xff is 0x36 = 54 blue.
     */
    @ColorInt
    public static final int RED_500 = 0xfff44336;

    @ColorInt
    public static final int RED_600 = 0xffe53935;

    @ColorInt
    public static final int RED_700 = 0xffd32f2f;

    @ColorInt
    public static final int RED_800 = 0xffc62828;

    @ColorInt
    public static final int RED_900 = 0xffb71c1c;

    /**
     * The A_ prefix marks accent shades, listed after 900 for each hue that has them. They are
     * separate literal values, not derived from the plain shades, so changing RED_500 leaves the
     * accents unchanged.
     */
    @ColorInt
    public static final int RED_A_100 = 0xffff8a80;

    @ColorInt
    public static final int RED_A_200 = 0xffff5252;

    @ColorInt
    public static final int RED_A_400 = 0xffff1744;

    @ColorInt
    public static final int RED_A_700 = 0xffd50000;

    @ColorInt
    public static final int PINK_50 = 0xfffce4ec;

    @ColorInt
    public static final int PINK_100 = 0xfff8bbd0;

    @ColorInt
    public static final int PINK_200 = 0xfff48fb1;

    @ColorInt
    public static final int PINK_300 = 0xfff06292;

    @ColorInt
    public static final int PINK_400 = 0xffec407a;

    /**
     * To draw a shade translucent, keep the low 24 bits and replace the top byte. For example,
     * (PINK_500 & 0x00ffffff) | (0x80 << 24) gives 0x80e91e63, roughly half opacity. The constant
     * itself cannot change since it is final.
     */
    @ColorInt
    public static final int PINK_500 = 0xffe91e63;

    @ColorInt
    public static final int PINK_600 = 0xffd81b60;

    @ColorInt
    public static final int PINK_700 = 0xffc2185b;

    @ColorInt
    public static final int PINK_800 = 0xffad1457;

    @ColorInt
    public static final int PINK_900 = 0xff880e4f;

    @ColorInt
    public static final int PINK_A_100 = 0xffff80ab;

    @ColorInt
    public static final int PINK_A_200 = 0xffff4081;

    @ColorInt
    public static final int PINK_A_400 = 0xfff50057;

    @ColorInt
    public static final int PINK_A_700 = 0xffc51162;

    /**
     * As compile-time constants, these fields can appear as case labels in a switch on an int
     * color. Two labels with the same value would not compile, so this only works while the
     * switched-on constants stay distinct.
     */
    @ColorInt
    public static final int PURPLE_50 = 0xfff3e5f5;

    @ColorInt
    public static final int PURPLE_100 = 0xffe1bee7;

    @ColorInt
    public static final int PURPLE_200 = 0xffce93d8;

    @ColorInt
    public static final int PURPLE_300 = 0xffba68c8;

    @ColorInt
    public static final int PURPLE_400 = 0xffab47bc;

    @ColorInt
    public static final int PURPLE_500 = 0xff9c27b0;

    @ColorInt
    public static final int PURPLE_600 = 0xff8e24aa;

    @ColorInt
    public static final int PURPLE_700 = 0xff7b1fa2;

    @ColorInt
    public static final int PURPLE_800 = 0xff6a1b9a;

    @ColorInt
    public static final int PURPLE_900 = 0xff4a148c;

    @ColorInt
    public static final int PURPLE_A_100 = 0xffea80fc;

    @ColorInt
    public static final int PURPLE_A_200 = 0xffe040fb;

    @ColorInt
    public static final int PURPLE_A_400 = 0xffd500f9;

    @ColorInt
    public static final int PURPLE_A_700 = 0xffaa00ff;

    @ColorInt
    public static final int DEEP_PURPLE_50 = 0xffede7f6;

    @ColorInt
    public static final int DEEP_PURPLE_100 = 0xffd1c4e9;

    @ColorInt
    public static final int DEEP_PURPLE_200 = 0xffb39ddb;

    @ColorInt
    public static final int DEEP_PURPLE_300 = 0xff9575cd;

    @ColorInt
    public static final int DEEP_PURPLE_400 = 0xff7e57c2;

    /**
     * Every alpha byte here is 0xff, so two of these colors look identical exactly when their ints
     * are equal. Plain == on the ints is enough to compare them; no per-channel check is needed.
     */
    @ColorInt
    public static final int DEEP_PURPLE_500 = 0xff673ab7;

    @ColorInt
    public static final int DEEP_PURPLE_600 = 0xff5e35b1;

    @ColorInt
    public static final int DEEP_PURPLE_700 = 0xff512da8;

    @ColorInt
    public static final int DEEP_PURPLE_800 = 0xff4527a0;

    @ColorInt
    public static final int DEEP_PURPLE_900 = 0xff311b92;

    @ColorInt
    public static final int DEEP_PURPLE_A_100 = 0xffb388ff;

    @ColorInt
    public static final int DEEP_PURPLE_A_200 = 0xff7c4dff;

    @ColorInt
    public static final int DEEP_PURPLE_A_400 = 0xff651fff;

    @ColorInt
    public static final int DEEP_PURPLE_A_700 = 0xff6200ea;

    @ColorInt
    public static final int INDIGO_50 = 0xffe8eaf6;

    @ColorInt
    public static final int INDIGO_100 = 0xffc5cae9;

    @ColorInt
    public static final int INDIGO_200 = 0xff9fa8da;

    @ColorInt
    public static final int INDIGO_300 = 0xff7986cb;

    @ColorInt
    public static final int INDIGO_400 = 0xff5c6bc0;

    /**
     * For INDIGO_500 = 0xff3f51b5 the blue byte, INDIGO_500 & 0xff, is 0xb5 = 181. That is the
     * largest of its three channels (red 63, green 81).
     */
    @ColorInt
    public static final int INDIGO_500 = 0xff3f51b5;

    @ColorInt
    public static final int INDIGO_600 = 0xff3949ab;

    @ColorInt
    public static final int INDIGO_700 = 0xff303f9f;

    @ColorInt
    public static final int INDIGO_800 = 0xff283593;

    @ColorInt
    public static final int INDIGO_900 = 0xff1a237e;

    @ColorInt
    public static final int INDIGO_A_100 = 0xff8c9eff;

    @ColorInt
    public static final int INDIGO_A_200 = 0xff536dfe;

    @ColorInt
    public static final int INDIGO_A_400 = 0xff3d5afe;

    @ColorInt
    public static final int INDIGO_A_700 = 0xff304ffe;

    @ColorInt
    public static final int BLUE_50 = 0xffe3f2fd;

    @ColorInt
    public static final int BLUE_100 = 0xffbbdefb;

    @ColorInt
    public static final int BLUE_200 = 0xff90caf9;

    @ColorInt
    public static final int BLUE_300 = 0xff64b5f6;

    @ColorInt
    public static final int BLUE_400 = 0xff42a5f5;

    @ColorInt
    public static final int BLUE_500 = 0xff2196f3;

    @ColorInt
    public static final int BLUE_600 = 0xff1e88e5;

    @ColorInt
    public static final int BLUE_700 = 0xff1976d2;

    @ColorInt
    public static final int BLUE_800 = 0xff1565c0;

    @ColorInt
    public static final int BLUE_900 = 0xff0d47a1;

    @ColorInt
    public static final int BLUE_A_100 = 0xff82b1ff;

    @ColorInt
    public static final int BLUE_A_200 = 0xff448aff;

    @ColorInt
    public static final int BLUE_A_400 = 0xff2979ff;

    @ColorInt
    public static final int BLUE_A_700 = 0xff2962ff;

    @ColorInt
    public static final int LIGHT_BLUE_50 = 0xffe1f5fe;

    @ColorInt
    public static final int LIGHT_BLUE_100 = 0xffb3e5fc;

    @ColorInt
    public static final int LIGHT_BLUE_200 = 0xff81d4fa;

    @ColorInt
    public static final int LIGHT_BLUE_300 = 0xff4fc3f7;

    @ColorInt
    public static final int LIGHT_BLUE_400 = 0xff29b6f6;

    /**
     * Leading zeros inside a literal still count: in 0xff03a9f4 the red byte is 0x03 = 3, not an
     * omitted digit. Dropping a zero would shift every channel one hex digit and change the color.
     */
    @ColorInt
    public static final int LIGHT_BLUE_500 = 0xff03a9f4;

    @ColorInt
    public static final int LIGHT_BLUE_600 = 0xff039be5;

    @ColorInt
    public static final int LIGHT_BLUE_700 = 0xff0288d1;

    @ColorInt
    public static final int LIGHT_BLUE_800 = 0xff0277bd;

    @ColorInt
    public static final int LIGHT_BLUE_900 = 0xff01579b;

    @ColorInt
    public static final int LIGHT_BLUE_A_100 = 0xff80d8ff;

    @ColorInt
    public static final int LIGHT_BLUE_A_200 = 0xff40c4ff;

    @ColorInt
    public static final int LIGHT_BLUE_A_400 = 0xff00b0ff;

    @ColorInt
    public static final int LIGHT_BLUE_A_700 = 0xff0091ea;

    @ColorInt
    public static final int CYAN_50 = 0xffe0f7fa;

    @ColorInt
    public static final int CYAN_100 = 0xffb2ebf2;

    @ColorInt
    public static final int CYAN_200 = 0xff80deea;

    @ColorInt
    public static final int CYAN_300 = 0xff4dd0e1;

    @ColorInt
    public static final int CYAN_400 = 0xff26c6da;

    @ColorInt
    public static final int CYAN_500 = 0xff00bcd4;

    @ColorInt
    public static final int CYAN_600 = 0xff00acc1;

    @ColorInt
    public static final int CYAN_700 = 0xff0097a7;

    @ColorInt
    public static final int CYAN_800 = 0xff00838f;

    /**
     * In 0xff006064 the red byte is zero, green is 0x60 = 96 and blue is 0x64 = 100. A zero
     * channel is a normal value here, not a missing one.
     */
    @ColorInt
    public static final int CYAN_900 = 0xff006064;

    @ColorInt
    public static final int CYAN_A_100 = 0xff84ffff;

    @ColorInt
    public static final int CYAN_A_200 = 0xff18ffff;

    @ColorInt
    public static final int CYAN_A_400 = 0xff00e5ff;

    @ColorInt
    public static final int CYAN_A_700 = 0xff00b8d4;

    @ColorInt
    public static final int TEAL_50 = 0xffe0f2f1;

    @ColorInt
    public static final int TEAL_100 = 0xffb2dfdb;

    @ColorInt
    public static final int TEAL_200 = 0xff80cbc4;

    @ColorInt
    public static final int TEAL_300 = 0xff4db6ac;

    @ColorInt
    public static final int TEAL_400 = 0xff26a69a;

    @ColorInt
    public static final int TEAL_500 = 0xff009688;

    @ColorInt
    public static final int TEAL_600 = 0xff00897b;

    @ColorInt
    public static final int TEAL_700 = 0xff00796b;

    @ColorInt
    public static final int TEAL_800 = 0xff00695c;

    @ColorInt
    public static final int TEAL_900 = 0xff004d40;

    @ColorInt
    public static final int TEAL_A_100 = 0xffa7ffeb;

    @ColorInt
    public static final int TEAL_A_200 = 0xff64ffda;

    @ColorInt
    public static final int TEAL_A_400 = 0xff1de9b6;

    @ColorInt
    public static final int TEAL_A_700 = 0xff00bfa5;

    @ColorInt
    public static final int GREEN_50 = 0xffe8f5e9;

    @ColorInt
    public static final int GREEN_100 = 0xffc8e6c9;

    @ColorInt
    public static final int GREEN_200 = 0xffa5d6a7;

    @ColorInt
    public static final int GREEN_300 = 0xff81c784;

    @ColorInt
    public static final int GREEN_400 = 0xff66bb6a;

    /**
     * A worked green extraction: (GREEN_500 >> 8) & 0xff on 0xff4caf50 gives 0xaf = 175. The mask
     * is required, because without it the higher red and alpha bits remain in the result.
     */
    @ColorInt
    public static final int GREEN_500 = 0xff4caf50;

    @ColorInt
    public static final int GREEN_600 = 0xff43a047;

    @ColorInt
    public static final int GREEN_700 = 0xff388e3c;

    @ColorInt
    public static final int GREEN_800 = 0xff2e7d32;

    @ColorInt
    public static final int GREEN_900 = 0xff1b5e20;

    @ColorInt
    public static final int GREEN_A_100 = 0xffb9f6ca;

    @ColorInt
    public static final int GREEN_A_200 = 0xff69f0ae;

    @ColorInt
    public static final int GREEN_A_400 = 0xff00e676;

    @ColorInt
    public static final int GREEN_A_700 = 0xff00c853;

    @ColorInt
    public static final int LIGHT_GREEN_50 = 0xfff1f8e9;

    @ColorInt
    public static final int LIGHT_GREEN_100 = 0xffdcedc8;

    @ColorInt
    public static final int LIGHT_GREEN_200 = 0xffc5e1a5;

    @ColorInt
    public static final int LIGHT_GREEN_300 = 0xffaed581;

    @ColorInt
    public static final int LIGHT_GREEN_400 = 0xff9ccc65;

    @ColorInt
    public static final int LIGHT_GREEN_500 = 0xff8bc34a;

    @ColorInt
    public static final int LIGHT_GREEN_600 = 0xff7cb342;

    @ColorInt
    public static final int LIGHT_GREEN_700 = 0xff689f38;

    @ColorInt
    public static final int LIGHT_GREEN_800 = 0xff558b2f;

    @ColorInt
    public static final int LIGHT_GREEN_900 = 0xff33691e;

    @ColorInt
    public static final int LIGHT_GREEN_A_100 = 0xffccff90;

    @ColorInt
    public static final int LIGHT_GREEN_A_200 = 0xffb2ff59;

    @ColorInt
    public static final int LIGHT_GREEN_A_400 = 0xff76ff03;

    @ColorInt
    public static final int LIGHT_GREEN_A_700 = 0xff64dd17;

    /**
     * LIME_50 = 0xfff9fbe7 has red 249, green 251 and blue 231. Light shades like this keep all
     * three channels high, so they can sit close to WHITE in appearance while remaining a distinct
     * int.
     */
    @ColorInt
    public static final int LIME_50 = 0xfff9fbe7;

    @ColorInt
    public static final int LIME_100 = 0xfff0f4c3;

    @ColorInt
    public static final int LIME_200 = 0xffe6ee9c;

    @ColorInt
    public static final int LIME_300 = 0xffdce775;

    @ColorInt
    public static final int LIME_400 = 0xffd4e157;

    @ColorInt
    public static final int LIME_500 = 0xffcddc39;

    @ColorInt
    public static final int LIME_600 = 0xffc0ca33;

    @ColorInt
    public static final int LIME_700 = 0xffafb42b;

    @ColorInt
    public static final int LIME_800 = 0xff9e9d24;

    @ColorInt
    public static final int LIME_900 = 0xff827717;

    @ColorInt
    public static final int LIME_A_100 = 0xfff4ff81;

    @ColorInt
    public static final int LIME_A_200 = 0xffeeff41;

    @ColorInt
    public static final int LIME_A_400 = 0xffc6ff00;

    @ColorInt
    public static final int LIME_A_700 = 0xffaeea00;

    @ColorInt
    public static final int YELLOW_50 = 0xfffffde7;

    @ColorInt
    public static final int YELLOW_100 = 0xfffff9c4;

    @ColorInt
    public static final int YELLOW_200 = 0xfffff59d;

    @ColorInt
    public static final int YELLOW_300 = 0xfffff176;

    @ColorInt
    public static final int YELLOW_400 = 0xffffee58;

    @ColorInt
    public static final int YELLOW_500 = 0xffffeb3b;

    @ColorInt
    public static final int YELLOW_600 = 0xfffdd835;

    @ColorInt
    public static final int YELLOW_700 = 0xfffbc02d;

    @ColorInt
    public static final int YELLOW_800 = 0xfff9a825;

    @ColorInt
    public static final int YELLOW_900 = 0xfff57f17;

    @ColorInt
    public static final int YELLOW_A_100 = 0xffffff8d;

    /**
     * 0xffffff00 has red and green at 255 and blue at 0. It shares its lower 24 bits with no other
     * constant, yet masking off alpha with & 0x00ffffff turns it into the positive int 16776960.
     */
    @ColorInt
    public static final int YELLOW_A_200 = 0xffffff00;

    @ColorInt
    public static final int YELLOW_A_400 = 0xffffea00;

    @ColorInt
    public static final int YELLOW_A_700 = 0xffffd600;

    @ColorInt
    public static final int AMBER_50 = 0xfffff8e1;

    @ColorInt
    public static final int AMBER_100 = 0xffffecb3;

    @ColorInt
    public static final int AMBER_200 = 0xffffe082;

    @ColorInt
    public static final int AMBER_300 = 0xffffd54f;

    @ColorInt
    public static final int AMBER_400 = 0xffffca28;

    @ColorInt
    public static final int AMBER_500 = 0xffffc107;

    /**
     * For 0xffffb300 the blue byte is 0, so AMBER_600 & 0xff is 0. Code that treats a zero channel
     * as unset would misread this and the other amber and orange shades ending in 00.
     */
    @ColorInt
    public static final int AMBER_600 = 0xffffb300;

    @ColorInt
    public static final int AMBER_700 = 0xffffa000;

    @ColorInt
    public static final int AMBER_800 = 0xffff8f00;

    @ColorInt
    public static final int AMBER_900 = 0xffff6f00;

    @ColorInt
    public static final int AMBER_A_100 = 0xffffe57f;

    @ColorInt
    public static final int AMBER_A_200 = 0xffffd740;

    @ColorInt
    public static final int AMBER_A_400 = 0xffffc400;

    @ColorInt
    public static final int AMBER_A_700 = 0xffffab00;

    @ColorInt
    public static final int ORANGE_50 = 0xfffff3e0;

    @ColorInt
    public static final int ORANGE_100 = 0xffffe0b2;

    @ColorInt
    public static final int ORANGE_200 = 0xffffcc80;

    @ColorInt
    public static final int ORANGE_300 = 0xffffb74d;

    @ColorInt
    public static final int ORANGE_400 = 0xffffa726;

    @ColorInt
    public static final int ORANGE_500 = 0xffff9800;

    @ColorInt
    public static final int ORANGE_600 = 0xfffb8c00;

    @ColorInt
    public static final int ORANGE_700 = 0xfff57c00;

    @ColorInt
    public static final int ORANGE_800 = 0xffef6c00;

    @ColorInt
    public static final int ORANGE_900 = 0xffe65100;

    @ColorInt
    public static final int ORANGE_A_100 = 0xffffd180;

    @ColorInt
    public static final int ORANGE_A_200 = 0xffffab40;

    @ColorInt
    public static final int ORANGE_A_400 = 0xffff9100;

    @ColorInt
    public static final int ORANGE_A_700 = 0xffff6d00;

    /**
     * Multi-word hues join their words with an underscore before the shade, so DEEP_ORANGE_50 is
     * one hue at shade 50. Splitting a name on its first underscore would give the wrong hue.
     */
    @ColorInt
    public static final int DEEP_ORANGE_50 = 0xfffbe9e7;

    @ColorInt
    public static final int DEEP_ORANGE_100 = 0xffffccbc;

    @ColorInt
    public static final int DEEP_ORANGE_200 = 0xffffab91;

    @ColorInt
    public static final int DEEP_ORANGE_300 = 0xffff8a65;

    @ColorInt
    public static final int DEEP_ORANGE_400 = 0xffff7043;

    @ColorInt
    public static final int DEEP_ORANGE_500 = 0xffff5722;

    @ColorInt
    public static final int DEEP_ORANGE_600 = 0xfff4511e;

    @ColorInt
    public static final int DEEP_ORANGE_700 = 0xffe64a19;

    @ColorInt
    public static final int DEEP_ORANGE_800 = 0xffd84315;

    @ColorInt
    public static final int DEEP_ORANGE_900 = 0xffbf360c;

    @ColorInt
    public static final int DEEP_ORANGE_A_100 = 0xffff9e80;

    @ColorInt
    public static final int DEEP_ORANGE_A_200 = 0xffff6e40;

    @ColorInt
    public static final int DEEP_ORANGE_A_400 = 0xffff3d00;

    @ColorInt
    public static final int DEEP_ORANGE_A_700 = 0xffdd2c00;

    /**
     * Brown, grey and blue grey stop at 900 here and have no A_ accent constants. Code that builds
     * a full shade set per hue must not expect accents for these three.
     */
    @ColorInt
    public static final int BROWN_50 = 0xffefebe9;

    @ColorInt
    public static final int BROWN_100 = 0xffd7ccc8;

    @ColorInt
    public static final int BROWN_200 = 0xffbcaaa4;

    @ColorInt
    public static final int BROWN_300 = 0xffa1887f;

    @ColorInt
    public static final int BROWN_400 = 0xff8d6e63;

    @ColorInt
    public static final int BROWN_500 = 0xff795548;

    @ColorInt
    public static final int BROWN_600 = 0xff6d4c41;

    @ColorInt
    public static final int BROWN_700 = 0xff5d4037;

    @ColorInt
    public static final int BROWN_800 = 0xff4e342e;

    @ColorInt
    public static final int BROWN_900 = 0xff3e2723;

    /**
     * Grey shades have equal red, green and blue bytes, and each step from 50 to 900 lowers that
     * byte. It starts at 0xfa (250) for GREY_50 and ends at 0x21 (33) for GREY_900.
     */
    @ColorInt
    public static final int GREY_50 = 0xfffafafa;

    @ColorInt
    public static final int GREY_100 = 0xfff5f5f5;

    @ColorInt
    public static final int GREY_200 = 0xffeeeeee;

    @ColorInt
    public static final int GREY_300 = 0xffe0e0e0;

    @ColorInt
    public static final int GREY_400 = 0xffbdbdbd;

    @ColorInt
    public static final int GREY_500 = 0xff9e9e9e;

    @ColorInt
    public static final int GREY_600 = 0xff757575;

    @ColorInt
    public static final int GREY_700 = 0xff616161;

    @ColorInt
    public static final int GREY_800 = 0xff424242;

    /**
     * GREY_900 = 0xff212121 is near black but not equal to BLACK (0xff000000). An equality test
     * against BLACK therefore fails for it even though it renders very dark.
     */
    @ColorInt
    public static final int GREY_900 = 0xff212121;

    @ColorInt
    public static final int BLUE_GREY_50 = 0xffeceff1;

    @ColorInt
    public static final int BLUE_GREY_100 = 0xffcfd8dc;

    @ColorInt
    public static final int BLUE_GREY_200 = 0xffb0bec5;

    @ColorInt
    public static final int BLUE_GREY_300 = 0xff90a4ae;

    @ColorInt
    public static final int BLUE_GREY_400 = 0xff78909c;

    /**
     * BLUE_GREY_500 = 0xff607d8b has unequal channels (96, 125, 139), unlike the plain grey shades
     * above. Code that detects greys by equal bytes will not treat the blue-grey shades as grey.
     */
    @ColorInt
    public static final int BLUE_GREY_500 = 0xff607d8b;

    @ColorInt
    public static final int BLUE_GREY_600 = 0xff546e7a;

    @ColorInt
    public static final int BLUE_GREY_700 = 0xff455a64;

    @ColorInt
    public static final int BLUE_GREY_800 = 0xff37474f;

    @ColorInt
    public static final int BLUE_GREY_900 = 0xff263238;
}
