/*
 * Holds fixed tables of LTE, NR and UMTS bands, where each entry wraps one Band whose range holds
 * channel numbers, and exposes every entry of the three tables as one lazily built list of
 * SnapshotSource. Each enum's snapshot hands back the Band it was built with. Channel numbers are
 * comparable only within one table: the UMTS range 1162..1513 overlaps the LTE range 1200..1949,
 * so a number alone does not identify the table. Within NR and UMTS, several entries share or nest
 * ranges, so covers can be true for more than one entry.
 */
package cellular.band

/**
 * Declared abstract with nothing but a companion and nested enums, so it cannot be instantiated
 * and serves only to group the tables.
 */
abstract class Bands {
    companion object {
        /**
         * Every band of the three tables, in their order here (LTE, NR, UMTS), each in its
         * declaration order.
         */
        @JvmField
        val allBands: Lazy<List<SnapshotSource>> =
            lazy { LteBand.entries + NrBand.entries + UmtsBand.entries }
    }

    /**
     * Band numbers skip values, for example 15 and 16. Ranges ascend and never overlap, but they
     * leave gaps: channel 5000 lies between the end of BAND_11 at 4949 and the start of BAND_12 at
     * 5010, so no entry covers it.
     */
    enum class LteBand(private val band: Band) : SnapshotSource {
        BAND_1(Band(1, "2100", IntRange(0, 599))),
        BAND_2(Band(2, "1900 PCS", IntRange(600, 1199))),
        BAND_3(Band(3, "1800+", IntRange(1200, 1949))),
        BAND_4(Band(4, "AWS-1", IntRange(1950, 2399))),
        BAND_5(Band(5, "850", IntRange(2400, 2649))),
        BAND_6(Band(6, "850 Japan", IntRange(2650, 2749))),
        BAND_7(Band(7, "2600", IntRange(2750, 3449))),
        BAND_8(Band(8, "900 GSM", IntRange(3450, 3799))),
        BAND_9(Band(9, "1800", IntRange(3800, 4149))),
        BAND_10(Band(10, "AWS-3", IntRange(4150, 4749))),
        BAND_11(Band(11, "1500 Lower", IntRange(4750, 4949))),
        BAND_12(Band(12, "700 a", IntRange(5010, 5179))),
        BAND_13(Band(13, "700 c", IntRange(5180, 5279))),
        BAND_14(Band(14, "700 PS", IntRange(5280, 5379))),
        BAND_17(Band(17, "700 b", IntRange(5730, 5849))),
        BAND_18(Band(18, "800 Lower", IntRange(5850, 5999))),
        BAND_19(Band(19, "800 Upper", IntRange(6000, 6149))),
        BAND_20(Band(20, "800 DD", IntRange(6150, 6449))),
        BAND_21(Band(21, "1500 Upper", IntRange(6450, 6599))),
        BAND_22(Band(22, "3500", IntRange(6600, 7399))),
        BAND_23(Band(23, "2000 S-band", IntRange(7500, 7699))),
        BAND_24(Band(24, "1600 L-band", IntRange(7700, 8039))),
        BAND_25(Band(25, "1900+", IntRange(8040, 8689))),
        BAND_26(Band(26, "850+", IntRange(8690, 9039))),
        BAND_27(Band(27, "800 SMR", IntRange(9040, 9209))),
        BAND_28(Band(28, "700 AOT", IntRange(9210, 9659))),
        BAND_29(Band(29, "700 d", IntRange(9660, 9769))),
        BAND_30(Band(30, "2300 WCS", IntRange(9770, 9869))),
        BAND_31(Band(31, "450", IntRange(9870, 9919))),
        BAND_32(Band(32, "1500 L-band", IntRange(9920, 10359))),
        /**
         * The TDD entries start at 36000, so channels 10360..35999 after BAND_32 match no entry.
         */
        BAND_33(Band(33, "TD 1900", IntRange(36000, 36199))),
        BAND_34(Band(34, "TD 2000", IntRange(36200, 36349))),
        BAND_35(Band(35, "TD PCS Lower", IntRange(36350, 36949))),
        BAND_36(Band(36, "TD PCS Upper", IntRange(36950, 37549))),
        BAND_37(Band(37, "TD PCS Center gap", IntRange(37550, 37749))),
        BAND_38(Band(38, "TD 2600", IntRange(37750, 38249))),
        BAND_39(Band(39, "TD 1900+", IntRange(38250, 38649))),
        BAND_40(Band(40, "TD 2300", IntRange(38650, 39649))),
        BAND_41(Band(41, "TD 2600+", IntRange(39650, 41589))),
        BAND_42(Band(42, "TD 3500", IntRange(41590, 43589))),
        BAND_43(Band(43, "TD 3700", IntRange(43590, 45589))),
        BAND_44(Band(44, "TD 700", IntRange(45590, 46589))),
        BAND_45(Band(45, "TD 1500", IntRange(46590, 46789))),
        BAND_46(Band(46, "TD Unlicensed", IntRange(46790, 54539))),
        BAND_47(Band(47, "TD V2X", IntRange(54540, 55239))),
        BAND_48(Band(48, "TD 3600", IntRange(55240, 56739))),
        BAND_49(Band(49, "TD 3600r", IntRange(56740, 58239))),
        BAND_50(Band(50, "TD 1500+", IntRange(58240, 59089))),
        BAND_51(Band(51, "TD 1500-", IntRange(59090, 59139))),
        BAND_52(Band(52, "TD 3300", IntRange(59140, 60139))),
        BAND_53(Band(53, "TD 2500", IntRange(60140, 60254))),
        BAND_54(Band(54, "TD 1700", IntRange(60255, 60304))),
        /**
         * BAND_65 starts at 65536, so channels 60305..65535 after BAND_54 match no entry.
         */
        BAND_65(Band(65, "2100+", IntRange(65536, 66435))),
        BAND_66(Band(66, "AWS", IntRange(66436, 67335))),
        BAND_67(Band(67, "700 EU", IntRange(67336, 67535))),
        BAND_68(Band(68, "700 ME", IntRange(67536, 67835))),
        BAND_69(Band(69, "DL b38", IntRange(67836, 68335))),
        BAND_70(Band(70, "AWS-4", IntRange(68336, 68585))),
        BAND_71(Band(71, "600", IntRange(68586, 68935))),
        BAND_72(Band(72, "450 PMR/PAMR", IntRange(68936, 68985))),
        BAND_73(Band(73, "450 APAC", IntRange(68986, 69035))),
        BAND_74(Band(74, "L-band", IntRange(69036, 69465))),
        BAND_75(Band(75, "DL b50", IntRange(69466, 70315))),
        BAND_76(Band(76, "DL b51", IntRange(70316, 70365))),
        BAND_85(Band(85, "700 a+", IntRange(70366, 70545))),
        BAND_87(Band(87, "410", IntRange(70546, 70595))),
        BAND_88(Band(88, "410+", IntRange(70596, 70645))),
        BAND_103(Band(103, "NB-IoT", IntRange(70646, 70655))),
        BAND_106(Band(106, "900", IntRange(70656, 70705)));

        /**
         * Returns the stored instance, so every call yields the same Band object.
         */
        override fun snapshot(): Band = band
    }

    /**
     * Entries are not ordered by range: BAND_5 at 173800 follows BAND_3 at 361000. Some ranges are
     * identical, so covers cannot tell those entries apart, and a first-match search over allBands
     * would return the one declared earlier.
     */
    enum class NrBand(private val band: Band) : SnapshotSource {
        BAND_1(Band(1, "2100", IntRange(422000, 434000))),
        BAND_2(Band(2, "1900 PCS", IntRange(386000, 398000))),
        BAND_3(Band(3, "1800", IntRange(361000, 376000))),
        BAND_5(Band(5, "850", IntRange(173800, 178800))),
        BAND_7(Band(7, "2600", IntRange(524000, 538000))),
        BAND_8(Band(8, "900 GSM", IntRange(185000, 192000))),
        BAND_12(Band(12, "700 a", IntRange(145800, 149200))),
        BAND_13(Band(13, "700 c", IntRange(149200, 151200))),
        BAND_14(Band(14, "700 PS", IntRange(151600, 153600))),
        BAND_18(Band(18, "800 Lower", IntRange(172000, 175000))),
        BAND_20(Band(20, "800", IntRange(158200, 164200))),
        BAND_24(Band(24, "1600 L", IntRange(305000, 311800))),
        BAND_25(Band(25, "1900+", IntRange(386000, 399000))),
        BAND_26(Band(26, "850+", IntRange(171800, 178800))),
        /**
         * Uses the vararg constructor, so 155608 becomes a one-element exception list; that
         * channel also lies inside 151600..160600.
         */
        BAND_28(Band(28, "700 APT", IntRange(151600, 160600), 155608)),
        BAND_29(Band(29, "700 d", IntRange(143400, 145600))),
        BAND_30(Band(30, "2300 WCS", IntRange(470000, 472000))),
        BAND_31(Band(31, "450", IntRange(92500, 93500))),
        BAND_34(Band(34, "TD 2000", IntRange(402000, 405000))),
        BAND_38(Band(38, "TD 2600", IntRange(514000, 524000))),
        BAND_39(Band(39, "TD 1900+", IntRange(376000, 384000))),
        BAND_40(Band(40, "TD 2300", IntRange(460000, 480000))),
        /**
         * This range ends one below BAND_90's range, so channel 538000 is covered by BAND_90 but
         * not by this entry.
         */
        BAND_41(Band(41, "TD 2600+", IntRange(499200, 537999))),
        BAND_46(Band(46, "TD Unlicensed", IntRange(743334, 795000))),
        BAND_48(Band(48, "TD 3600", IntRange(636667, 646666))),
        BAND_50(Band(50, "TD 1500+", IntRange(286400, 303400))),
        BAND_51(Band(51, "TD 1500-", IntRange(285400, 286400))),
        BAND_53(Band(53, "TD 2500", IntRange(496700, 499000))),
        BAND_54(Band(54, "TD 1700", IntRange(334000, 335000))),
        /**
         * BAND_65 and BAND_66 have the same range 422000..440000 and differ only in index and
         * name.
         */
        BAND_65(Band(65, "2100+", IntRange(422000, 440000))),
        BAND_66(Band(66, "AWS", IntRange(422000, 440000))),
        BAND_67(Band(67, "700 EU", IntRange(147600, 151600))),
        BAND_70(Band(70, "AWS-4", IntRange(399000, 404000))),
        BAND_71(Band(71, "600", IntRange(123400, 130400))),
        BAND_72(Band(72, "450 PMR/PAMR", IntRange(92200, 93200))),
        BAND_74(Band(74, "L-band", IntRange(295000, 303600))),
        BAND_75(Band(75, "DL 1500+", IntRange(286400, 303400))),
        BAND_76(Band(76, "DL 1500-", IntRange(285400, 286400))),
        /**
         * BAND_77 and BAND_78 have the same range 620000..680000, and BAND_79 and BAND_80 share
         * 693334..733333.
         */
        BAND_77(Band(77, "TD 3700", IntRange(620000, 680000))),
        BAND_78(Band(78, "TD 3500", IntRange(620000, 680000))),
        BAND_79(Band(79, "TD 4700", IntRange(693334, 733333))),
        BAND_80(Band(80, "UL n3", IntRange(693334, 733333))),
        BAND_85(Band(85, "700 a+", IntRange(145600, 149200))),
        BAND_90(Band(90, "TD 2600+", IntRange(499200, 538000))),
        /**
         * BAND_91 and BAND_93 match in name and range, as do BAND_92 and BAND_94. Only the index
         * makes their Band values unequal under data-class equality.
         */
        BAND_91(Band(91, "FD 1500-", IntRange(285400, 286400))),
        BAND_92(Band(92, "FD 1500+", IntRange(286400, 303400))),
        BAND_93(Band(93, "FD 1500-", IntRange(285400, 286400))),
        BAND_94(Band(94, "FD 1500+", IntRange(286400, 303400))),
        BAND_96(Band(96, "6 GHz", IntRange(795000, 875000))),
        BAND_100(Band(100, "RMR 900", IntRange(183880, 185000))),
        BAND_101(Band(101, "RMR 1900", IntRange(380000, 382000))),
        BAND_102(Band(102, "Lower 6 GHz", IntRange(796334, 828333))),
        BAND_104(Band(104, "7 GHz", IntRange(828334, 875000))),
        BAND_105(Band(105, "APM 600", IntRange(122400, 130400))),
        BAND_106(Band(106, "900", IntRange(187000, 188000))),
        BAND_109(Band(109, "1500", IntRange(286400, 303400))),
        /**
         * BAND_257's range 2054166..2104165 contains all of BAND_261's range 2070833..2084999, so
         * channel 2080000 is covered by both.
         */
        BAND_257(Band(257, "28 GHz", IntRange(2054166, 2104165))),
        BAND_258(Band(258, "26 GHz", IntRange(2016667, 2070832))),
        BAND_259(Band(259, "41 GHz", IntRange(2270833, 2337499))),
        BAND_260(Band(260, "39 GHz", IntRange(2229166, 2279165))),
        /**
         * This range starts at 2070833, one past the end of BAND_258 at 2070832, so those two
         * entries are adjacent and do not overlap.
         */
        BAND_261(Band(261, "28 GHz US", IntRange(2070833, 2084999))),
        BAND_262(Band(262, "48 GHz", IntRange(2399166, 2415832))),
        /**
         * Five entries share index 263 and the same name, so the index alone does not pick an
         * entry in this table. Each range nests inside the one before it: 2566603..2788363 lies
         * within 2564083..2794243, and so on down to 2580043..2774923.
         */
        BAND_263_100MHZ(Band(263, "Unlicensed", IntRange(2564083, 2794243))),
        BAND_263_400MHZ(Band(263, "Unlicensed", IntRange(2566603, 2788363))),
        BAND_263_800MHZ(Band(263, "Unlicensed", IntRange(2569963, 2785003))),
        BAND_263_1600MHZ(Band(263, "Unlicensed", IntRange(2576683, 2778283))),
        /**
         * Passes the exceptions as a List through the primary constructor rather than the vararg
         * form. All four listed channels lie inside 2580043..2774923.
         */
        BAND_263_2000MHZ(Band(263, "Unlicensed", IntRange(2580043, 2774923), listOf(2585083, 2655643, 2692603, 2764843)));

        override fun snapshot(): Band = band
    }

    /**
     * Entries are not ordered by range, and some overlap: BAND_6's range 4387..4413 lies inside
     * BAND_5's range 4357..4458, so channel 4400 is covered by both.
     */
    enum class UmtsBand(private val band: Band) : SnapshotSource {
        BAND_1(Band(1, "2100", IntRange(10562, 10838))),
        BAND_2(Band(2, "1900 PCS", IntRange(9662, 9938))),
        BAND_3(Band(3, "1800 DCS", IntRange(1162, 1513))),
        BAND_4(Band(4, "AWS-1", IntRange(1537, 1738))),
        BAND_5(Band(5, "850", IntRange(4357, 4458))),
        BAND_6(Band(6, "850 Japan", IntRange(4387, 4413))),
        BAND_7(Band(7, "2600", IntRange(2237, 2563))),
        BAND_8(Band(8, "900 GSM", IntRange(2937, 3088))),
        BAND_9(Band(9, "1800 Japan", IntRange(9237, 9387))),
        BAND_10(Band(10, "AWS-1+", IntRange(3112, 3388))),
        BAND_11(Band(11, "1500 Lower", IntRange(3712, 3787))),
        BAND_12(Band(12, "700 a", IntRange(3842, 3903))),
        BAND_13(Band(13, "700 c", IntRange(4017, 4043))),
        BAND_14(Band(14, "700 PS", IntRange(4117, 4143))),
        BAND_19(Band(19, "800 Japan", IntRange(712, 763))),
        BAND_20(Band(20, "800 DD", IntRange(4512, 4638))),
        BAND_21(Band(21, "1500 Upper", IntRange(862, 912))),
        BAND_22(Band(22, "3500", IntRange(4662, 5038))),
        BAND_25(Band(25, "1900+", IntRange(5112, 5413))),
        BAND_26(Band(26, "850+", IntRange(5762, 5913))),
        /**
         * BAND_32 ends the table, and its range 6617..6813 sits between BAND_26's end at 5913 and
         * BAND_9's start at 9237.
         */
        BAND_32(Band(32, "1500 L-band", IntRange(6617, 6813)));

        /**
         * As in the other two tables, this returns the stored Band instance.
         */
        override fun snapshot(): Band = band
    }
}
