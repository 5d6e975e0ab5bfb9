/*
 * Declares a main entry point whose body is empty, so it returns at once.
 */
package com.lanvevik.service.request;

public class Snippet {
	public static void main(String[] args){
	}
}
