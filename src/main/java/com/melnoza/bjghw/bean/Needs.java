package com.melnoza.bjghw.bean;

/**
 * An input the 114 platform asks for.
 */
public class Needs {
}
