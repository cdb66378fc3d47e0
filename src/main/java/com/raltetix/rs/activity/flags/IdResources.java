/*
 * Gathers int constants whose values all share the high half 0x7f09, with low halves between
 * 0x0000 and 0x00e9, each named ID_ followed by its own value in uppercase hex. They are
 * compile-time constants, so code that reads them gets the number copied in when it is compiled,
 * and a changed value reaches that code only after it is recompiled too. The declarations follow
 * no numeric order. Nothing in the class depends on that order or on one field reading another.
 */
package com.raltetix.rs.activity.flags;

/**
 * Final and holding only static fields; with no constructor written, Java supplies a public
 * no-argument one, but an instance would carry no state.
 */
public final class IdResources {
	/**
	 * Each value is a constant expression, so these fields may be used as switch case labels. Two
	 * of them with equal values in one switch would fail to compile as duplicate labels, so a new
	 * entry has to be checked against every existing value rather than only the lines around it,
	 * since neighbouring lines are not neighbouring values.
	 */
	public static final int ID_7F09003D=0x7f09003d;
	public static final int ID_7F09003F=0x7f09003f;
	public static final int ID_7F09001C=0x7f09001c;
	/**
	 * The name repeats the value, so when a value changes the name has to change with it; a name
	 * left behind would read as one number while holding another.
	 */
	public static final int ID_7F090060=0x7f090060;
	public static final int ID_7F090018=0x7f090018;
	public static final int ID_7F09000D=0x7f09000d;
	public static final int ID_7F090088=0x7f090088;
	public static final int ID_7F090002=0x7f090002;
	public static final int ID_7F090003=0x7f090003;
	public static final int ID_7F09001B=0x7f09001b;
	public static final int ID_7F0900A3=0x7f0900a3;
	public static final int ID_7F090009=0x7f090009;
	public static final int ID_7F0900C0=0x7f0900c0;
	public static final int ID_7F0900BF=0x7f0900bf;
	public static final int ID_7F09008B=0x7f09008b;
	public static final int ID_7F09008C=0x7f09008c;
	public static final int ID_7F0900E7=0x7f0900e7;
	public static final int ID_7F0900E8=0x7f0900e8;
	public static final int ID_7F09002F=0x7f09002f;
	public static final int ID_7F090046=0x7f090046;
	public static final int ID_7F0900DA=0x7f0900da;
	public static final int ID_7F090034=0x7f090034;
	public static final int ID_7F090027=0x7f090027;
	/**
	 * Hex literals are case-insensitive in Java, so the lowercase literal 0x7f090012 and the
	 * uppercase digits in the name ID_7F090012 denote the same number; a text search for a value
	 * should try both cases.
	 */
	public static final int ID_7F090012=0x7f090012;
	public static final int ID_7F090019=0x7f090019;
	public static final int ID_7F09001A=0x7f09001a;
	public static final int ID_7F0900DB=0x7f0900db;
	public static final int ID_7F0900D7=0x7f0900d7;
	public static final int ID_7F0900C8=0x7f0900c8;
	public static final int ID_7F0900DE=0x7f0900de;
	public static final int ID_7F090033=0x7f090033;
	public static final int ID_7F0900DF=0x7f0900df;
	public static final int ID_7F090093=0x7f090093;
	public static final int ID_7F0900D8=0x7f0900d8;
	public static final int ID_7F09004D=0x7f09004d;
	public static final int ID_7F09005F=0x7f09005f;
	public static final int ID_7F0900AF=0x7f0900af;
	public static final int ID_7F09005D=0x7f09005d;
	public static final int ID_7F090032=0x7f090032;
	public static final int ID_7F090013=0x7f090013;
	public static final int ID_7F090087=0x7f090087;
	public static final int ID_7F0900B4=0x7f0900b4;
	public static final int ID_7F09008F=0x7f09008f;
	public static final int ID_7F090097=0x7f090097;
	public static final int ID_7F090001=0x7f090001;
	public static final int ID_7F09005E=0x7f09005e;
	public static final int ID_7F0900A6=0x7f0900a6;
	public static final int ID_7F090020=0x7f090020;
	public static final int ID_7F090068=0x7f090068;
	public static final int ID_7F0900D9=0x7f0900d9;
	public static final int ID_7F090045=0x7f090045;
	public static final int ID_7F0900D2=0x7f0900d2;
	/**
	 * Low halves 0x25, 0x26, 0x21, 0x23 and 0x22 sit together here but out of sequence, so
	 * scanning a run of lines is no way to find the next unused value.
	 */
	public static final int ID_7F090025=0x7f090025;
	public static final int ID_7F090026=0x7f090026;
	public static final int ID_7F090021=0x7f090021;
	public static final int ID_7F090023=0x7f090023;
	public static final int ID_7F090022=0x7f090022;
	public static final int ID_7F090075=0x7f090075;
	public static final int ID_7F09007E=0x7f09007e;
	public static final int ID_7F090076=0x7f090076;
	public static final int ID_7F09007C=0x7f09007c;
	public static final int ID_7F09007D=0x7f09007d;
	public static final int ID_7F090080=0x7f090080;
	public static final int ID_7F09007F=0x7f09007f;
	public static final int ID_7F090094=0x7f090094;
	public static final int ID_7F090098=0x7f090098;
	public static final int ID_7F09000C=0x7f09000c;
	public static final int ID_7F090007=0x7f090007;
	public static final int ID_7F0900E2=0x7f0900e2;
	public static final int ID_7F090062=0x7f090062;
	public static final int ID_7F090016=0x7f090016;
	public static final int ID_7F090065=0x7f090065;
	public static final int ID_7F090024=0x7f090024;
	public static final int ID_7F09008A=0x7f09008a;
	public static final int ID_7F090014=0x7f090014;
	public static final int ID_7F0900B9=0x7f0900b9;
	public static final int ID_7F0900C7=0x7f0900c7;
	/**
	 * This stretch runs 0x48, 0x49, then 0x58 to 0x5a, 0x55 to 0x57, 0x4e, a lone 0x31 and 0x4f to
	 * 0x53 in the low half, so a constant's place in the file says nothing about its size.
	 */
	public static final int ID_7F090048=0x7f090048;
	public static final int ID_7F090049=0x7f090049;
	public static final int ID_7F090058=0x7f090058;
	public static final int ID_7F090059=0x7f090059;
	public static final int ID_7F09005A=0x7f09005a;
	public static final int ID_7F090055=0x7f090055;
	public static final int ID_7F090056=0x7f090056;
	public static final int ID_7F090057=0x7f090057;
	public static final int ID_7F09004E=0x7f09004e;
	public static final int ID_7F090031=0x7f090031;
	public static final int ID_7F09004F=0x7f09004f;
	public static final int ID_7F090050=0x7f090050;
	public static final int ID_7F090051=0x7f090051;
	public static final int ID_7F090052=0x7f090052;
	public static final int ID_7F090053=0x7f090053;
	public static final int ID_7F090090=0x7f090090;
	public static final int ID_7F0900E3=0x7f0900e3;
	public static final int ID_7F0900E1=0x7f0900e1;
	public static final int ID_7F0900CF=0x7f0900cf;
	public static final int ID_7F090092=0x7f090092;
	public static final int ID_7F090091=0x7f090091;
	public static final int ID_7F090086=0x7f090086;
	public static final int ID_7F090095=0x7f090095;
	public static final int ID_7F090096=0x7f090096;
	public static final int ID_7F090028=0x7f090028;
	public static final int ID_7F09002D=0x7f09002d;
	public static final int ID_7F090072=0x7f090072;
	public static final int ID_7F09006B=0x7f09006b;
	public static final int ID_7F0900A9=0x7f0900a9;
	public static final int ID_7F09005C=0x7f09005c;
	public static final int ID_7F09005B=0x7f09005b;
	public static final int ID_7F0900C2=0x7f0900c2;
	public static final int ID_7F090089=0x7f090089;
	public static final int ID_7F090006=0x7f090006;
	public static final int ID_7F09000B=0x7f09000b;
	public static final int ID_7F090004=0x7f090004;
	public static final int ID_7F090005=0x7f090005;
	public static final int ID_7F09003B=0x7f09003b;
	public static final int ID_7F09003C=0x7f09003c;
	public static final int ID_7F090042=0x7f090042;
	public static final int ID_7F090043=0x7f090043;
	public static final int ID_7F090044=0x7f090044;
	public static final int ID_7F090041=0x7f090041;
	public static final int ID_7F090071=0x7f090071;
	public static final int ID_7F090064=0x7f090064;
	public static final int ID_7F090038=0x7f090038;
	public static final int ID_7F090036=0x7f090036;
	public static final int ID_7F09001D=0x7f09001d;
	public static final int ID_7F0900AC=0x7f0900ac;
	public static final int ID_7F0900AE=0x7f0900ae;
	public static final int ID_7F0900E6=0x7f0900e6;
	public static final int ID_7F0900D5=0x7f0900d5;
	public static final int ID_7F0900D3=0x7f0900d3;
	public static final int ID_7F090054=0x7f090054;
	public static final int ID_7F0900A7=0x7f0900a7;
	public static final int ID_7F09002C=0x7f09002c;
	public static final int ID_7F090070=0x7f090070;
	public static final int ID_7F09006C=0x7f09006c;
	public static final int ID_7F090011=0x7f090011;
	public static final int ID_7F0900A4=0x7f0900a4;
	/**
	 * From ID_7F09009A to ID_7F0900A2 the values rise by one per line, nine in a row; because
	 * nothing reads the declaration order, reordering or inserting lines inside this run changes
	 * no value and no behaviour.
	 */
	public static final int ID_7F09009A=0x7f09009a;
	public static final int ID_7F09009B=0x7f09009b;
	public static final int ID_7F09009C=0x7f09009c;
	public static final int ID_7F09009D=0x7f09009d;
	public static final int ID_7F09009E=0x7f09009e;
	public static final int ID_7F09009F=0x7f09009f;
	public static final int ID_7F0900A0=0x7f0900a0;
	public static final int ID_7F0900A1=0x7f0900a1;
	public static final int ID_7F0900A2=0x7f0900a2;
	public static final int ID_7F0900A5=0x7f0900a5;
	public static final int ID_7F09000A=0x7f09000a;
	public static final int ID_7F0900A8=0x7f0900a8;
	public static final int ID_7F0900DC=0x7f0900dc;
	public static final int ID_7F0900D6=0x7f0900d6;
	public static final int ID_7F090029=0x7f090029;
	public static final int ID_7F09002A=0x7f09002a;
	public static final int ID_7F09002B=0x7f09002b;
	public static final int ID_7F09006E=0x7f09006e;
	public static final int ID_7F09006F=0x7f09006f;
	public static final int ID_7F090085=0x7f090085;
	public static final int ID_7F09007A=0x7f09007a;
	public static final int ID_7F090084=0x7f090084;
	public static final int ID_7F0900AA=0x7f0900aa;
	public static final int ID_7F090078=0x7f090078;
	public static final int ID_7F090082=0x7f090082;
	public static final int ID_7F090037=0x7f090037;
	public static final int ID_7F09003E=0x7f09003e;
	public static final int ID_7F090040=0x7f090040;
	public static final int ID_7F09003A=0x7f09003a;
	public static final int ID_7F0900C1=0x7f0900c1;
	public static final int ID_7F090039=0x7f090039;
	public static final int ID_7F0900C3=0x7f0900c3;
	public static final int ID_7F09000F=0x7f09000f;
	public static final int ID_7F090010=0x7f090010;
	public static final int ID_7F09000E=0x7f09000e;
	public static final int ID_7F090074=0x7f090074;
	public static final int ID_7F090061=0x7f090061;
	public static final int ID_7F09004A=0x7f09004a;
	public static final int ID_7F0900D4=0x7f0900d4;
	/**
	 * The low half is zero here, the smallest value in the class: 0x7f090000 is 2130706432 +
	 * 589824 = 2131296256 in decimal, and every other constant is that number plus its low half,
	 * for example ID_7F090010 is 2131296256 + 16 = 2131296272.
	 */
	public static final int ID_7F090000=0x7f090000;
	public static final int ID_7F0900CD=0x7f0900cd;
	public static final int ID_7F090069=0x7f090069;
	public static final int ID_7F0900CB=0x7f0900cb;
	public static final int ID_7F0900CC=0x7f0900cc;
	public static final int ID_7F09001E=0x7f09001e;
	public static final int ID_7F0900BD=0x7f0900bd;
	public static final int ID_7F090066=0x7f090066;
	public static final int ID_7F09006D=0x7f09006d;
	public static final int ID_7F090017=0x7f090017;
	public static final int ID_7F090015=0x7f090015;
	public static final int ID_7F0900E4=0x7f0900e4;
	public static final int ID_7F090063=0x7f090063;
	/**
	 * The low halves 0xb0 to 0xbc are spread over this block in no order, and 0xb4 and 0xb9 are
	 * declared much earlier in the file, so finding whether a value in this range exists needs a
	 * search of the whole class.
	 */
	public static final int ID_7F0900B7=0x7f0900b7;
	public static final int ID_7F0900B5=0x7f0900b5;
	public static final int ID_7F0900B8=0x7f0900b8;
	public static final int ID_7F0900B6=0x7f0900b6;
	public static final int ID_7F09004B=0x7f09004b;
	public static final int ID_7F0900BA=0x7f0900ba;
	public static final int ID_7F0900BC=0x7f0900bc;
	public static final int ID_7F0900BB=0x7f0900bb;
	public static final int ID_7F0900B3=0x7f0900b3;
	public static final int ID_7F0900B2=0x7f0900b2;
	public static final int ID_7F0900B0=0x7f0900b0;
	public static final int ID_7F0900B1=0x7f0900b1;
	public static final int ID_7F0900E5=0x7f0900e5;
	public static final int ID_7F09004C=0x7f09004c;
	public static final int ID_7F090077=0x7f090077;
	public static final int ID_7F090081=0x7f090081;
	public static final int ID_7F090079=0x7f090079;
	public static final int ID_7F090083=0x7f090083;
	public static final int ID_7F09007B=0x7f09007b;
	public static final int ID_7F090073=0x7f090073;
	public static final int ID_7F0900CE=0x7f0900ce;
	public static final int ID_7F090030=0x7f090030;
	public static final int ID_7F0900C6=0x7f0900c6;
	public static final int ID_7F09001F=0x7f09001f;
	public static final int ID_7F0900C5=0x7f0900c5;
	public static final int ID_7F09006A=0x7f09006a;
	public static final int ID_7F0900BE=0x7f0900be;
	public static final int ID_7F0900C9=0x7f0900c9;
	public static final int ID_7F0900E0=0x7f0900e0;
	public static final int ID_7F0900CA=0x7f0900ca;
	public static final int ID_7F090067=0x7f090067;
	public static final int ID_7F0900C4=0x7f0900c4;
	public static final int ID_7F0900DD=0x7f0900dd;
	public static final int ID_7F09008D=0x7f09008d;
	public static final int ID_7F09008E=0x7f09008e;
	public static final int ID_7F090035=0x7f090035;
	public static final int ID_7F0900D0=0x7f0900d0;
	public static final int ID_7F0900D1=0x7f0900d1;
	public static final int ID_7F0900AD=0x7f0900ad;
	/**
	 * 0x7f0900e9 is the largest value, 2131296256 + 233 = 2131296489 in decimal, still below
	 * Integer.MAX_VALUE 0x7fffffff, so every constant here is a positive int and compares and
	 * sorts without sign effects.
	 */
	public static final int ID_7F0900E9=0x7f0900e9;
	public static final int ID_7F090008=0x7f090008;
	public static final int ID_7F09002E=0x7f09002e;
	public static final int ID_7F090099=0x7f090099;
	public static final int ID_7F090047=0x7f090047;
	/**
	 * Being last in the file does not make it the largest: its low half is 0xab, below the 0xe9
	 * held by ID_7F0900E9, so an upper bound has to come from comparing values, not from position.
	 */
	public static final int ID_7F0900AB=0x7f0900ab;
}
