/*
 * Mutable global screen dimensions and density; each stays zero until assigned.
 */
package com.brarinex.allapp;

public class ScreenInfo {
     public static int WIDTH;
     public static int HEIGHT;
     public static int DENSITY;
}
