/*
 * Prints a fixed greeting to standard output when run as a program.
 */
package com.garvalio.fweb.commons.sort;

public class Test {

	
	public static void main(String[] args) {
		
		System.out.println("hello Waf ! ");
		
	}

}
