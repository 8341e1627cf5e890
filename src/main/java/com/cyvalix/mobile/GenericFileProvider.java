package com.cyvalix.mobile;

/**
 * Has no members, so all behaviour comes from the superclass.
 */
public class GenericFileProvider extends b.h.a.c_2
{
}
