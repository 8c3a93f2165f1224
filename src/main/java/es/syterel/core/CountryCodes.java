/*
 * Maps two-letter keys to numeric calling-code values and derives a second view: an array of all
 * those values in descending order. The static initializer fills the map first and only then calls
 * buildSortedCodes, which sizes and fills the array from the map, so the two agree once the class
 * is loaded. Values are Short objects parsed from decimal text. Several keys share one value, and
 * the array keeps a shared value once per key. Both fields are public and static, built once at
 * class load and never rebuilt.
 */
package es.syterel.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Used only through its two static fields; it has no instance state.
 */
public final class CountryCodes {

	/**
	 * Keys are upper-case two-letter strings; get returns null for any key not listed, including
	 * lower-case forms such as "es", because HashMap matching is exact.
	 */
	public static final Map<String, Short> countryCodes;
	/**
	 * Holds one element per map key, not per distinct value, so 1, 7 and 44 each appear twice. In
	 * descending order it starts 1876, 1869, 1868 and ends 20, 7, 7, 1, 1.
	 */
	public static final Short[] sortedCodes;

	static {
		// HashMap iteration order is unspecified, so buildSortedCodes sorts explicitly rather than
		// relying on the order of these put calls.
		countryCodes = new HashMap<String, Short>();
		// Each value is parsed from a decimal string. Every literal here is at most 1876, well
		// inside the short range up to 32767. A literal above that, or one with a non-digit, would
		// throw NumberFormatException here and the class would fail to initialize.
		countryCodes.put("AD", Short.valueOf("376"));
		countryCodes.put("AE", Short.valueOf("971"));
		countryCodes.put("AF", Short.valueOf("93"));
		// Four-digit values such as 1268 begin with the digits of the one-digit value 1; the
		// descending order of sortedCodes places 1268 ahead of 1.
		countryCodes.put("AG", Short.valueOf("1268"));
		countryCodes.put("AI", Short.valueOf("1264"));
		countryCodes.put("AL", Short.valueOf("355"));
		countryCodes.put("AM", Short.valueOf("374"));
		countryCodes.put("AN", Short.valueOf("599"));
		countryCodes.put("AO", Short.valueOf("244"));
		countryCodes.put("AR", Short.valueOf("54"));
		countryCodes.put("AS", Short.valueOf("1684"));
		countryCodes.put("AT", Short.valueOf("43"));
		countryCodes.put("AU", Short.valueOf("61"));
		countryCodes.put("AW", Short.valueOf("297"));
		countryCodes.put("AZ", Short.valueOf("994"));
		countryCodes.put("BA", Short.valueOf("387"));
		countryCodes.put("BB", Short.valueOf("1246"));
		countryCodes.put("BD", Short.valueOf("880"));
		countryCodes.put("BE", Short.valueOf("32"));
		countryCodes.put("BF", Short.valueOf("226"));
		countryCodes.put("BG", Short.valueOf("359"));
		countryCodes.put("BH", Short.valueOf("973"));
		countryCodes.put("BI", Short.valueOf("257"));
		countryCodes.put("BJ", Short.valueOf("229"));
		countryCodes.put("BM", Short.valueOf("1441"));
		countryCodes.put("BN", Short.valueOf("673"));
		countryCodes.put("BO", Short.valueOf("591"));
		countryCodes.put("BR", Short.valueOf("55"));
		countryCodes.put("BS", Short.valueOf("1242"));
		countryCodes.put("BT", Short.valueOf("975"));
		countryCodes.put("BW", Short.valueOf("267"));
		countryCodes.put("BY", Short.valueOf("375"));
		countryCodes.put("BZ", Short.valueOf("501"));
		// CA and US share the value 1, so a value-to-key lookup from 1 cannot tell them apart, and
		// sortedCodes holds 1 twice.
		countryCodes.put("CA", Short.valueOf("1"));
		countryCodes.put("CD", Short.valueOf("243"));
		countryCodes.put("CF", Short.valueOf("236"));
		countryCodes.put("CG", Short.valueOf("242"));
		countryCodes.put("CH", Short.valueOf("41"));
		countryCodes.put("CI", Short.valueOf("225"));
		countryCodes.put("CK", Short.valueOf("682"));
		countryCodes.put("CL", Short.valueOf("56"));
		countryCodes.put("CM", Short.valueOf("237"));
		countryCodes.put("CN", Short.valueOf("86"));
		countryCodes.put("CO", Short.valueOf("57"));
		countryCodes.put("CR", Short.valueOf("506"));
		countryCodes.put("CU", Short.valueOf("53"));
		countryCodes.put("CV", Short.valueOf("238"));
		countryCodes.put("CY", Short.valueOf("357"));
		countryCodes.put("CZ", Short.valueOf("420"));
		countryCodes.put("DE", Short.valueOf("49"));
		countryCodes.put("DJ", Short.valueOf("253"));
		countryCodes.put("DK", Short.valueOf("45"));
		countryCodes.put("DM", Short.valueOf("1767"));
		countryCodes.put("DO", Short.valueOf("1809"));
		countryCodes.put("DZ", Short.valueOf("213"));
		countryCodes.put("EC", Short.valueOf("593"));
		countryCodes.put("EE", Short.valueOf("372"));
		countryCodes.put("EG", Short.valueOf("20"));
		countryCodes.put("ES", Short.valueOf("34"));
		countryCodes.put("ET", Short.valueOf("251"));
		countryCodes.put("FI", Short.valueOf("358"));
		countryCodes.put("FJ", Short.valueOf("679"));
		countryCodes.put("FM", Short.valueOf("691"));
		countryCodes.put("FO", Short.valueOf("298"));
		countryCodes.put("FR", Short.valueOf("33"));
		countryCodes.put("GA", Short.valueOf("241"));
		// GB shares 44 with JE further down; storing one value under two keys is allowed, and only
		// a repeated key would overwrite an earlier entry.
		countryCodes.put("GB", Short.valueOf("44"));
		countryCodes.put("GD", Short.valueOf("1473"));
		countryCodes.put("GE", Short.valueOf("995"));
		countryCodes.put("GF", Short.valueOf("594"));
		countryCodes.put("GH", Short.valueOf("233"));
		countryCodes.put("GI", Short.valueOf("350"));
		countryCodes.put("GL", Short.valueOf("299"));
		countryCodes.put("GM", Short.valueOf("220"));
		countryCodes.put("GN", Short.valueOf("224"));
		countryCodes.put("GP", Short.valueOf("590"));
		countryCodes.put("GQ", Short.valueOf("240"));
		countryCodes.put("GR", Short.valueOf("30"));
		countryCodes.put("GT", Short.valueOf("502"));
		countryCodes.put("GU", Short.valueOf("1671"));
		countryCodes.put("GW", Short.valueOf("245"));
		countryCodes.put("GY", Short.valueOf("592"));
		countryCodes.put("HK", Short.valueOf("852"));
		countryCodes.put("HN", Short.valueOf("504"));
		countryCodes.put("HR", Short.valueOf("385"));
		countryCodes.put("HT", Short.valueOf("509"));
		countryCodes.put("HU", Short.valueOf("36"));
		countryCodes.put("ID", Short.valueOf("62"));
		countryCodes.put("IE", Short.valueOf("353"));
		countryCodes.put("IL", Short.valueOf("972"));
		countryCodes.put("IN", Short.valueOf("91"));
		countryCodes.put("IQ", Short.valueOf("964"));
		countryCodes.put("IR", Short.valueOf("98"));
		countryCodes.put("IS", Short.valueOf("354"));
		countryCodes.put("IT", Short.valueOf("39"));
		countryCodes.put("JE", Short.valueOf("44"));
		countryCodes.put("JM", Short.valueOf("1876"));
		countryCodes.put("JO", Short.valueOf("962"));
		countryCodes.put("JP", Short.valueOf("81"));
		countryCodes.put("KE", Short.valueOf("254"));
		countryCodes.put("KG", Short.valueOf("996"));
		countryCodes.put("KH", Short.valueOf("855"));
		countryCodes.put("KI", Short.valueOf("686"));
		countryCodes.put("KM", Short.valueOf("269"));
		countryCodes.put("KN", Short.valueOf("1869"));
		countryCodes.put("KP", Short.valueOf("850"));
		countryCodes.put("KR", Short.valueOf("82"));
		countryCodes.put("KW", Short.valueOf("965"));
		countryCodes.put("KY", Short.valueOf("1345"));
		// KZ and RU both map to 7, which with 1 makes the only single-digit values in the table.
		countryCodes.put("KZ", Short.valueOf("7"));
		countryCodes.put("LA", Short.valueOf("856"));
		countryCodes.put("LB", Short.valueOf("961"));
		countryCodes.put("LC", Short.valueOf("1758"));
		countryCodes.put("LI", Short.valueOf("423"));
		countryCodes.put("LK", Short.valueOf("94"));
		countryCodes.put("LR", Short.valueOf("231"));
		countryCodes.put("LS", Short.valueOf("266"));
		countryCodes.put("LT", Short.valueOf("370"));
		countryCodes.put("LU", Short.valueOf("352"));
		countryCodes.put("LV", Short.valueOf("371"));
		countryCodes.put("LY", Short.valueOf("218"));
		countryCodes.put("MA", Short.valueOf("212"));
		countryCodes.put("MC", Short.valueOf("377"));
		countryCodes.put("MD", Short.valueOf("373"));
		countryCodes.put("ME", Short.valueOf("382"));
		countryCodes.put("MG", Short.valueOf("261"));
		countryCodes.put("MK", Short.valueOf("389"));
		countryCodes.put("ML", Short.valueOf("223"));
		countryCodes.put("MN", Short.valueOf("976"));
		countryCodes.put("MO", Short.valueOf("853"));
		countryCodes.put("MQ", Short.valueOf("596"));
		countryCodes.put("MR", Short.valueOf("222"));
		countryCodes.put("MS", Short.valueOf("1664"));
		countryCodes.put("MT", Short.valueOf("356"));
		countryCodes.put("MU", Short.valueOf("230"));
		countryCodes.put("MV", Short.valueOf("960"));
		countryCodes.put("MW", Short.valueOf("265"));
		countryCodes.put("MX", Short.valueOf("52"));
		countryCodes.put("MY", Short.valueOf("60"));
		countryCodes.put("MZ", Short.valueOf("258"));
		countryCodes.put("NA", Short.valueOf("264"));
		countryCodes.put("NC", Short.valueOf("687"));
		countryCodes.put("NE", Short.valueOf("227"));
		countryCodes.put("NG", Short.valueOf("234"));
		countryCodes.put("NI", Short.valueOf("505"));
		countryCodes.put("NL", Short.valueOf("31"));
		countryCodes.put("NO", Short.valueOf("47"));
		countryCodes.put("NP", Short.valueOf("977"));
		countryCodes.put("NZ", Short.valueOf("64"));
		countryCodes.put("OM", Short.valueOf("968"));
		countryCodes.put("PA", Short.valueOf("507"));
		countryCodes.put("PE", Short.valueOf("51"));
		countryCodes.put("PF", Short.valueOf("689"));
		countryCodes.put("PG", Short.valueOf("675"));
		countryCodes.put("PH", Short.valueOf("63"));
		countryCodes.put("PL", Short.valueOf("48"));
		countryCodes.put("PM", Short.valueOf("508"));
		countryCodes.put("PR", Short.valueOf("1787"));
		countryCodes.put("PS", Short.valueOf("970"));
		countryCodes.put("PT", Short.valueOf("351"));
		countryCodes.put("PY", Short.valueOf("595"));
		countryCodes.put("QA", Short.valueOf("974"));
		countryCodes.put("RE", Short.valueOf("262"));
		countryCodes.put("RO", Short.valueOf("40"));
		countryCodes.put("RS", Short.valueOf("381"));
		countryCodes.put("RU", Short.valueOf("7"));
		countryCodes.put("RW", Short.valueOf("250"));
		countryCodes.put("SA", Short.valueOf("966"));
		countryCodes.put("SC", Short.valueOf("248"));
		countryCodes.put("SD", Short.valueOf("249"));
		countryCodes.put("SE", Short.valueOf("46"));
		countryCodes.put("SG", Short.valueOf("65"));
		countryCodes.put("SI", Short.valueOf("386"));
		countryCodes.put("SK", Short.valueOf("421"));
		countryCodes.put("SL", Short.valueOf("232"));
		countryCodes.put("SM", Short.valueOf("378"));
		countryCodes.put("SN", Short.valueOf("221"));
		countryCodes.put("SO", Short.valueOf("252"));
		countryCodes.put("SR", Short.valueOf("597"));
		countryCodes.put("SS", Short.valueOf("211"));
		countryCodes.put("ST", Short.valueOf("239"));
		countryCodes.put("SV", Short.valueOf("503"));
		countryCodes.put("SY", Short.valueOf("963"));
		countryCodes.put("SZ", Short.valueOf("268"));
		countryCodes.put("TC", Short.valueOf("1649"));
		countryCodes.put("TD", Short.valueOf("235"));
		countryCodes.put("TG", Short.valueOf("228"));
		countryCodes.put("TH", Short.valueOf("66"));
		countryCodes.put("TJ", Short.valueOf("992"));
		countryCodes.put("TL", Short.valueOf("670"));
		countryCodes.put("TM", Short.valueOf("993"));
		countryCodes.put("TN", Short.valueOf("216"));
		countryCodes.put("TO", Short.valueOf("676"));
		countryCodes.put("TR", Short.valueOf("90"));
		countryCodes.put("TT", Short.valueOf("1868"));
		countryCodes.put("TW", Short.valueOf("886"));
		countryCodes.put("TZ", Short.valueOf("255"));
		countryCodes.put("UA", Short.valueOf("380"));
		countryCodes.put("UG", Short.valueOf("256"));
		countryCodes.put("US", Short.valueOf("1"));
		countryCodes.put("UY", Short.valueOf("598"));
		countryCodes.put("UZ", Short.valueOf("998"));
		countryCodes.put("VC", Short.valueOf("1784"));
		countryCodes.put("VE", Short.valueOf("58"));
		countryCodes.put("VG", Short.valueOf("1340"));
		countryCodes.put("VN", Short.valueOf("84"));
		countryCodes.put("VU", Short.valueOf("678"));
		countryCodes.put("WS", Short.valueOf("685"));
		countryCodes.put("YE", Short.valueOf("967"));
		countryCodes.put("ZA", Short.valueOf("27"));
		countryCodes.put("ZM", Short.valueOf("260"));
		countryCodes.put("ZW", Short.valueOf("263"));

		// Must run after the last put: buildSortedCodes sizes its array from countryCodes.size(),
		// so an entry added after this line would be missing from sortedCodes.
		sortedCodes = buildSortedCodes();
	}

	/**
	 * Copies every map value into a new array and sorts it descending. No value has a leading
	 * zero, so a larger number never has fewer digits, and descending numeric order is also
	 * longest to shortest by digit count: 1876 comes before 998, which comes before 98, which
	 * comes before 7.
	 */
	private static Short[] buildSortedCodes() {
		// Sized to the exact entry count so the loop fills every slot; a null slot left unfilled
		// would make the sort throw NullPointerException.
		final Short[] sorted = new Short[countryCodes.size()];
		int i = 0;
		// Entries arrive in HashMap order, which is arbitrary; the sort afterwards makes the final
		// order independent of it.
		final Iterator<Map.Entry<String, Short>> entries = countryCodes.entrySet().iterator();
		while (entries.hasNext()) {
			sorted[i] = entries.next().getValue();
			i++;
		}
		// reverse sort them to be longest to shortest
		Arrays.sort(sorted, Collections.reverseOrder());
		// Equal values end up adjacent, so the two 44 entries sit side by side, as do both 7s and
		// both 1s at the end.
		return sorted;
	}

}
