/*
 * Four distinct integer codes, 1 to 4, each naming one fragment.
 */
package com.oblalix.wydj.base;

public class FragmentIndex {
	public static final  int ZIXU_FRAGMENT=0x01;
	public static final int JIAOYU_FRAGMENT=0x02;
	public static final int LIANXI_FRAGMENT=0x03;
	public static final int GEREN_FRAGMENT=0x04;
}
