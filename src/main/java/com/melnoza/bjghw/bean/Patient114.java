package com.melnoza.bjghw.bean;

/**
 * A patient held on the 114 platform.
 */
public class Patient114 extends Patient {
}
