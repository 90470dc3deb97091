/*
 * Mutable pair of float coordinates, both starting at zero.
 */
package com.jallevo.flockinglwpfree;

class Position
{
    public float x = 0, y = 0;
}
