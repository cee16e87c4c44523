/*
 * Holds three attribute-id arrays and index constants into them, all set once in the static
 * initializer.
 */
package app.ui;

public final class StyleableIds {
    public static final int indexFirst;
    public static final int indexSecond;
    public static final int indexThird;
    public static final int indexFourth;
    public static final int indexFifth;
    public static final int indexSixth;
    public static final int indexSeventh;
    public static final int[] attrsArray;
    public static final int[] attrsArrayA;
    public static final int[] attrsArrayB;

    static{
        // Indexes 0 to 4 cover the five slots of attrsArray; the sixth and seventh are 0, the only
        // slot of the one-element arrays.
        indexFirst = 0;
        indexSecond = 1;
        indexThird = 2;
        indexFourth = 3;
        indexFifth = 4;
        indexSixth = 0;
        indexSeventh = 0;
        attrsArray = new int[]{android.R.attr.name, 2130903042, 2130903396, 2130903397, 2130904148};
        attrsArrayA = new int[]{2130903930};
        attrsArrayB = new int[]{2130903606};
    }
}
