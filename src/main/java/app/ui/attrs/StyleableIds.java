/*
 * Holds fixed tables of integer ids as public static arrays, some followed by int constants that
 * give positions inside that one array. A caller pairs an array with one of its constants to reach
 * a single entry, so a constant means something only next to the array whose name it carries. No
 * method computes, reads or changes anything: every value is a literal, and each array is built
 * once when the class is initialized. Many ids occur in several arrays, often at different
 * positions. In every array the ids rise from first to last.
 */
package app.ui.attrs;

/**
 * Attribute id sets read by styled views, each followed by the indices of its
 * entries that are looked up.
 */
public abstract class StyleableIds
{
    /**
     * Twenty-nine ids with no position constants after them, so any code reading one entry must
     * count positions itself, and inserting or removing an id shifts every later position. Five of
     * the six ids in ATTRS_5 also occur here, at positions 0, 1, 13, 26 and 28.
     */
    public static final int[] ATTRS_1 = new int[]{2130968656, 2130968663, 2130968664, 2130968909, 2130968910,
            2130968911, 2130968912, 2130968913, 2130968914, 2130968956, 2130968986, 2130968987, 2130969021,
            2130969167, 2130969175, 2130969181, 2130969182, 2130969186, 2130969206, 2130969231, 2130969358,
            2130969499, 2130969576, 2130969597, 2130969598, 2130969735, 2130969739, 2130969885, 2130969899};
    /**
     * A one-entry array whose only valid index is 0. The same id opens ATTRS_44, ATTRS_69 and
     * ATTRS_102, each at position 0. Those are separate array objects, so writing an element of
     * one never changes another.
     */
    public static final int[] ATTRS_2 = new int[]{16842931};
    /**
     * Holds one id, the same value found at position 0 of ATTRS_27 and at position 3 of ATTRS_133.
     * Here index 0 reaches it, which shows that a position is fixed per array, not per id.
     */
    public static final int[] ATTRS_3 = new int[]{16843071};
    /**
     * Zero-length array: no index is valid, so any element read throws
     * ArrayIndexOutOfBoundsException, while a loop over it runs zero times and its length reads as
     * 0. ATTRS_14 is a separate zero-length array, so the two compare equal with Arrays.equals but
     * not with ==.
     */
    public static final int[] ATTRS_4 = new int[0];
    /**
     * Six ids. Every one except the entry at position 2 also appears in ATTRS_1, but at other
     * positions; for example the last entry is at position 5 here and at position 28 there.
     */
    public static final int[] ATTRS_5 = new int[]{2130968656, 2130968663, 2130968824, 2130969167, 2130969739,
            2130969899};
    /**
     * Two ids and no constants, so 0 and 1 are the only valid indices.
     */
    public static final int[] ATTRS_6 = new int[]{2130969054, 2130969213};
    /**
     * Eight ids and no constants. Since each array keeps its ids in rising order, a new id placed
     * by value, rather than appended, moves the position of every id after it.
     */
    public static final int[] ATTRS_7 = new int[]{16842994, 2130968732, 2130968735, 2130969347, 2130969348,
            2130969489, 2130969673, 2130969681};
    /**
     * Same six ids in the same order as ATTRS_124, yet a different array object. Code comparing
     * the two with == sees them as different, and an element written into one leaves the other
     * unchanged.
     */
    public static final int[] ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The second id here is the first id of ATTRS_10 and the only id of ATTRS_125. The same value
     * is reached with index 1 here but index 0 in those arrays, so a position counted in one array
     * cannot be carried over to another.
     */
    public static final int[] ATTRS_9 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Nine ids followed by a constant for every position 0 through 8. Each constant equals its own
     * suffix; for instance ATTRS_11_INDEX_3 is 3 and reaches 2130969021, the id that also makes up
     * all of ATTRS_47.
     */
    public static final int[] ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130969021, 2130969055,
            2130969336, 2130969337, 2130969338, 2130969725};
    /**
     * Each index constant is a compile-time constant, so Java copies its value into every class
     * that uses it when that class is compiled. Changing a value here reaches those callers only
     * after they are recompiled as well.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_11_INDEX_8 = 8;
    /**
     * Four ids and no constants; valid indices run 0 to 3.
     */
    public static final int[] ATTRS_12 = new int[]{2130969716, 2130969717, 2130969721, 2130969722};
    /**
     * Three ids, with constants 0, 1 and 2 covering all of them. The highest valid index is the
     * length minus one, so a read at 3 would throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_13 = new int[]{2130969332, 2130969333, 2130969334};
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_13_INDEX_2 = 2;
    /**
     * Second zero-length array. As with ATTRS_4, any indexed read throws, and only its length of 0
     * can be used.
     */
    public static final int[] ATTRS_14 = new int[0];
    /**
     * Four ids and no constants. Its first id also occurs in ATTRS_30, ATTRS_39, ATTRS_40 and
     * others, each at its own position.
     */
    public static final int[] ATTRS_15 = new int[]{16843033, 2130969704, 2130969882, 2130969883};
    public static final int[] ATTRS_16 = new int[]{16843074, 2130969876, 2130969877, 2130969878};
    /**
     * Seven ids. The first is the same id that opens ATTRS_18, ATTRS_30, ATTRS_87, ATTRS_114,
     * ATTRS_115, ATTRS_134 and ATTRS_136, each at position 0.
     */
    public static final int[] ATTRS_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Twenty-two ids and no constants. The ids 2130969141, 2130969151, 2130969791 and 2130969846
     * sit at positions 16, 17, 20 and 21 here, and at positions 12 to 15 of ATTRS_131, where
     * ATTRS_131_INDEX_12 and ATTRS_131_INDEX_14 name two of them.
     */
    public static final int[] ATTRS_18 = new int[]{16842804, 2130968649, 2130968650, 2130968651, 2130968652,
            2130968653, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004, 2130969005, 2130969006,
            2130969007, 2130969025, 2130969105, 2130969141, 2130969151, 2130969260, 2130969340, 2130969791,
            2130969846};
    /**
     * A long array with no position constants. Any position worked out elsewhere for one of its
     * entries depends on the exact order shown, so an edit anywhere in the list must keep every
     * other id in place. The values rise with gaps, for example 2130968591 is followed directly by
     * 2130968593.
     */
    public static final int[] ATTRS_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
            2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968621, 2130968622,
            2130968623, 2130968624, 2130968647, 2130968704, 2130968723, 2130968724, 2130968725, 2130968726,
            2130968727, 2130968737, 2130968738, 2130968766, 2130968777, 2130968837, 2130968838, 2130968839,
            2130968841, 2130968842, 2130968843, 2130968844, 2130968869, 2130968871, 2130968893, 2130968924,
            2130968977, 2130968982, 2130968983, 2130968989, 2130968994, 2130969012, 2130969013, 2130969017,
            2130969018, 2130969020, 2130969181, 2130969200, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
            2130969357, 2130969530, 2130969531, 2130969532, 2130969575, 2130969577, 2130969605, 2130969607,
            2130969608, 2130969609, 2130969636, 2130969643, 2130969645, 2130969646, 2130969692, 2130969693,
            2130969751, 2130969814, 2130969816, 2130969817, 2130969818, 2130969820, 2130969821, 2130969822,
            2130969823, 2130969834, 2130969835, 2130969902, 2130969903, 2130969905, 2130969906, 2130969947,
            2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969,
            2130969970, 2130969971};
    /**
     * Twenty-seven ids and no constants. Positions 2 to 17 hold 2130968667 to 2130968683 with only
     * 2130968672 left out, so position 7 already holds 2130968673.
     */
    public static final int[] ATTRS_20 = new int[]{2130968645, 2130968657, 2130968667, 2130968668, 2130968669,
            2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969183, 2130969184, 2130969259,
            2130969416, 2130969421, 2130969507, 2130969509, 2130969945, 2130969946};
    /**
     * Ten ids. Constants follow for positions 1 through 9; position 0, holding 16843065, has no
     * named index, so a read of the first entry needs a literal 0.
     */
    public static final int[] ATTRS_21 = new int[]{16843065, 2130969172, 2130969207, 2130969212, 2130969433,
            2130969664, 2130969666, 2130969914, 2130969917, 2130969924};
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_21_INDEX_8 = 8;
    public static final int ATTRS_21_INDEX_9 = 9;
    /**
     * Seventeen ids and no constants. It shares 2130969021 with ATTRS_1, ATTRS_11 and ATTRS_47,
     * among others, at position 2 here, 12 in ATTRS_1 and 3 in ATTRS_11.
     */
    public static final int[] ATTRS_22 = new int[]{2130968619, 2130968665, 2130969021, 2130969073, 2130969074,
            2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969176, 2130969427, 2130969498,
            2130969522, 2130969524, 2130969525, 2130969619};
    /**
     * Five ids and no constants. The adjacent pair at positions 3 and 4 is the same pair that
     * makes up all of ATTRS_84.
     */
    public static final int[] ATTRS_23 = new int[]{16843072, 2130968899, 2130969225, 2130969650, 2130969658};
    /**
     * Twenty-four ids, indices 0 through 23. Constants follow for 0 to 21 and for 23; position 22,
     * which holds 2130969658, has none. So ATTRS_24_INDEX_21 reaches 2130969650 and
     * ATTRS_24_INDEX_23 reaches the last id, 2130969663.
     */
    public static final int[] ATTRS_24 = new int[]{16843039, 16843040, 16843840, 2130968665, 2130968690,
            2130968691, 2130968692, 2130968693, 2130968694, 2130968696, 2130968697, 2130968698, 2130968699,
            2130969160, 2130969363, 2130969364, 2130969365, 2130969522, 2130969524, 2130969525, 2130969529,
            2130969650, 2130969658, 2130969663};
    /**
     * Each of these constants equals its own suffix, so name and value stay in step only while the
     * array keeps its order; moving an id means renumbering every constant after it.
     */
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_24_INDEX_9 = 9;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_24_INDEX_12 = 12;
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_24_INDEX_14 = 14;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_24_INDEX_16 = 16;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_24_INDEX_18 = 18;
    public static final int ATTRS_24_INDEX_19 = 19;
    public static final int ATTRS_24_INDEX_20 = 20;
    public static final int ATTRS_24_INDEX_21 = 21;
    public static final int ATTRS_24_INDEX_23 = 23;
    /**
     * One id, valid only at index 0, with no constant naming that index.
     */
    public static final int[] ATTRS_25 = new int[]{2130968628};
    /**
     * Two ids and no constants; valid indices are 0 and 1.
     */
    public static final int[] ATTRS_26 = new int[]{2130969604, 2130969661};
    /**
     * Thirteen ids. Positions 8 to 12 hold 2130968915, 2130968916, 2130968918, 2130968919 and
     * 2130968921, which also appear in ATTRS_117 at positions 0, 1, 3, 4 and 6, where 2130968917
     * and 2130968920 fill the gaps.
     */
    public static final int[] ATTRS_27 = new int[]{16843071, 16843072, 2130968741, 2130968742, 2130968743,
            2130968745, 2130968746, 2130968747, 2130968915, 2130968916, 2130968918, 2130968919, 2130968921};
    /**
     * Eleven ids running from 2130968749 to 2130968759 with none skipped. Only position 0 has a
     * constant, so ATTRS_28_INDEX_0 reaches 2130968749 and the other ten entries have no named
     * index.
     */
    public static final int[] ATTRS_28 = new int[]{2130968749, 2130968750, 2130968751, 2130968752, 2130968753,
            2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759};
    public static final int ATTRS_28_INDEX_0 = 0;
    /**
     * Four ids and no constants; valid indices run 0 to 3.
     */
    public static final int[] ATTRS_29 = new int[]{16843016, 2130968763, 2130968764, 2130968765};
    /**
     * Forty-two ids, indices 0 through 41. Constants cover every position except 2 and 38, which
     * hold 16842904 and 2130969658. ATTRS_30_INDEX_41, the highest, reaches the last id,
     * 2130969851.
     */
    public static final int[] ATTRS_30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968769, 2130968770, 2130968774, 2130968775, 2130968778, 2130968779, 2130968780,
            2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968793,
            2130968794, 2130968795, 2130968797, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821,
            2130968822, 2130968823, 2130969039, 2130969173, 2130969187, 2130969192, 2130969622, 2130969650,
            2130969658, 2130969669, 2130969836, 2130969851};
    /**
     * Because each constant names a fixed position, inserting one id before position 1 would make
     * ATTRS_30_INDEX_1 reach a different entry with no compile error; the array literal and these
     * constants must be edited together.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_6 = 6;
    public static final int ATTRS_30_INDEX_7 = 7;
    public static final int ATTRS_30_INDEX_8 = 8;
    public static final int ATTRS_30_INDEX_9 = 9;
    public static final int ATTRS_30_INDEX_10 = 10;
    public static final int ATTRS_30_INDEX_11 = 11;
    public static final int ATTRS_30_INDEX_12 = 12;
    public static final int ATTRS_30_INDEX_13 = 13;
    public static final int ATTRS_30_INDEX_14 = 14;
    public static final int ATTRS_30_INDEX_15 = 15;
    public static final int ATTRS_30_INDEX_16 = 16;
    public static final int ATTRS_30_INDEX_17 = 17;
    public static final int ATTRS_30_INDEX_18 = 18;
    public static final int ATTRS_30_INDEX_19 = 19;
    public static final int ATTRS_30_INDEX_20 = 20;
    public static final int ATTRS_30_INDEX_21 = 21;
    public static final int ATTRS_30_INDEX_22 = 22;
    public static final int ATTRS_30_INDEX_23 = 23;
    public static final int ATTRS_30_INDEX_24 = 24;
    public static final int ATTRS_30_INDEX_25 = 25;
    public static final int ATTRS_30_INDEX_26 = 26;
    public static final int ATTRS_30_INDEX_27 = 27;
    public static final int ATTRS_30_INDEX_28 = 28;
    public static final int ATTRS_30_INDEX_29 = 29;
    public static final int ATTRS_30_INDEX_30 = 30;
    public static final int ATTRS_30_INDEX_31 = 31;
    public static final int ATTRS_30_INDEX_32 = 32;
    public static final int ATTRS_30_INDEX_33 = 33;
    public static final int ATTRS_30_INDEX_34 = 34;
    public static final int ATTRS_30_INDEX_35 = 35;
    public static final int ATTRS_30_INDEX_36 = 36;
    public static final int ATTRS_30_INDEX_37 = 37;
    public static final int ATTRS_30_INDEX_39 = 39;
    public static final int ATTRS_30_INDEX_40 = 40;
    public static final int ATTRS_30_INDEX_41 = 41;
    /**
     * Seven ids and no constants. Its ids 2130969647 and 2130969684 also sit at positions 2 and 3
     * of ATTRS_76, where ATTRS_76_INDEX_2 and ATTRS_76_INDEX_3 name them.
     */
    public static final int[] ATTRS_31 = new int[]{2130968768, 2130968789, 2130968790, 2130968791, 2130969647,
            2130969682, 2130969684};
    /**
     * Three ids and no constants; valid indices run 0 to 2.
     */
    public static final int[] ATTRS_32 = new int[]{2130969208, 2130969210, 2130969211};
    /**
     * Two ids, both named. Their values, 2130968813 and 2130968816, bracket 2130968814, which
     * opens ATTRS_34 instead.
     */
    public static final int[] ATTRS_33 = new int[]{2130968813, 2130968816};
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_33_INDEX_1 = 1;
    /**
     * Three ids with constants for all. The middle one, 2130969394, is also the only id of
     * ATTRS_108, so it is reached with ATTRS_34_INDEX_1 here but ATTRS_108_INDEX_0 there; the two
     * constants lead to the same value yet are not interchangeable.
     */
    public static final int[] ATTRS_34 = new int[]{2130968814, 2130969394, 2130969648};
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_2 = 2;
    /**
     * Twenty-four ids with a constant for every position 0 through 23. Positions 4 to 11 hold the
     * unbroken run 2130969057 to 2130969064, so ATTRS_35_INDEX_11 reaches 2130969064.
     */
    public static final int[] ATTRS_35 = new int[]{2130968828, 2130968829, 2130968830, 2130968922, 2130969057,
            2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969072,
            2130969153, 2130969420, 2130969630, 2130969632, 2130969726, 2130969885, 2130969887, 2130969888,
            2130969895, 2130969898, 2130969901};
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_4 = 4;
    public static final int ATTRS_35_INDEX_5 = 5;
    public static final int ATTRS_35_INDEX_6 = 6;
    public static final int ATTRS_35_INDEX_7 = 7;
    public static final int ATTRS_35_INDEX_8 = 8;
    public static final int ATTRS_35_INDEX_9 = 9;
    public static final int ATTRS_35_INDEX_10 = 10;
    public static final int ATTRS_35_INDEX_11 = 11;
    public static final int ATTRS_35_INDEX_12 = 12;
    public static final int ATTRS_35_INDEX_13 = 13;
    public static final int ATTRS_35_INDEX_14 = 14;
    public static final int ATTRS_35_INDEX_15 = 15;
    public static final int ATTRS_35_INDEX_16 = 16;
    public static final int ATTRS_35_INDEX_17 = 17;
    public static final int ATTRS_35_INDEX_18 = 18;
    public static final int ATTRS_35_INDEX_19 = 19;
    public static final int ATTRS_35_INDEX_20 = 20;
    public static final int ATTRS_35_INDEX_21 = 21;
    public static final int ATTRS_35_INDEX_22 = 22;
    public static final int ATTRS_35_INDEX_23 = 23;
    /**
     * Two ids, both named; 0 and 1 are the only valid indices.
     */
    public static final int[] ATTRS_36 = new int[]{2130969270, 2130969271};
    public static final int ATTRS_36_INDEX_0 = 0;
    public static final int ATTRS_36_INDEX_1 = 1;
    /**
     * Five ids and no constants; valid indices run 0 to 4.
     */
    public static final int[] ATTRS_37 = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969255};
    /**
     * Four ids and no constants. Three of them also appear in ATTRS_80, at positions 0, 1 and 5;
     * 2130968740 does not.
     */
    public static final int[] ATTRS_38 = new int[]{16843015, 2130968729, 2130968739, 2130968740};
    /**
     * A long array without constants. From 2130969272 onward it shares a long run of ids with
     * ATTRS_40, ATTRS_42 and ATTRS_67, but each array holds different entries before that run, so
     * the same id sits at a different position in each.
     */
    public static final int[] ATTRS_39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968633, 2130968636, 2130968685, 2130968686, 2130968687, 2130968761, 2130968904,
            2130968905, 2130968998, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969135,
            2130969136, 2130969137, 2130969138, 2130969139, 2130969163, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
            2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327, 2130969330, 2130969335, 2130969483, 2130969484,
            2130969538, 2130969562, 2130969568, 2130969599, 2130969600, 2130969601, 2130969927, 2130969929,
            2130969931, 2130969952};
    /**
     * Another long array without constants. Its first id, 16842948, matches the first id of
     * ATTRS_39, ATTRS_42, ATTRS_67 and ATTRS_111 and the only id of ATTRS_142.
     */
    public static final int[] ATTRS_40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968685,
            2130968686, 2130968687, 2130968761, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805,
            2130968901, 2130968904, 2130968905, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125,
            2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969163, 2130969264, 2130969272,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969330, 2130969331,
            2130969335};
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_41 = new int[]{2130968907, 2130969567};
    /**
     * Close to ATTRS_39 but not the same: it holds 16843189 and 16843190, which ATTRS_39 lacks,
     * and lacks 2130969290 and 2130969313, which ATTRS_39 holds. So positions counted in one of
     * the two cannot be reused in the other.
     */
    public static final int[] ATTRS_42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968633, 2130968636, 2130968685, 2130968686, 2130968687, 2130968761,
            2130968900, 2130968904, 2130968905, 2130968975, 2130968998, 2130969121, 2130969122, 2130969123,
            2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
            2130969132, 2130969133, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969163,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969330, 2130969335, 2130969483,
            2130969484, 2130969538, 2130969562, 2130969568, 2130969601, 2130969929, 2130969931};
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_43 = new int[]{2130969254, 2130969724};
    /**
     * Seven ids and no constants; its first id also opens ATTRS_2, ATTRS_69 and ATTRS_102.
     */
    public static final int[] ATTRS_44 = new int[]{16842931, 2130969267, 2130969268, 2130969269, 2130969318,
            2130969328, 2130969329};
    /**
     * Eleven ids and no constants. Positions 1 to 6 hold the unbroken run 2130968950 to
     * 2130968955.
     */
    public static final int[] ATTRS_45 = new int[]{2130968644, 2130968950, 2130968951, 2130968952, 2130968953,
            2130968954, 2130968955, 2130968957, 2130968958, 2130968959, 2130969429};
    /**
     * Eight ids and no constants; valid indices run 0 to 7.
     */
    public static final int[] ATTRS_46 = new int[]{2130968642, 2130968643, 2130968684, 2130968836, 2130969003,
            2130969158, 2130969691, 2130969857};
    /**
     * A single id, 2130969021, which also appears inside ATTRS_1, ATTRS_11, ATTRS_22, ATTRS_48,
     * ATTRS_50, ATTRS_75, ATTRS_100, ATTRS_102, ATTRS_114 and ATTRS_121. Here index 0 is the only
     * valid read.
     */
    public static final int[] ATTRS_47 = new int[]{2130969021};
    /**
     * Seven ids and no constants. 2130969021 sits at position 1 here.
     */
    public static final int[] ATTRS_48 = new int[]{2130968827, 2130969021, 2130969065, 2130969066, 2130969173,
            2130969669, 2130969674};
    /**
     * Two ids, both named. Its first id is also the only id of ATTRS_51, at index 0 in both
     * arrays, so ATTRS_49_INDEX_0 and ATTRS_51_INDEX_0 happen to reach the same value.
     */
    public static final int[] ATTRS_49 = new int[]{2130968688, 2130968689};
    public static final int ATTRS_49_INDEX_0 = 0;
    public static final int ATTRS_49_INDEX_1 = 1;
    /**
     * Twenty-four ids and no constants. Like ATTRS_75 and ATTRS_102, it holds the ATTRS_84 pair
     * side by side, here at positions 20 and 21.
     */
    public static final int[] ATTRS_50 = new int[]{16842766, 2130968665, 2130968666, 2130968703, 2130969021,
            2130969039, 2130969080, 2130969081, 2130969087, 2130969088, 2130969089, 2130969091, 2130969095,
            2130969096, 2130969097, 2130969173, 2130969185, 2130969419, 2130969593, 2130969622, 2130969650,
            2130969658, 2130969669, 2130969940};
    /**
     * One id, the same as position 0 of ATTRS_49.
     */
    public static final int[] ATTRS_51 = new int[]{2130968688};
    public static final int ATTRS_51_INDEX_0 = 0;
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_52 = new int[]{2130969242, 2130969341};
    /**
     * Eight ids forming the unbroken run 2130969142 to 2130969149. ATTRS_54 holds neighbours on
     * both sides, 2130969140 and 2130969150 to 2130969152, but none of these eight.
     */
    public static final int[] ATTRS_53 = new int[]{2130969142, 2130969143, 2130969144, 2130969145, 2130969146,
            2130969147, 2130969148, 2130969149};
    /**
     * Ten ids and no constants; valid indices run 0 to 9.
     */
    public static final int[] ATTRS_54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969140,
            2130969150, 2130969151, 2130969152, 2130969936};
    /**
     * Three ids with a constant for each; ATTRS_55_INDEX_2 reaches the last, 2130969155.
     */
    public static final int[] ATTRS_55 = new int[]{16843017, 16843264, 2130969155};
    public static final int ATTRS_55_INDEX_0 = 0;
    public static final int ATTRS_55_INDEX_1 = 1;
    public static final int ATTRS_55_INDEX_2 = 2;
    /**
     * Three ids. ATTRS_57 keeps the first and last without the middle one, so 16842961 sits at
     * index 2 here and index 1 there.
     */
    public static final int[] ATTRS_56 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_57 = new int[]{16842755, 16842961};
    /**
     * Twelve ids and no constants; valid indices run 0 to 11.
     */
    public static final int[] ATTRS_58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Two ids; the first also opens ATTRS_37 and is the third id of ATTRS_99.
     */
    public static final int[] ATTRS_59 = new int[]{16843173, 16844052};
    /**
     * Fourteen ids and no constants. Positions 5 to 8 hold the unbroken run 2130969201 to
     * 2130969204.
     */
    public static final int[] ATTRS_60 = new int[]{2130968631, 2130968700, 2130968722, 2130968923, 2130968944,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969520, 2130969624, 2130969625, 2130969627,
            2130969954};
    /**
     * Eight ids and no constants. Positions 0 to 2 hold 2130969363 to 2130969365, the same run
     * found at positions 14 to 16 of ATTRS_24.
     */
    public static final int[] ATTRS_61 = new int[]{2130969363, 2130969364, 2130969365, 2130969522, 2130969524,
            2130969525, 2130969527, 2130969529};
    /**
     * Nineteen ids and no constants; its first twelve are platform-range values shared in part
     * with ATTRS_63 and ATTRS_65.
     */
    public static final int[] ATTRS_62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968949, 2130969157, 2130969483,
            2130969485, 2130969927, 2130969929, 2130969931};
    /**
     * Twenty-one ids matching ATTRS_65 in their first sixteen positions. Only the tail differs:
     * this array ends with 2130969956 to 2130969960 and ATTRS_65 ends with 2130969955 to
     * 2130969959, so each of the last five positions holds a different id in the two.
     */
    public static final int[] ATTRS_63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968949, 2130969157, 2130969483, 2130969485, 2130969929,
            2130969931, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960};
    /**
     * Twelve ids and no constants; valid indices run 0 to 11.
     */
    public static final int[] ATTRS_64 = new int[]{2130968949, 2130968998, 2130969157, 2130969252, 2130969485,
            2130969538, 2130969540, 2130969541, 2130969542, 2130969543, 2130969685, 2130969929};
    public static final int[] ATTRS_65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968949, 2130969157, 2130969483, 2130969485, 2130969929,
            2130969931, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959};
    /**
     * Thirteen ids and no constants; valid indices run 0 to 12.
     */
    public static final int[] ATTRS_66 = new int[]{2130969157, 2130969485, 2130969486, 2130969487, 2130969510,
            2130969512, 2130969513, 2130969933, 2130969934, 2130969935, 2130969949, 2130969950, 2130969951};
    /**
     * A long array without constants, sharing its run from 2130969272 onward with ATTRS_39,
     * ATTRS_40 and ATTRS_42 but with its own entries before and after that run.
     */
    public static final int[] ATTRS_67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968685, 2130968686, 2130968687, 2130968761, 2130968904, 2130968905,
            2130969163, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
            2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969304, 2130969305, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969330,
            2130969335, 2130969417, 2130969423, 2130969432, 2130969436};
    /**
     * Nine ids and no constants. Its second id, 16842948, is the first id of ATTRS_39, ATTRS_40,
     * ATTRS_42, ATTRS_67 and ATTRS_111 and the whole of ATTRS_142.
     */
    public static final int[] ATTRS_68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968987,
            2130968992, 2130969425, 2130969667};
    /**
     * Four ids and no constants; the first is shared with ATTRS_2 and ATTRS_44.
     */
    public static final int[] ATTRS_69 = new int[]{16842931, 16842996, 16842997, 16843137};
    /**
     * Three ids, all named. Its last id, 2130969923, also closes ATTRS_119.
     */
    public static final int[] ATTRS_70 = new int[]{2130969205, 2130969209, 2130969923};
    public static final int ATTRS_70_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_2 = 2;
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_71 = new int[]{16843436, 16843437};
    /**
     * Five ids with a constant for each. Positions 0 to 3 hold 2130968658 to 2130968661 in
     * sequence, and ATTRS_72_INDEX_4 reaches 2130968665.
     */
    public static final int[] ATTRS_72 = new int[]{2130968658, 2130968659, 2130968660, 2130968661, 2130968665};
    public static final int ATTRS_72_INDEX_0 = 0;
    public static final int ATTRS_72_INDEX_1 = 1;
    public static final int ATTRS_72_INDEX_2 = 2;
    public static final int ATTRS_72_INDEX_3 = 3;
    public static final int ATTRS_72_INDEX_4 = 4;
    /**
     * Six ids, the unbroken run 2130969366 to 2130969371, with no constants.
     */
    public static final int[] ATTRS_73 = new int[]{2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
            2130969371};
    /**
     * Seven ids with a constant for every position 0 to 6; ATTRS_74_INDEX_6 reaches 2130969680.
     */
    public static final int[] ATTRS_74 = new int[]{16843296, 16843916, 2130969011, 2130969677, 2130969678,
            2130969679, 2130969680};
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_6 = 6;
    /**
     * Twenty-two ids, indices 0 to 21. Constants cover all but positions 17 and 18, which hold
     * 2130969650 and 2130969658, the ATTRS_84 pair. So ATTRS_75_INDEX_19 follows ATTRS_75_INDEX_16
     * directly among the names.
     */
    public static final int[] ATTRS_75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968665, 2130968666, 2130968932, 2130969021, 2130969186, 2130969188, 2130969189, 2130969190,
            2130969193, 2130969194, 2130969622, 2130969650, 2130969658, 2130969727, 2130969728, 2130969900};
    public static final int ATTRS_75_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_75_INDEX_2 = 2;
    public static final int ATTRS_75_INDEX_3 = 3;
    public static final int ATTRS_75_INDEX_4 = 4;
    public static final int ATTRS_75_INDEX_5 = 5;
    public static final int ATTRS_75_INDEX_6 = 6;
    public static final int ATTRS_75_INDEX_7 = 7;
    public static final int ATTRS_75_INDEX_8 = 8;
    public static final int ATTRS_75_INDEX_9 = 9;
    public static final int ATTRS_75_INDEX_10 = 10;
    public static final int ATTRS_75_INDEX_11 = 11;
    public static final int ATTRS_75_INDEX_12 = 12;
    public static final int ATTRS_75_INDEX_13 = 13;
    public static final int ATTRS_75_INDEX_14 = 14;
    public static final int ATTRS_75_INDEX_15 = 15;
    public static final int ATTRS_75_INDEX_16 = 16;
    public static final int ATTRS_75_INDEX_19 = 19;
    public static final int ATTRS_75_INDEX_20 = 20;
    public static final int ATTRS_75_INDEX_21 = 21;
    /**
     * Four ids with constants for all. Its last two ids also appear in ATTRS_31, at positions 4
     * and 6.
     */
    public static final int[] ATTRS_76 = new int[]{16842766, 2130968767, 2130969647, 2130969684};
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_76_INDEX_3 = 3;
    /**
     * Eleven ids. Constants name positions 1 to 5 and 7 to 10; positions 0 and 6, holding 16843277
     * and 2130969505, have none, so ATTRS_77_INDEX_7 reaches 2130969606.
     */
    public static final int[] ATTRS_77 = new int[]{16843277, 2130968665, 2130968962, 2130968963, 2130968964,
            2130968965, 2130969505, 2130969606, 2130969972, 2130969973, 2130969974};
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_3 = 3;
    public static final int ATTRS_77_INDEX_4 = 4;
    public static final int ATTRS_77_INDEX_5 = 5;
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_77_INDEX_9 = 9;
    public static final int ATTRS_77_INDEX_10 = 10;
    /**
     * Ten ids with a constant for every position. Its first four ids also sit at positions 1 to 4
     * of ATTRS_75, named there by ATTRS_75_INDEX_1 to ATTRS_75_INDEX_4, one step later than
     * ATTRS_78_INDEX_0 to ATTRS_78_INDEX_3 here.
     */
    public static final int[] ATTRS_78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969223, 2130969235,
            2130969236, 2130969243, 2130969244, 2130969249};
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_1 = 1;
    public static final int ATTRS_78_INDEX_2 = 2;
    public static final int ATTRS_78_INDEX_3 = 3;
    public static final int ATTRS_78_INDEX_4 = 4;
    public static final int ATTRS_78_INDEX_5 = 5;
    public static final int ATTRS_78_INDEX_6 = 6;
    public static final int ATTRS_78_INDEX_7 = 7;
    public static final int ATTRS_78_INDEX_8 = 8;
    public static final int ATTRS_78_INDEX_9 = 9;
    /**
     * Thirteen ids and no constants; it holds the ATTRS_84 pair at positions 8 and 9.
     */
    public static final int[] ATTRS_79 = new int[]{16843237, 2130968744, 2130968769, 2130968771, 2130968772,
            2130968773, 2130968774, 2130969622, 2130969650, 2130969658, 2130969718, 2130969727, 2130969728};
    /**
     * Eleven ids. Constants name every position except 5, which holds 2130968739.
     * ATTRS_80_INDEX_10 reaches the last id, 2130969942, which is also the second id of ATTRS_83
     * and the only id of ATTRS_128.
     */
    public static final int[] ATTRS_80 = new int[]{16843015, 2130968729, 2130968731, 2130968733, 2130968734,
            2130968739, 2130968760, 2130968776, 2130969043, 2130969050, 2130969942};
    public static final int ATTRS_80_INDEX_0 = 0;
    public static final int ATTRS_80_INDEX_1 = 1;
    public static final int ATTRS_80_INDEX_2 = 2;
    public static final int ATTRS_80_INDEX_3 = 3;
    public static final int ATTRS_80_INDEX_4 = 4;
    public static final int ATTRS_80_INDEX_6 = 6;
    public static final int ATTRS_80_INDEX_7 = 7;
    public static final int ATTRS_80_INDEX_8 = 8;
    public static final int ATTRS_80_INDEX_9 = 9;
    public static final int ATTRS_80_INDEX_10 = 10;
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_81 = new int[]{2130969719, 2130969720};
    /**
     * Five ids and no constants; valid indices run 0 to 4.
     */
    public static final int[] ATTRS_82 = new int[]{2130968988, 2130968990, 2130968991, 2130968993, 2130969261};
    /**
     * Two ids, both named. They reappear in ATTRS_80 at positions 5 and 10, so ATTRS_83_INDEX_1 is
     * 1 while the same id needs ATTRS_80_INDEX_10 in that array.
     */
    public static final int[] ATTRS_83 = new int[]{2130968739, 2130969942};
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_83_INDEX_1 = 1;
    /**
     * This pair appears side by side in many larger arrays, for example at positions 17 and 18 of
     * ATTRS_75, 29 and 30 of ATTRS_102 and 62 and 63 of ATTRS_133; here they sit at 0 and 1.
     */
    public static final int[] ATTRS_84 = new int[]{2130969650, 2130969658};
    public static final int ATTRS_84_INDEX_0 = 0;
    public static final int ATTRS_84_INDEX_1 = 1;
    /**
     * Seven ids and no constants; valid indices run 0 to 6.
     */
    public static final int[] ATTRS_85 = new int[]{2130969861, 2130969862, 2130969863, 2130969864, 2130969918,
            2130969919, 2130969920};
    /**
     * Three ids, all named. ATTRS_87 holds the same second and third ids, so ATTRS_86_INDEX_1 and
     * ATTRS_87_INDEX_1 reach the same value, while the first entries differ.
     */
    public static final int[] ATTRS_86 = new int[]{16843958, 16844159, 2130969340};
    public static final int ATTRS_86_INDEX_0 = 0;
    public static final int ATTRS_86_INDEX_1 = 1;
    public static final int ATTRS_86_INDEX_2 = 2;
    public static final int[] ATTRS_87 = new int[]{16842804, 16844159, 2130969340};
    public static final int ATTRS_87_INDEX_0 = 0;
    public static final int ATTRS_87_INDEX_1 = 1;
    public static final int ATTRS_87_INDEX_2 = 2;
    /**
     * Three ids and no constants.
     */
    public static final int[] ATTRS_88 = new int[]{2130968665, 2130968815, 2130969253};
    /**
     * Five ids with a constant for each position 0 to 4.
     */
    public static final int[] ATTRS_89 = new int[]{2130969359, 2130969361, 2130969498, 2130969736, 2130969886};
    public static final int ATTRS_89_INDEX_0 = 0;
    public static final int ATTRS_89_INDEX_1 = 1;
    public static final int ATTRS_89_INDEX_2 = 2;
    public static final int ATTRS_89_INDEX_3 = 3;
    public static final int ATTRS_89_INDEX_4 = 4;
    /**
     * Six ids and no constants. Five of them, all but 16843232, also appear in ATTRS_91 in the
     * same relative order.
     */
    public static final int[] ATTRS_90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three ids and no constants; valid indices run 0 to 22.
     */
    public static final int[] ATTRS_91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612,
            2130968614, 2130968630, 2130968908, 2130969193, 2130969194, 2130969508, 2130969665, 2130969908};
    /**
     * Nine ids and no constants. Positions 1 to 6 hold 16843052 to 16843057 in sequence.
     */
    public static final int[] ATTRS_92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969592, 2130969729};
    /**
     * Six ids, the unbroken run 2130969437 to 2130969442, with no constants.
     */
    public static final int[] ATTRS_93 = new int[]{2130969437, 2130969438, 2130969439, 2130969440, 2130969441,
            2130969442};
    /**
     * Ten ids and no constants; valid indices run 0 to 9.
     */
    public static final int[] ATTRS_94 = new int[]{2130968633, 2130968636, 2130968998, 2130969482, 2130969484,
            2130969538, 2130969599, 2130969600, 2130969601, 2130969929};
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_95 = new int[]{2130969511, 2130969514};
    /**
     * Six ids and no constants.
     */
    public static final int[] ATTRS_96 = new int[]{2130968639, 2130968946, 2130969264, 2130969443, 2130969483,
            2130969670};
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_97 = new int[]{2130968966, 2130969265};
    /**
     * Three ids in sequence and no constants.
     */
    public static final int[] ATTRS_98 = new int[]{2130969786, 2130969787, 2130969788};
    /**
     * Five ids and no constants; its last id, 2130969650, is the first half of the ATTRS_84 pair.
     */
    public static final int[] ATTRS_99 = new int[]{16843093, 16843097, 16843173, 2130969362, 2130969650};
    /**
     * Sixteen ids and no constants; valid indices run 0 to 15.
     */
    public static final int[] ATTRS_100 = new int[]{2130968615, 2130968665, 2130969021, 2130969221, 2130969222,
            2130969227, 2130969228, 2130969232, 2130969233, 2130969234, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969258, 2130969426};
    /**
     * Eight ids and no constants, ending with the ATTRS_84 pair at positions 6 and 7.
     */
    public static final int[] ATTRS_101 = new int[]{2130969166, 2130969230, 2130969428, 2130969522, 2130969527,
            2130969529, 2130969650, 2130969658};
    /**
     * Thirty-six ids, indices 0 to 35. Constants cover positions 1 to 28 and 31 to 35; positions
     * 0, 29 and 30 have none, the last two holding the ATTRS_84 pair, so ATTRS_102_INDEX_31
     * reaches 2130969730.
     */
    public static final int[] ATTRS_102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968706,
            2130968990, 2130968991, 2130969009, 2130969021, 2130969166, 2130969222, 2130969224, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969241, 2130969245, 2130969247, 2130969249, 2130969250, 2130969426,
            2130969650, 2130969658, 2130969730, 2130969731, 2130969732, 2130969733, 2130969909};
    public static final int ATTRS_102_INDEX_1 = 1;
    public static final int ATTRS_102_INDEX_2 = 2;
    public static final int ATTRS_102_INDEX_3 = 3;
    public static final int ATTRS_102_INDEX_4 = 4;
    public static final int ATTRS_102_INDEX_5 = 5;
    public static final int ATTRS_102_INDEX_6 = 6;
    public static final int ATTRS_102_INDEX_7 = 7;
    public static final int ATTRS_102_INDEX_8 = 8;
    public static final int ATTRS_102_INDEX_9 = 9;
    public static final int ATTRS_102_INDEX_10 = 10;
    public static final int ATTRS_102_INDEX_11 = 11;
    public static final int ATTRS_102_INDEX_12 = 12;
    public static final int ATTRS_102_INDEX_13 = 13;
    public static final int ATTRS_102_INDEX_14 = 14;
    public static final int ATTRS_102_INDEX_15 = 15;
    public static final int ATTRS_102_INDEX_16 = 16;
    public static final int ATTRS_102_INDEX_17 = 17;
    public static final int ATTRS_102_INDEX_18 = 18;
    public static final int ATTRS_102_INDEX_19 = 19;
    public static final int ATTRS_102_INDEX_20 = 20;
    public static final int ATTRS_102_INDEX_21 = 21;
    public static final int ATTRS_102_INDEX_22 = 22;
    public static final int ATTRS_102_INDEX_23 = 23;
    public static final int ATTRS_102_INDEX_24 = 24;
    public static final int ATTRS_102_INDEX_25 = 25;
    public static final int ATTRS_102_INDEX_26 = 26;
    public static final int ATTRS_102_INDEX_27 = 27;
    public static final int ATTRS_102_INDEX_28 = 28;
    public static final int ATTRS_102_INDEX_31 = 31;
    public static final int ATTRS_102_INDEX_32 = 32;
    public static final int ATTRS_102_INDEX_33 = 33;
    public static final int ATTRS_102_INDEX_34 = 34;
    public static final int ATTRS_102_INDEX_35 = 35;
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_103 = new int[]{2130968812, 2130969784};
    /**
     * Nineteen ids and no constants. Positions 12 to 16 hold the unbroken run 2130969699 to
     * 2130969703.
     */
    public static final int[] ATTRS_104 = new int[]{2130968646, 2130968995, 2130968996, 2130968997, 2130969339,
            2130969413, 2130969422, 2130969488, 2130969503, 2130969516, 2130969623, 2130969699, 2130969700,
            2130969701, 2130969702, 2130969703, 2130969910, 2130969911, 2130969912};
    /**
     * Three ids and no constants.
     */
    public static final int[] ATTRS_105 = new int[]{16843126, 16843465, 2130969519};
    /**
     * One id and no constant; index 0 is the only valid read.
     */
    public static final int[] ATTRS_106 = new int[]{2130969715};
    /**
     * Five ids and no constants.
     */
    public static final int[] ATTRS_107 = new int[]{16842972, 16843551, 2130969306, 2130969483, 2130969952};
    /**
     * One id, also found at position 1 of ATTRS_34; here ATTRS_108_INDEX_0 reaches it.
     */
    public static final int[] ATTRS_108 = new int[]{2130969394};
    public static final int ATTRS_108_INDEX_0 = 0;
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_109 = new int[]{2130969434, 2130969944};
    /**
     * Two ids and no constants.
     */
    public static final int[] ATTRS_110 = new int[]{2130969521, 2130969528};
    /**
     * Twelve ids with only position 0 named, reaching 16842948; the other eleven entries have no
     * constants.
     */
    public static final int[] ATTRS_111 = new int[]{16842948, 16842987, 16842993, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969266, 2130969621, 2130969690, 2130969705};
    public static final int ATTRS_111_INDEX_0 = 0;
    /**
     * One id, reached by the constant 0 that follows.
     */
    public static final int[] ATTRS_112 = new int[]{2130969215};
    public static final int ATTRS_112_INDEX_0 = 0;
    /**
     * One id, reached by the constant 0 that follows.
     */
    public static final int[] ATTRS_113 = new int[]{2130968695};
    public static final int ATTRS_113_INDEX_0 = 0;
    /**
     * Thirteen ids and no constants; valid indices run 0 to 12.
     */
    public static final int[] ATTRS_114 = new int[]{16842804, 16843087, 16843088, 2130968665, 2130968967,
            2130968969, 2130969021, 2130969154, 2130969174, 2130969498, 2130969727, 2130969728, 2130969884};
    /**
     * Twenty-nine ids and no constants; valid indices run 0 to 28.
     */
    public static final int[] ATTRS_115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968634, 2130968635, 2130968648, 2130968655, 2130968665, 2130968817, 2130968898,
            2130968968, 2130969161, 2130969166, 2130969174, 2130969195, 2130969263, 2130969602, 2130969603,
            2130969633, 2130969634, 2130969635, 2130969734, 2130969743, 2130969941, 2130969953};
    /**
     * Ten ids with a constant for every position. The values run 2130968927 to 2130968937 with
     * only 2130968932 left out, so ATTRS_116_INDEX_5 reaches 2130968933.
     */
    public static final int[] ATTRS_116 = new int[]{2130968927, 2130968928, 2130968929, 2130968930, 2130968931,
            2130968933, 2130968934, 2130968935, 2130968936, 2130968937};
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_116_INDEX_7 = 7;
    public static final int ATTRS_116_INDEX_8 = 8;
    public static final int ATTRS_116_INDEX_9 = 9;
    /**
     * Eleven ids and no constants. Positions 0 to 6 hold 2130968915 to 2130968921 without a gap;
     * ATTRS_27 holds five of these.
     */
    public static final int[] ATTRS_117 = new int[]{2130968915, 2130968916, 2130968917, 2130968918, 2130968919,
            2130968920, 2130968921, 2130969650, 2130969658, 2130969727, 2130969728};
    /**
     * Eight ids, indices 0 to 7. Only positions 2 to 6 are named; the first two ids and the last,
     * 2130969658, have no constant.
     */
    public static final int[] ATTRS_118 = new int[]{16843039, 16843040, 16843840, 2130968665, 2130968690,
            2130968926, 2130969650, 2130969658};
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_6 = 6;
    /**
     * Thirty ids and no constants; valid indices run 0 to 29.
     */
    public static final int[] ATTRS_119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969164,
            2130969165, 2130969256, 2130969257, 2130969435, 2130969858, 2130969859, 2130969860, 2130969865,
            2130969866, 2130969867, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969879,
            2130969880, 2130969881, 2130969914, 2130969915, 2130969916, 2130969921, 2130969922, 2130969923};
    /**
     * Three ids in sequence and no constants.
     */
    public static final int[] ATTRS_120 = new int[]{2130969687, 2130969688, 2130969689};
    /**
     * Ten ids with a constant for each. Unlike ATTRS_75, ATTRS_102 and ATTRS_133, this array also
     * names the positions of the ATTRS_84 pair, through ATTRS_121_INDEX_8 and ATTRS_121_INDEX_9.
     */
    public static final int[] ATTRS_121 = new int[]{16843039, 2130968613, 2130968637, 2130968662, 2130968665,
            2130968666, 2130969021, 2130969414, 2130969650, 2130969658};
    public static final int ATTRS_121_INDEX_0 = 0;
    public static final int ATTRS_121_INDEX_1 = 1;
    public static final int ATTRS_121_INDEX_2 = 2;
    public static final int ATTRS_121_INDEX_3 = 3;
    public static final int ATTRS_121_INDEX_4 = 4;
    public static final int ATTRS_121_INDEX_5 = 5;
    public static final int ATTRS_121_INDEX_6 = 6;
    public static final int ATTRS_121_INDEX_7 = 7;
    public static final int ATTRS_121_INDEX_8 = 8;
    public static final int ATTRS_121_INDEX_9 = 9;
    /**
     * Five ids and no constants.
     */
    public static final int[] ATTRS_122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969576};
    /**
     * Two ids; the second also opens ATTRS_139.
     */
    public static final int[] ATTRS_123 = new int[]{16842960, 2130968906};
    /**
     * Same contents as ATTRS_8 but a separate array object.
     */
    public static final int[] ATTRS_124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One id, found at position 1 of ATTRS_9 and position 0 of ATTRS_10.
     */
    public static final int[] ATTRS_125 = new int[]{16843161};
    /**
     * One id and no constant.
     */
    public static final int[] ATTRS_126 = new int[]{2130968970};
    /**
     * Fourteen ids and no constants; valid indices run 0 to 13.
     */
    public static final int[] ATTRS_127 = new int[]{16843044, 16843045, 16843074, 2130969672, 2130969698,
            2130969747, 2130969748, 2130969752, 2130969868, 2130969869, 2130969870, 2130969913, 2130969925,
            2130969926};
    /**
     * One id, the same as the last entry of ATTRS_80 and the second of ATTRS_83.
     */
    public static final int[] ATTRS_128 = new int[]{2130969942};
    /**
     * Three ids and no constants.
     */
    public static final int[] ATTRS_129 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-seven ids and no constants. Positions 0 to 21 hold the unbroken run 2130969755 to
     * 2130969776.
     */
    public static final int[] ATTRS_130 = new int[]{2130969755, 2130969756, 2130969757, 2130969758, 2130969759,
            2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767,
            2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775,
            2130969776, 2130969778, 2130969779, 2130969781, 2130969782, 2130969783};
    /**
     * Sixteen ids, indices 0 to 15. Constants name 0 to 10, 12 and 14; positions 11, 13 and 15
     * have none. ATTRS_131_INDEX_14 reaches 2130969791, which sits at position 20 of ATTRS_18.
     */
    public static final int[] ATTRS_131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969141, 2130969151, 2130969791,
            2130969846};
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_131_INDEX_1 = 1;
    public static final int ATTRS_131_INDEX_2 = 2;
    public static final int ATTRS_131_INDEX_3 = 3;
    public static final int ATTRS_131_INDEX_4 = 4;
    public static final int ATTRS_131_INDEX_5 = 5;
    public static final int ATTRS_131_INDEX_6 = 6;
    public static final int ATTRS_131_INDEX_7 = 7;
    public static final int ATTRS_131_INDEX_8 = 8;
    public static final int ATTRS_131_INDEX_9 = 9;
    public static final int ATTRS_131_INDEX_10 = 10;
    public static final int ATTRS_131_INDEX_12 = 12;
    public static final int ATTRS_131_INDEX_14 = 14;
    /**
     * One id, reached by the constant 0 that follows.
     */
    public static final int[] ATTRS_132 = new int[]{2130969841};
    public static final int ATTRS_132_INDEX_0 = 0;
    /**
     * Seventy-four ids, indices 0 to 73, with a constant for each position except 62 and 63, which
     * hold the ATTRS_84 pair. Positions 7 to 17 hold the unbroken run 2130968711 to 2130968721,
     * and ATTRS_133_INDEX_73 reaches the last id, 2130969742.
     */
    public static final int[] ATTRS_133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717,
            2130968718, 2130968719, 2130968720, 2130968721, 2130968938, 2130968939, 2130968940, 2130968941,
            2130968942, 2130968943, 2130968947, 2130968948, 2130969029, 2130969030, 2130969031, 2130969032,
            2130969033, 2130969034, 2130969035, 2130969036, 2130969044, 2130969045, 2130969046, 2130969047,
            2130969048, 2130969049, 2130969051, 2130969052, 2130969056, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969177, 2130969178, 2130969179, 2130969180, 2130969533, 2130969534, 2130969535,
            2130969536, 2130969537, 2130969564, 2130969565, 2130969566, 2130969589, 2130969590, 2130969591,
            2130969650, 2130969658, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713,
            2130969714, 2130969740, 2130969741, 2130969742};
    /**
     * With this many positional constants, an id added or removed anywhere in the array moves
     * every later entry, and every constant from that point on must be shifted to match.
     */
    public static final int ATTRS_133_INDEX_0 = 0;
    public static final int ATTRS_133_INDEX_1 = 1;
    public static final int ATTRS_133_INDEX_2 = 2;
    public static final int ATTRS_133_INDEX_3 = 3;
    public static final int ATTRS_133_INDEX_4 = 4;
    public static final int ATTRS_133_INDEX_5 = 5;
    public static final int ATTRS_133_INDEX_6 = 6;
    public static final int ATTRS_133_INDEX_7 = 7;
    public static final int ATTRS_133_INDEX_8 = 8;
    public static final int ATTRS_133_INDEX_9 = 9;
    public static final int ATTRS_133_INDEX_10 = 10;
    public static final int ATTRS_133_INDEX_11 = 11;
    public static final int ATTRS_133_INDEX_12 = 12;
    public static final int ATTRS_133_INDEX_13 = 13;
    public static final int ATTRS_133_INDEX_14 = 14;
    public static final int ATTRS_133_INDEX_15 = 15;
    public static final int ATTRS_133_INDEX_16 = 16;
    public static final int ATTRS_133_INDEX_17 = 17;
    public static final int ATTRS_133_INDEX_18 = 18;
    public static final int ATTRS_133_INDEX_19 = 19;
    public static final int ATTRS_133_INDEX_20 = 20;
    public static final int ATTRS_133_INDEX_21 = 21;
    public static final int ATTRS_133_INDEX_22 = 22;
    public static final int ATTRS_133_INDEX_23 = 23;
    public static final int ATTRS_133_INDEX_24 = 24;
    public static final int ATTRS_133_INDEX_25 = 25;
    public static final int ATTRS_133_INDEX_26 = 26;
    public static final int ATTRS_133_INDEX_27 = 27;
    public static final int ATTRS_133_INDEX_28 = 28;
    public static final int ATTRS_133_INDEX_29 = 29;
    public static final int ATTRS_133_INDEX_30 = 30;
    public static final int ATTRS_133_INDEX_31 = 31;
    public static final int ATTRS_133_INDEX_32 = 32;
    public static final int ATTRS_133_INDEX_33 = 33;
    public static final int ATTRS_133_INDEX_34 = 34;
    public static final int ATTRS_133_INDEX_35 = 35;
    public static final int ATTRS_133_INDEX_36 = 36;
    public static final int ATTRS_133_INDEX_37 = 37;
    public static final int ATTRS_133_INDEX_38 = 38;
    public static final int ATTRS_133_INDEX_39 = 39;
    public static final int ATTRS_133_INDEX_40 = 40;
    public static final int ATTRS_133_INDEX_41 = 41;
    public static final int ATTRS_133_INDEX_42 = 42;
    public static final int ATTRS_133_INDEX_43 = 43;
    public static final int ATTRS_133_INDEX_44 = 44;
    public static final int ATTRS_133_INDEX_45 = 45;
    public static final int ATTRS_133_INDEX_46 = 46;
    public static final int ATTRS_133_INDEX_47 = 47;
    public static final int ATTRS_133_INDEX_48 = 48;
    public static final int ATTRS_133_INDEX_49 = 49;
    public static final int ATTRS_133_INDEX_50 = 50;
    public static final int ATTRS_133_INDEX_51 = 51;
    public static final int ATTRS_133_INDEX_52 = 52;
    public static final int ATTRS_133_INDEX_53 = 53;
    public static final int ATTRS_133_INDEX_54 = 54;
    public static final int ATTRS_133_INDEX_55 = 55;
    public static final int ATTRS_133_INDEX_56 = 56;
    public static final int ATTRS_133_INDEX_57 = 57;
    public static final int ATTRS_133_INDEX_58 = 58;
    public static final int ATTRS_133_INDEX_59 = 59;
    public static final int ATTRS_133_INDEX_60 = 60;
    public static final int ATTRS_133_INDEX_61 = 61;
    public static final int ATTRS_133_INDEX_64 = 64;
    public static final int ATTRS_133_INDEX_65 = 65;
    public static final int ATTRS_133_INDEX_66 = 66;
    public static final int ATTRS_133_INDEX_67 = 67;
    public static final int ATTRS_133_INDEX_68 = 68;
    public static final int ATTRS_133_INDEX_69 = 69;
    public static final int ATTRS_133_INDEX_70 = 70;
    public static final int ATTRS_133_INDEX_71 = 71;
    public static final int ATTRS_133_INDEX_72 = 72;
    public static final int ATTRS_133_INDEX_73 = 73;
    /**
     * Three ids, all named; the first also opens ATTRS_17 and ATTRS_18.
     */
    public static final int[] ATTRS_134 = new int[]{16842804, 2130969037, 2130969038};
    public static final int ATTRS_134_INDEX_0 = 0;
    public static final int ATTRS_134_INDEX_1 = 1;
    public static final int ATTRS_134_INDEX_2 = 2;
    /**
     * Thirty ids and no constants. Positions 5 to 10 hold 2130968909 to 2130968914, the same run
     * found at positions 3 to 8 of ATTRS_1.
     */
    public static final int[] ATTRS_135 = new int[]{16842927, 16843072, 2130968730, 2130968825, 2130968826,
            2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130969358, 2130969360,
            2130969415, 2130969426, 2130969496, 2130969497, 2130969576, 2130969735, 2130969737, 2130969738,
            2130969885, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969896,
            2130969897};
    /**
     * Nine ids and no constants.
     */
    public static final int[] ATTRS_136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968665, 2130969668};
    /**
     * Twelve ids and no constants; positions 0 to 8 hold 16843552 to 16843560 in sequence.
     */
    public static final int[] ATTRS_137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130969927};
    /**
     * Eleven ids and no constants; valid indices run 0 to 10.
     */
    public static final int[] ATTRS_138 = new int[]{16842960, 2130968654, 2130968902, 2130968903, 2130969015,
            2130969265, 2130969480, 2130969538, 2130969706, 2130969928, 2130969930};
    /**
     * Five ids and no constants; the first is the second id of ATTRS_123.
     */
    public static final int[] ATTRS_139 = new int[]{2130968906, 2130969615, 2130969616, 2130969617, 2130969618};
    /**
     * Five ids and no constants.
     */
    public static final int[] ATTRS_140 = new int[]{16842752, 16842970, 2130969523, 2130969526, 2130969856};
    /**
     * Three ids and no constants.
     */
    public static final int[] ATTRS_141 = new int[]{16842964, 2130968665, 2130968666};
    /**
     * One id, the same value that opens ATTRS_39, ATTRS_40, ATTRS_42, ATTRS_67 and ATTRS_111.
     */
    public static final int[] ATTRS_142 = new int[]{16842948};
    /**
     * Three ids and no constants; valid indices run 0 to 2.
     */
    public static final int[] ATTRS_143 = new int[]{16842960, 16842994, 16842995};

    /**
     * Empty. The class is abstract, so this runs only while a subclass is being built, and since
     * every member is static none of them needs an instance to be read.
     */
    public StyleableIds()
    {
    }
}
